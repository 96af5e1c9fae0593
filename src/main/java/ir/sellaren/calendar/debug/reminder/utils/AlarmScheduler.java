package ir.sellaren.calendar.debug.reminder.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the alarms at which the reminders are shown.
 */
public class AlarmScheduler {

    /**
     * Broadcasts the intent, carrying the id as NOTIFICATION_ID, at the given time. The id keys
     * the alarm: setting one again for the same id and receiver replaces it.
     */
    public static void setAlarm(Context context, Intent intent, int id, Calendar calendar) {
        intent.putExtra("NOTIFICATION_ID", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
