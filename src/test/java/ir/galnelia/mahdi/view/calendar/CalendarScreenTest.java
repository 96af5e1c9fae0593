/*
 * Runs MainActivity on a fixed 360×640 dp screen and follows a user through the month grid, day
 * details, the prayer card, the today controls and the floating menu's shortcuts. It then checks
 * that production mode's member-only days depend on the stored membership's expiry. Expected texts
 * come from the same CalendarConverter the screen uses, through assertShown and text, so the
 * checks hold on whatever day the test runs. The main looper is idled after each action before
 * views are read. Static fields on UnfoldableDetailsActivity are set before launch.
 */
package ir.galnelia.mahdi.view.calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import calendar.DateConverter;
import com.google.gson.Gson;
import calendar.DateValue;
import calendar.JalaliDate;
import fold.activities.UnfoldableDetailsActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.sellaren.calendar.zagroskosar.R;
import models.Users;
import prayer.times.calc.PrayTime;
import prayer.times.calc.PrayTimesCalculator;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The calendar screen as a user walks it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarScreenTest {

    @Test
    public void monthGridDayDetailsPrayerCardTodayAndShortcuts() {
        UnfoldableDetailsActivity.monthIndex = 100;
        UnfoldableDetailsActivity.launchedFromMenu = false;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        shadowOf(getMainLooper()).idle();
        CalendarConverter store = CalendarConverter.getInstance(activity);
        JalaliDate today = store.getToday();
        assertShown(activity, store, today);
        // The header puts two spaces between the month name and the year.
        assertEquals(store.getMonthName(today) + "  " + today.getYear(), text(activity, R.id.changeviewpager));
        // The expected Fajr is recomputed for now with the screen's own method and coordinates.
        assertEquals(store.formatTime(new PrayTimesCalculator(store.getCalculationMethod())
                .calculate(new Date(), store.getCoordinates()).get(PrayTime.FAJR)), text(activity, R.id.fajr));

        // The prayer card shows 3 rows, a tap shows all 8, another tap 3 again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.owghat).getVisibility());
        // The isha row stands for the rows hidden while the card is collapsed.
        assertEquals(View.GONE, activity.findViewById(R.id.ishaLayout).getVisibility());
        activity.findViewById(R.id.owghat).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ishaLayout).getVisibility());
        activity.findViewById(R.id.owghat).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ishaLayout).getVisibility());
        // Expanded, then the screen is recreated: it starts collapsed and the first tap expands it.
        activity.findViewById(R.id.owghat).performClick();
        // recreate() returns a new activity instance, so activity is reassigned and every later
        // lookup goes to it.
        activity = screen.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ishaLayout).getVisibility());
        activity.findViewById(R.id.owghat).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ishaLayout).getVisibility());

        // Swipe to the previous month and tap its 1st day; the today card and "today" return.
        ViewPager pager = activity.findViewById(R.id.calendar_pager);
        for (int todayControl : new int[]{R.id.today_icon_card, R.id.today}) {
            // Item 2500 is the current month (checked below) and one higher is the month before,
            // as the title check confirms.
            pager.setCurrentItem(2501);
            shadowOf(getMainLooper()).idle();
            // Counts months from year zero and steps back one: for 1403/1, 1403*12+1-2 = 16835,
            // and 16835/12 = 1402 with remainder 11, giving 1402/12/1.
            int month = today.getYear() * 12 + today.getMonth() - 2;
            JalaliDate first = new JalaliDate(month / 12, month % 12 + 1, 1);
            assertEquals(store.getMonthName(first) + "  " + first.getYear(), text(activity, R.id.changeviewpager));
            // The previous month's grid is the child page whose offset argument is 1.
            GridView grid = monthGrid(activity, 1);
            // Scanning starts at position 7, and the first cell whose text equals a localized 1 is
            // taken as the month's first day.
            int position = 7;
            while (!store.localize("1").equals(((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString()))
                position++;
            grid.performItemClick(null, position, position);
            shadowOf(getMainLooper()).idle();
            assertShown(activity, store, first);
            // Away from today the control under test shows; the loop runs once for the card and
            // once for the today button.
            assertEquals(View.VISIBLE, activity.findViewById(todayControl).getVisibility());

            activity.findViewById(todayControl).performClick();
            shadowOf(getMainLooper()).idle();
            // Either control brings the pager back to item 2500 and the labels back to today.
            assertEquals(2500, pager.getCurrentItem());
            assertShown(activity, store, today);
        }

        // The FAB's six shortcuts open their tools.
        int[] shortcuts = {R.id.note_shortcut, R.id.notif_shortcut, R.id.medecine_shortcut,
                R.id.meeting_shortcut, R.id.installment_shortcut, R.id.check_shortcut};
        // Each class sits at the same index as the shortcut that should open it.
        Class<?>[] tools = {ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class,
                ir.sellaren.calendar.debug.notification.activities.MainActivity.class,
                ir.sellaren.calendar.debug.medicine.activities.MainActivity.class,
                ir.sellaren.calendar.debug.meeting.activities.MainActivity.class,
                ir.sellaren.calendar.debug.Installment.activities.MainActivity.class,
                ir.sellaren.calendar.debug.check.activities.MainActivity.class};
        for (int i = 0; i < 6; i++) {
            // The menu is reopened every round and dismissed at its end, so each shortcut is
            // tapped on a fresh dialog.
            activity.findViewById(R.id.floating_dialog_menu).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.findViewById(shortcuts[i]).performClick();
            // getNextStartedActivity consumes the intent, so each round sees only the start caused
            // by its own tap.
            assertEquals(tools[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            menu.dismiss();
        }
    }

    @Test
    public void productionFabAndEventsShowTheMembersDaysOnlyWhileTheMembershipLasts() {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        // One expiry long past and one far ahead. Each round stores a user with that expiry, then
        // launches MainActivity in production mode with shift A.
        String[] expireDates = {"2000-01-01 00:00:00", "2999-01-01 00:00:00"};
        for (int i = 0; i < 2; i++) {
            api.saveUsers(new Gson().fromJson("{\"success\":true,\"data\":[{\"token\":\"t\",\"expireDate\":\""
                    + expireDates[i] + "\"}]}", Users.class));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()
                    .putExtra("productionActive", true).putExtra("productionShift", "A")).setup().get();
            shadowOf(getMainLooper()).idle();
            // Cleared after launch, so any dialog from startup is not mistaken for the days
            // dialog.
            ShadowAlertDialog.reset();
            activity.findViewById(R.id.floating_dialog_menu).performClick();
            AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
            String memberDay = CalendarConverter.getInstance(activity).getCustomEvents(new JalaliDate(1403, 1, 5), false);
            if (i == 0) {
                // An expired membership gives no dialog from the FAB and an empty member day. A
                // valid one shows the day, and the dialog lists exactly that one row.
                assertNull(days);
                assertEquals("", memberDay);
            } else {
                assertEquals("روز کاری", memberDay);
                ListView rows = days.getListView();
                assertEquals(1, rows.getAdapter().getCount());
                assertEquals("روز کاری", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text1)).getText().toString());
            }
        }
    }

    /**
     * Compares the three date labels with the converter's formatting of one date: the Jalali date,
     * its Gregorian equivalent, and that Gregorian day shifted by the Hijri offset.
     */
    static void assertShown(MainActivity activity, CalendarConverter store, JalaliDate date) {
        DateValue gregorian = DateConverter.jalaliToCivil(date);
        assertEquals(store.formatDate(date), text(activity, R.id.shamsi_date));
        assertEquals(store.formatDate(gregorian), text(activity, R.id.gregorian_date));
        assertEquals(store.formatDate(DateConverter.addIslamicOffset(gregorian, store.getIslamicOffset())),
                text(activity, R.id.islamic_date));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the calendar fragment by its class-name tag, then its child page whose offset
     * argument matches; it throws if no such page is attached.
     */
    private static GridView monthGrid(MainActivity activity, int offset) {
        Fragment calendar = activity.getSupportFragmentManager().findFragmentByTag(CalendarFragment.class.getName());
        for (Fragment page : calendar.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("offset") == offset)
                return page.getView().findViewById(R.id.month_grid);
        }
        throw new AssertionError("no page for offset " + offset);
    }
}
