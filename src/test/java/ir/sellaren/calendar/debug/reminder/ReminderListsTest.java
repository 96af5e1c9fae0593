/*
 * Robolectric tests of the list and editor screens. Entries are added or reopened through each
 * list's add button or rows, typed into the editor's fields, and saved with the floating button.
 * The tests then check that the editor closed, the alarm that was set, and the row the list shows
 * after a pause and resume. The tests cover cheques (amount grouping, Persian date picker, time
 * picker, payment radio), the editor's refusals (empty title, past time, too few shows), medicines
 * needing both texts, and three other lists that reuse the cheque editor with its cheque rows
 * hidden and keep their entries apart. openEditor must be called on a list that is set up, and it
 * returns the editor built from the exact intent the list started.
 */
package ir.sellaren.calendar.debug.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.sellaren.calendar.debug.check.activities.CreateEditActivity;
import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderListsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chequeIsAddedListedReopenedAndItsAlarmSet() {
        // setup takes the list activity through create, start and resume so its views and click
        // handlers exist.
        ActivityController<?> list = Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup();
        CreateEditActivity editor = openEditor(list, CreateEditActivity.class, -1);
        type(editor, R.id.notification_title, "اجاره");
        type(editor, R.id.notification_content3, "1234567");
        // The amount field is expected to regroup the typed digits by thousands as it is edited.
        assertEquals("1,234,567", text(editor, R.id.notification_content3));
        type(editor, R.id.check_number, "778899");
        editor.findViewById(R.id.receive_radio).performClick();

        PersianCalendar tomorrow = new PersianCalendar();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        editor.findViewById(R.id.date_row).performClick();
        // Idling lets the date picker fragment commit so it can be found by its tag.
        idle();
        DatePickerDialog picker = (DatePickerDialog) editor.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The first three number pickers in view order are taken as year, month and day.
        List<NumberPicker> fields = pickers(picker.getDialog().getWindow().getDecorView(), new ArrayList<NumberPicker>());
        fields.get(0).setValue(tomorrow.getPersianYear());
        // getPersianMonth counts from 0 while the picker shows months from 1, so month index 0 is
        // set as 1.
        fields.get(1).setValue(tomorrow.getPersianMonth() + 1);
        fields.get(2).setValue(tomorrow.getPersianDay());
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.time_row).performClick();
        // The time row opens a plain TimePickerDialog, which is the latest dialog shown.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.save_floating).performClick();
        // isFinishing shows that every check passed and the editor closed itself after saving.
        assertTrue(editor.isFinishing());

        // A clone keeps tomorrow unchanged. Its seconds are left as they are because the
        // comparison below is in whole minutes.
        Calendar due = (Calendar) tomorrow.clone();
        due.set(Calendar.HOUR_OF_DAY, 10);
        due.set(Calendar.MINUTE, 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(DateUtils.toComparableValue(due), alarm.getTriggerAtMs() / 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ir.sellaren.calendar.debug.check.receivers.AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The first entry saved in this test is expected to get id 1.
        assertEquals(1, fired.getIntExtra("NOTIFICATION_ID", 0));

        // The list is expected to load its entries again on resume, so the new row only shows
        // after this.
        ListView rows = resumeList(list);
        assertEquals(1, rows.getCount());
        // The row view is built straight from the adapter, so no layout pass is needed.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("اجاره", text(row, android.R.id.text1));
        assertTrue(text(row, android.R.id.text2).contains("1,234,567"));

        CreateEditActivity reopened = openEditor(list, CreateEditActivity.class, 0);
        assertEquals("اجاره", text(reopened, R.id.notification_title));
        assertEquals("1,234,567", text(reopened, R.id.notification_content3));
        assertEquals("778899", text(reopened, R.id.check_number));
        assertTrue(((RadioButton) reopened.findViewById(R.id.receive_radio)).isChecked());
        // The time is compared with DateUtils.formatTime output, which the editor is expected to
        // use as well.
        assertEquals(DateUtils.formatTime(due, reopened), text(reopened, R.id.time));
    }

    @Test
    public void chequeSaveRefusesEmptyTitlePastTimeAndTooFewShows() {
        ActivityController<?> list = Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup();
        CreateEditActivity untitled = openEditor(list, CreateEditActivity.class, -1);
        untitled.findViewById(R.id.save_floating).performClick();
        idle();
        // The empty-title message is looked for as text among the window's views, not as a toast.
        assertTrue(contains(untitled.getWindow().getDecorView(), "عنوان نمیتواند خالی باشد"));
        assertFalse(untitled.isFinishing());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The entry is written straight to the database, which skips the editor's checks, so a
        // past time can be stored and then refused when saved again.
        save(1, yesterday, 0, 0);
        // Resuming makes the list read the entry that was just written behind its back.
        resumeList(list);
        CreateEditActivity past = openEditor(list, CreateEditActivity.class, 0);
        past.findViewById(R.id.save_floating).performClick();
        assertEquals("در ثبت زمان دقت کنید ...", ShadowToast.getTextOfLatestToast());
        assertFalse(past.isFinishing());

        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        // Entry 2 has 3 shows made and 4 to make; typing 3 as the count does not go above the 3
        // already made, so saving must be refused.
        save(2, nextWeek, 2, 3);
        resumeList(list);
        // Row 1 is expected to be the second saved entry, after entry 1.
        CreateEditActivity counted = openEditor(list, CreateEditActivity.class, 1);
        type(counted, R.id.show_times_number, "3");
        counted.findViewById(R.id.save_floating).performClick();
        idle();
        assertTrue(contains(counted.getWindow().getDecorView(), counted.getString(R.string.toast_higher_number)));
        assertEquals(View.VISIBLE, counted.findViewById(R.id.error_show).getVisibility());
        assertFalse(counted.isFinishing());
    }

    @Test
    public void medicineNeedsBothTextsAndIsListed() {
        ActivityController<?> list = Robolectric.buildActivity(ir.sellaren.calendar.debug.medicine.activities.MainActivity.class).setup();
        ir.sellaren.calendar.debug.medicine.activities.CreateEditActivity editor =
                openEditor(list, ir.sellaren.calendar.debug.medicine.activities.CreateEditActivity.class, -1);
        type(editor, R.id.notification_content, "آموکسی‌سیلین");
        editor.findViewById(R.id.save_floating).performClick();
        idle();
        // Only text2 was filled, so the editor must refuse and show the expected error text among
        // its views.
        assertTrue(contains(editor.getWindow().getDecorView(), "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0627\u0631\u0648 \u06a9\u0627\u0645\u0644 \u0646\u06cc\u0633\u062a ... "));
        assertFalse(editor.isFinishing());

        type(editor, R.id.notification_content2, "هر ۸ ساعت");
        editor.findViewById(R.id.save_floating).performClick();
        // Once the second medicine text is filled, the same save passes.
        assertTrue(editor.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        ListView rows = resumeList(list);
        assertEquals(1, rows.getCount());
        assertTrue(text(rows.getAdapter().getView(0, null, rows), android.R.id.text2).startsWith("آموکسی‌سیلین"));
    }

    @Test
    public void remindersMeetingsAndInstalmentsEachKeepTheirOwnEntries() {
        // Each of these lists opens the cheque editor but must hide its cheque rows.
        Class<?>[] lists = {ir.sellaren.calendar.debug.notification.activities.MainActivity.class,
                ir.sellaren.calendar.debug.meeting.activities.MainActivity.class,
                ir.sellaren.calendar.debug.Installment.activities.MainActivity.class};
        for (Class<?> listClass : lists) {
            ActivityController<?> list = Robolectric.buildActivity(listClass.asSubclass(Activity.class)).setup();
            CreateEditActivity editor = openEditor(list, CreateEditActivity.class, -1);
            assertEquals(View.GONE, editor.findViewById(R.id.check_rows).getVisibility());
            // Each list's class name becomes its entry's title, so a row can be traced to the list
            // that made it.
            type(editor, R.id.notification_title, listClass.getName());
            editor.findViewById(R.id.save_floating).performClick();
            assertTrue(editor.isFinishing());
        }
        for (Class<?> listClass : lists) {
            // Fresh list activities are built, so each one reads its entries again and must find
            // only its own.
            ListView rows = resumeList(Robolectric.buildActivity(listClass.asSubclass(Activity.class)).setup());
            assertEquals(1, rows.getCount());
            assertEquals(listClass.getName(), ((NotificationItem) rows.getItemAtPosition(0)).getTitle());
        }
        ListView cheques = resumeList(Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup());
        // None of the entries saved above may show up in the cheque list.
        assertEquals(0, cheques.getCount());
    }

    /** Opens the list's editor: a new entry for row -1, else the entry at that row. */
    private <T extends Activity> T openEditor(ActivityController<?> controller, Class<T> editorClass, int row) {
        // The started intent is read from the list's shadow, so the editor must not be started by
        // other means.
        Activity list = (Activity) controller.get();
        if (row < 0) {
            // A negative row means a new entry, so the add button is used.
            list.findViewById(R.id.add).performClick();
        } else {
            ListView rows = (ListView) list.findViewById(R.id.list);
            // No row view is passed and the id is 0, so the list's handler is expected to go by
            // position only.
            rows.performItemClick(null, row, 0);
        }
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(editorClass.getName(), intent.getComponent().getClassName());
        // Building the editor from the captured intent hands it the same extras the list put in.
        return Robolectric.buildActivity(editorClass, intent).setup().get();
    }

    private ListView resumeList(ActivityController<?> list) {
        // Pausing and resuming reruns the list's resume code, which is expected to reload its
        // rows.
        list.pause().resume();
        return (ListView) ((Activity) list.get()).findViewById(R.id.list);
    }

    /**
     * Writes a paid cheque straight to the database with one show left (shows to make is shown
     * plus one), so tests can set up states the editor would refuse.
     */
    private void save(int id, Calendar when, int repeatType, int shown) {
        NotificationItem item = new NotificationItem();
        item.setId(id);
        item.setModule("check");
        item.setTitle("قسط " + id);
        item.setPaymentType(context.getString(R.string.paid));
        item.setDateAndTime(DateUtils.toDateAndTimeString(when));
        item.setRepeatType(repeatType);
        item.setNumberShown(shown);
        item.setNumberToShow(shown + 1);
        item.setForeverState("false");
        item.setIcon(context.getString(R.string.default_icon_value));
        item.setColour("#37474F");
        NotificationDatabase db = NotificationDatabase.getInstance(context);
        db.saveNotification(item);
        // The handle is closed after saving; later reads call getInstance again.
        db.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first in child order, so pickers are collected in the order they
     * are laid out.
     */
    private static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Matches only a TextView whose whole text equals the given string, searching the tree depth
     * first.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
