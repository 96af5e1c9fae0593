/*
 * A single Robolectric test follows an inbox message through the whole notification path. The test
 * turns on the nagging and snooze preferences and records a change for the notification table. The
 * inbox click then downloads messages from the TestServer rule and posts notifications for the new
 * ones. From the posted notification the test follows the tap, snooze and dismiss PendingIntents
 * through the shadow notification and alarm managers. The helpers find a NagReceiver alarm by the
 * notification id in its intent, and drain the main looper after a broadcast is sent.
 */
package fold.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import fold.activities.ProfileActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.MessageViewActivity;
import ir.sellaren.calendar.zagroskosar.R;
import models.Change;
import testutil.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void newInboxMessageIsNotifiedOpensSnoozesAndDismissStopsTheNag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit is synchronous, so both switches are stored before the inbox click reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("checkBoxNagging", true).putBoolean("checkBoxSnooze", true).commit();
        // the server has told the app that the inbox changed, so the inbox icon downloads it
        Change inboxChanged = new Change();
        inboxChanged.setTableName("notification");
        inboxChanged.setOperation(1);
        // Recording a change for the notification table makes the inbox click fetch the inbox
        // instead of showing only what is stored.
        new ApiClient(context).addChange(inboxChanged);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.inbox).performClick();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Notifications are posted from the download's callback, so the test polls until at least
        // two exist, then checks the count is exactly two.
        TestServer.waitWhile(() -> notifications.size() < 2);
        // message 1 was in the inbox already; 50 and 52 are new
        assertEquals(2, notifications.size());
        assertNull(notifications.getNotification(1));
        Notification posted = notifications.getNotification(50);
        assertEquals("به روز رسانی", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("نسخه تازه منتشر شد.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent's saved Intent is built into a MessageViewActivity, which checks that
        // the tap opens the message the notification announced.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class, tap).setup().get();
        assertEquals("نسخه تازه منتشر شد.", ((TextView) view.findViewById(R.id.message_text)).getText().toString());

        long snoozedAt = System.currentTimeMillis();
        // The first action is the snooze. It must cancel notification 50 and schedule a
        // NagReceiver alarm for that id.
        posted.actions[0].actionIntent.send();
        idle();
        assertNull(notifications.getNotification(50));
        ShadowAlarmManager.ScheduledAlarm again = alarmFor(alarms, 50);
        // The trigger time must be at least five minutes, 300000 ms, after the moment just before
        // the snooze was sent.
        assertTrue(again.getTriggerAtMs() >= snoozedAt + 5 * 60 * 1000);
        alarms.fireAlarm(again);
        TestServer.waitWhile(() -> notifications.getNotification(50) == null);
        Notification reposted = notifications.getNotification(50);
        assertEquals("به روز رسانی", reposted.extras.getString(Notification.EXTRA_TITLE));

        reposted.deleteIntent.send();
        idle();
        assertNull(notifications.getNotification(50));
        assertNull(alarmFor(alarms, 50));
        // After the dismiss, one alarm is still scheduled, and alarmFor shows it is not the one
        // for id 50.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets NagReceiver with the given
     * NOTIFICATION_ID extra, or null. An intent without the extra reads as 0 and does not match
     * ids 50 or 52.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(ShadowAlarmManager alarms, int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(NagReceiver.class.getName())
                    && intent.getIntExtra("NOTIFICATION_ID", 0) == id) {
                return alarm;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // A short sleep before draining the main looper gives work handed over from other threads
        // time to reach it.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
