/*
 * A Robolectric test that drives the weekly task screen from start to end. It adds tasks with a
 * day spinner and two time pickers, filters the grid by weekday, edits tasks, searches them, and
 * opens the online screen against the TestServer rule, including when the server refuses. The
 * screen field is set by the test and used by every helper, so it must be set before any helper
 * runs. The helpers idle the main looper after each step so the screen's posted work has run
 * before the next check.
 */
package ir.sellaren.calendar.debug.weektodolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import fold.activities.OnlineActivity;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.zagroskosar.R;
import testutil.TestServer;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTasksTest {
    /**
     * Set at the start of the test; the helpers read it, so they fail if it is not set yet.
     */
    private MainActivityNotepad screen;

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void addsTasksListsThemByWeekdayEditsAndFindsThem() throws Exception {
        screen = Robolectric.buildActivity(MainActivityNotepad.class).setup().get();
        idle();
        GridView grid = screen.findViewById(R.id.listView);
        // the menu key builds the options menu, whose items stay hidden on this bar-less screen
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btn_add).performClick();
        // Submitting the empty form must only warn; the count read straight from NoteStore stays
        // 0.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("لطفا اطلاعات را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new NoteStore(screen).getAllNotes().size());

        // Days are spinner positions: 0 and 1 are stored under the two day names checked below.
        addTask("جلسه", "گزارش هفته", 0, 8, 10);
        addTask("ورزش", "باشگاه", 1, 18, 19);
        assertEquals(2, grid.getAdapter().getCount());

        // Picking a day in the select_day spinner limits the grid to that day's tasks.
        selectDay(1);
        assertEquals("ورزش", titleAt(grid, 0));
        assertEquals(1, grid.getAdapter().getCount());
        selectDay(0);
        assertEquals(1, grid.getAdapter().getCount());
        Note saturday = (Note) grid.getAdapter().getItem(0);
        assertEquals("جلسه", saturday.getName());
        // The stored address joins the day name, a newline and both times, each formatted as
        // time() formats it.
        assertEquals("شنبه\n از ساعت :" + time(8) + "     تا ساعت :" + time(10), saturday.getAddress());

        // Clicking the grid cell loads that task into the form for editing.
        grid.getChildAt(0).performClick();
        assertEquals("جلسه", text(R.id.edt_employee_name));
        type(R.id.edt_employee_name, "جلسه تیم");
        fillDayAndTimes(0, 9, 11);
        screen.findViewById(R.id.btn_submit).performClick();
        idle();
        // The edit is read back from NoteStore by day name, so it must still sit under the same
        // day.
        Note edited = new NoteStore(screen).getNotesByDay("شنبه").get(0);
        assertEquals("جلسه تیم", edited.getName());
        assertEquals("شنبه\n از ساعت :" + time(9) + "     تا ساعت :" + time(11), edited.getAddress());
        // only the name changed: the task keeps its own day and times
        selectDay(1);
        grid.getChildAt(0).performClick();
        type(R.id.edt_employee_name, "ورزش صبح");
        screen.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("یکشنبه\n از ساعت :" + time(18) + "     تا ساعت :" + time(19),
                new NoteStore(screen).getNotesByDay("یکشنبه").get(0).getAddress());

        screen.findViewById(R.id.btn_search).performClick();
        type(R.id.edt_search, "تیم");
        screen.findViewById(R.id.btn_do_search).performClick();
        // The toast is expected to give the count of matches and the grid to show only them.
        assertEquals("1 یادداشت پیدا شد", ShadowToast.getTextOfLatestToast());
        assertEquals("جلسه تیم", titleAt(grid, 0));

        screen.findViewById(R.id.navigate_online).performClick();
        // The online button works on background threads, so the looper is pumped until an activity
        // has started.
        TestServer.waitWhile(() -> shadowOf(screen).peekNextStartedActivity() == null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), opened.getComponent().getClassName());
        // the pending "menu" change made it refresh the menus from the server first
        assertTrue(TestServer.received().stream().anyMatch(r -> r.startsWith("GET /api/v6/updateMenuCalendar/" + AppUtils.appId + "/")));

        // a refusal from the server still opens the stored menus
        TestServer.answerEverythingWith("{\"success\":false,\"message\":\"error\"}");
        screen.findViewById(R.id.navigate_online).performClick();
        // finishTasks waits for the serial AsyncTasks and then runs what they posted, so the
        // refused request has been handled before the checks.
        TestServer.finishTasks();
        assertEquals(OnlineActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After the refusal the online button must stay visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.navigate_online).getVisibility());
    }

    private void addTask(String title, String text, int day, int from, int to) throws Exception {
        screen.findViewById(R.id.btn_add).performClick();
        type(R.id.edt_employee_name, title);
        type(R.id.edt_employee_phone, text);
        fillDayAndTimes(day, from, to);
        screen.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    private void fillDayAndTimes(int day, int from, int to) throws Exception {
        ((Spinner) screen.findViewById(R.id.edt_employee_address)).setSelection(day);
        pickTime(R.id.starttime_textview, from);
        pickTime(R.id.endtime_textview, to);
    }

    private void pickTime(int label, int hour) throws Exception {
        screen.findViewById(label).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, matching time().
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void selectDay(int day) throws Exception {
        ((Spinner) screen.findViewById(R.id.select_day)).setSelection(day);
        idle();
    }

    private String time(int hour) {
        // Today's date at the hour with 0 minutes, formatted as the screen would show it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return DateUtils.formatTime(calendar, screen);
    }

    private String titleAt(GridView grid, int position) {
        return ((Note) grid.getAdapter().getItem(position)).getName();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static void idle() throws InterruptedException {
        // The short sleep gives background threads time to post their results before the main
        // looper runs them.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
