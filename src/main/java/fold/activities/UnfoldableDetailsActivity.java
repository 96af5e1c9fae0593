package fold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import calendar.JalaliDate;

import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.zagroskosar.R;

/**
 * The year at a glance: the twelve months of the current Shamsi year. A picked month opens the
 * calendar there. The statics carry the request to the calendar screen: monthIndex 1-12 is a
 * month, 100 the current date (CalendarFragment.updateMonthTitle); requestedSection and
 * launchedFromMenu are set by the tools menu (see MainActivity).
 */
public class UnfoldableDetailsActivity extends AppCompatActivity {

    public static int monthIndex = 100;
    public static int requestedSection;
    public static boolean launchedFromMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_view);

        CalendarConverter calendarStore = CalendarConverter.getInstance(this);
        JalaliDate today = calendarStore.getToday();
        ((TextView) findViewById(R.id.year_title)).setText(calendarStore.localize(String.valueOf(today.getYear())));

        String[] months = new String[12];
        for (int i = 0; i < 12; i++)
            months[i] = calendarStore.getMonthName(new JalaliDate(today.getYear(), i + 1, 1));
        GridView grid = (GridView) findViewById(R.id.year_months);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_cell, months));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthIndex = position + 1;
                startActivity(new Intent(UnfoldableDetailsActivity.this, MainActivity.class));
            }
        });
    }
}
