/*
 * Shows a list of calendars fetched through ApiClient, with back and menu buttons in a header.
 * onCreate reads the exclusive flag from the launching intent, passes it to both getCalendars and
 * CategoryAdapter, and binds the result to a RecyclerView with a vertical linear layout. The
 * header and content are then resized per AppConfig.calendarType.
 */
package fold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.testcalendar.CalendarItem;

import java.util.List;

public class OnlineActivity extends AppCompatActivity {

    private RecyclerView categoriesView;
    private RecyclerView.Adapter categoryAdapter;
    private RecyclerView.LayoutManager layoutManager;

    List<CalendarItem> calendars;
    ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        Intent intent = getIntent();
        // Without an exclusive extra the flag is false, so a plain launch passes false to both
        // getCalendars and the adapter.
        boolean exclusive = intent.getBooleanExtra("exclusive", false);

        apiClient = new ApiClient(this);
        // The list is requested directly in onCreate, before the adapter exists, and the returned
        // list is handed to the adapter as is.
        calendars = apiClient.getCalendars(exclusive);

        categoriesView = findViewById(R.id.categories);
        // setHasFixedSize(true) lets RecyclerView skip relayout of itself when items change, on
        // the premise that its own size doesn't depend on the adapter contents.
        categoriesView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        categoriesView.setLayoutManager(layoutManager);

        categoryAdapter = new CategoryAdapter(this, calendars, exclusive);
        categoriesView.setAdapter(categoryAdapter);

        // With nested scrolling off, the list does not coordinate its scrolling with an enclosing
        // scrolling parent.
        categoriesView.setNestedScrollingEnabled(false);

        // EVENTS
        ImageView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView navigateBtn = findViewById(R.id.navigate);
        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigate button opens MenuActivity on top of this screen.
                Intent intent = new Intent(OnlineActivity.this, MenuActivity.class);
                startActivity(intent);
            }
        });

        if(AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            navigateBtn.setImageResource(R.drawable.abzar_wo_ico);
        }
        else if(AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR){
            // For this calendar type, the header grows to 128dp and the navigate button widens to
            // 66dp. The content below gets a 128dp top margin to clear the header, and the inner
            // linear layout gets 26dp of padding above and below. At density 3.0 that is 384, 198,
            // 384 and 78 px.
            RelativeLayout tab_header = findViewById(R.id.tab_header);
            FrameLayout.LayoutParams params_tab_header = (FrameLayout.LayoutParams) tab_header.getLayoutParams();
            params_tab_header.height = (int)(128 * getResources().getDisplayMetrics().density);
            tab_header.setLayoutParams(params_tab_header);

            RelativeLayout.LayoutParams params_nav_btn = (RelativeLayout.LayoutParams)navigateBtn.getLayoutParams();
            params_nav_btn.width = (int)(66 * getResources().getDisplayMetrics().density);
            navigateBtn.setLayoutParams(params_nav_btn);

            navigateBtn.setImageResource(R.drawable.abzar_ico_naft);

            RelativeLayout relativeLayout  = findViewById(R.id.relativeLayout );
            FrameLayout.LayoutParams params_relativeLayout = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            params_relativeLayout.topMargin = (int)(128 * getResources().getDisplayMetrics().density);
            relativeLayout.setLayoutParams(params_relativeLayout);
            LinearLayout linearLayout = findViewById(R.id.linearLayout);
            linearLayout.setPadding(0, (int)(26 * getResources().getDisplayMetrics().density), 0, (int)(26 * getResources().getDisplayMetrics().density));
        }
    }
}
