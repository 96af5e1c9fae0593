/*
 * Handles the snooze action: it cancels the notification and schedules NagReceiver for the same id
 * at the current time plus the nag interval. The interval comes from the default preferences, with
 * the resource values used when a preference is unset.
 */
package fold.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.Calendar;

/**
 * The notification's "snooze" action: takes the message away and posts it again (NagReceiver)
 * after the nag interval of the settings.
 */
public class SnoozeActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives id 0, which then names both the notification cancelled and the
        // alarm set.
        int id = intent.getIntExtra("NOTIFICATION_ID", 0);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.MINUTE, preferences.getInt("nagMinutes", context.getResources().getInteger(R.integer.default_nag_minutes)));
        // Minutes and seconds are added separately, so 5 and 30 give an alarm 5 minutes 30 seconds
        // from now; Calendar carries seconds over 59 into minutes.
        when.add(Calendar.SECOND, preferences.getInt("nagSeconds", context.getResources().getInteger(R.integer.default_nag_seconds)));
        AlarmScheduler.setAlarm(context, new Intent(context, NagReceiver.class), id, when);
    }
}
