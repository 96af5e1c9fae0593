package ir.galnelia.mahdi.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fold.activities.UnfoldableDetailsActivity;

import ir.galnelia.mahdi.view.calendar.CalendarFragment;
import ir.galnelia.mahdi.view.section.DateConverterFragment;
import ir.galnelia.mahdi.view.section.QrScannerFragment;

/**
 * The calendar screen. Opened from the tools menu with UnfoldableDetailsActivity.launchedFromMenu
 * set, it shows the section named by requestedSection instead (2 = date converter, 4 = QR-code
 * scanner) and clears the flag, so the next plain opening shows the calendar. The profile opens it
 * with the member's production calendar in the extras "productionActive" and "productionShift",
 * which CalendarFragment reads from "ProductionPrefs".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("productionActive", false)) {
            getSharedPreferences("ProductionPrefs", MODE_PRIVATE).edit()
                    .putBoolean("getActive", true)
                    .putString("getShift", getIntent().getStringExtra("productionShift"))
                    .apply();
        }

        if (savedInstanceState == null) {
            Fragment fragment = new CalendarFragment();
            if (UnfoldableDetailsActivity.launchedFromMenu && UnfoldableDetailsActivity.requestedSection == 2)
                fragment = new DateConverterFragment();
            else if (UnfoldableDetailsActivity.launchedFromMenu && UnfoldableDetailsActivity.requestedSection == 4)
                fragment = new QrScannerFragment();
            UnfoldableDetailsActivity.launchedFromMenu = false;
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragment.getClass().getName())
                    .commit();
        }
    }
}
