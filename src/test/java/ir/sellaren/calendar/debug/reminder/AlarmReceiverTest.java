/*
 * Robolectric tests of the reminder alarms: each saves an entry to a database, schedules its alarm
 * with AlarmScheduler, fires it through the shadow alarm manager and then checks what the receiver
 * left behind. That means the posted notification, the stored show count, the stored next date and
 * the alarm set for that date. The fields hold the application context with its alarm and
 * notification services for the whole test. fireNextAlarm delivers the earliest pending alarm.
 * entry fills any NotificationItem, including a Medicine, with fixed text and three shows to make.
 */
package ir.sellaren.calendar.debug.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ir.sellaren.calendar.debug.check.receivers.AlarmReceiver;
import ir.sellaren.calendar.debug.reminder.database.MedicineDatabase;
import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.debug.reminder.models.Medicine;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;
import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm the app sets, so the tests can read and fire them at once
     * instead of waiting for the trigger time.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void alarmPostsTheNotificationAndSetsTheNextDay() {
        // The entry is due now, so its alarm is already due when fired, and with repeat type 2 and
        // forever "true" the test expects the next date exactly one day later.
        Calendar due = Calendar.getInstance();
        NotificationItem item = entry(new NotificationItem(), 5, due, 2, "true");
        NotificationDatabase db = NotificationDatabase.getInstance(context);
        db.saveNotification(item);
        db.close();
        // Id 5 goes in as the alarm's NOTIFICATION_ID extra, and the receiver is expected to load
        // entry 5 by it.
        AlarmScheduler.setAlarm(context, new Intent(context, AlarmReceiver.class), 5, due);

        fireNextAlarm();

        // The receiver posts under its own class name as tag and the entry id as notification id,
        // so both are needed to find it.
        Notification posted = shadowOf(notifications).getNotification(AlarmReceiver.class.getName(), 5);
        assertEquals("جلسه هیئت مدیره", shadowOf(posted).getContentTitle());
        NotificationItem saved = NotificationDatabase.getInstance(context).getNotification(5);
        // One firing raises the shown count from 0 to 1.
        assertEquals(1, saved.getNumberShown());
        due.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DateUtils.toComparableValue(due), DateUtils.toComparableValue(DateUtils.parseDateAndTime(saved.getDateAndTime())));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The trigger is divided into whole minutes (60000 ms) to match
        // DateUtils.toComparableValue of the next day.
        assertEquals(DateUtils.toComparableValue(due), next.getTriggerAtMs() / 60000);
        // The trigger falls on a whole minute: a due time of 10:30:45.123 gives a next alarm at
        // 10:30:00.000 the next day.
        assertEquals(0, next.getTriggerAtMs() % 60000);
        assertEquals(5, shadowOf(next.operation).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
    }

    @Test
    public void repeatsFollowWeekdaysAndStopAfterTheLastShow() {
        Calendar start = Calendar.getInstance();
        // Starting ten days back makes the receiver step past several weeks before it reaches a
        // future weekday.
        start.add(Calendar.DAY_OF_MONTH, -10);
        Medicine weekly = (Medicine) entry(new Medicine(), 1, start, 6, "true");
        // Only index 3 is set, and the test expects a Tuesday, the same number as
        // Calendar.TUESDAY.
        weekly.getDaysOfWeek()[3] = true;
        MedicineDatabase medicines = MedicineDatabase.getInstance(context);
        medicines.saveNotification(weekly);
        medicines.close();
        AlarmScheduler.setAlarm(context, new Intent(context, ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver.class), 1, start);
        fireNextAlarm();
        assertNotNull(shadowOf(notifications).getNotification(ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver.class.getName(), 1));
        Calendar next = DateUtils.parseDateAndTime(MedicineDatabase.getInstance(context).getNotification(1).getDateAndTime());
        assertEquals(Calendar.TUESDAY, next.get(Calendar.DAY_OF_WEEK));
        assertTrue(next.after(Calendar.getInstance()));
        next.add(Calendar.DAY_OF_MONTH, -7);
        // Moving the next date back a week must land at or before now, so the receiver picked the
        // first Tuesday after now, not a later one.
        assertTrue(!next.after(Calendar.getInstance()));
        // getNextScheduledAlarm takes the medicine alarm off the list, so the next fireNextAlarm
        // fires entry 2's alarm.
        alarms.getNextScheduledAlarm();

        NotificationItem last = entry(new NotificationItem(), 2, Calendar.getInstance(), 1, "false");
        // Two of three shows are made, so this firing is the last: the count reaches 3 and no
        // further alarm may be left.
        last.setNumberShown(2);
        NotificationDatabase db = NotificationDatabase.getInstance(context);
        db.saveNotification(last);
        db.close();
        AlarmScheduler.setAlarm(context, new Intent(context, AlarmReceiver.class), 2, Calendar.getInstance());
        fireNextAlarm();
        assertEquals(3, NotificationDatabase.getInstance(context).getNotification(2).getNumberShown());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    private void fireNextAlarm() {
        // peekNextScheduledAlarm leaves the alarm listed. Idling the main looper afterwards runs
        // the work the receiver posted there before the assertions.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An entry shown 0 of 3 times from the given time, repeating as given. */
    private NotificationItem entry(NotificationItem item, int id, Calendar when, int repeatType, String forever) {
        // The item passed in is filled and returned, so a Medicine given here comes back as one
        // and can be cast.
        item.setId(id);
        item.setTitle("جلسه هیئت مدیره");
        item.setContent("اتاق ۲");
        item.setDateAndTime(DateUtils.toDateAndTimeString(when));
        item.setRepeatType(repeatType);
        item.setNumberToShow(3);
        item.setForeverState(forever);
        item.setIcon("ic_reminder");
        item.setColour("#37474F");
        return item;
    }
}
