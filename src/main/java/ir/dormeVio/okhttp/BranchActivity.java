package ir.dormeVio.okhttp;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The branches of the menu named by the "menuId" extra, each expanding to its label/value rows.
 */
public class BranchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        String menuId = getIntent().getStringExtra("menuId");
        ApiClient apiClient = new ApiClient(this);
        ExpandableListView listView = findViewById(R.id.branchList);
        listView.setAdapter(new BranchExpandableAdapter(this, listView,
                apiClient.getBranchGroups(menuId), apiClient.getBranchChildren(menuId)));
    }
}
