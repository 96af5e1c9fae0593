/*
 * Shows every category as a vertical list, read from ApiClient in one synchronous call during
 * onCreate, with no paging or refresh. The exclusive intent flag, false when absent, selects which
 * categories are fetched and is also handed to CategoryListAdapter, so both work in the same mode.
 * The back icon acts like the system back action, and the menu icon opens MenuActivity.
 */
package ir.dormeVio.testcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fold.activities.MenuActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;

import java.util.List;

public class AllCategoryActivity extends AppCompatActivity {
    ApiClient dataManager;
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    List<CalendarItem> categories;
    boolean exclusive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_category);
        exclusive = getIntent().getBooleanExtra("exclusive", false);
        dataManager = new ApiClient(this);
        // Runs on the main thread before any view is set up; the adapter below receives this same
        // list instance.
        categories = dataManager.getCategories(exclusive);

        categoriesView = (RecyclerView) findViewById(R.id.categories);

        categoriesView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        categoriesView.setLayoutManager(layoutManager);
        adapter = new CategoryListAdapter(AllCategoryActivity.this, categories, exclusive);
        categoriesView.setAdapter(adapter);
        categoriesView.setNestedScrollingEnabled(false);
        ImageView close = findViewById(R.id.back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView menu = findViewById(R.id.navigate);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AllCategoryActivity.this,MenuActivity.class);
                startActivity(intent);

            }
        });
        // Only the icon image changes for this calendar type; the click still opens MenuActivity.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            menu.setImageResource(R.drawable.abzar_wo_ico);
        }
    }
}
