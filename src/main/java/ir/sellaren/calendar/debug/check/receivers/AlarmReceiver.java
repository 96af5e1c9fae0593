package ir.sellaren.calendar.debug.check.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;
import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.Calendar;

/**
 * At a reminder's alarm: shows its notification, counts it as shown and sets the alarm for its
 * next time, unless it has been shown as often as asked and is not forever.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "reminders";
    /** The Calendar field each repeat type 1 to 5 steps. */
    private static final int[] STEPS = {0, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR,
            Calendar.MONTH, Calendar.YEAR};

    protected NotificationDatabase getDatabase(Context context) {
        return NotificationDatabase.getInstance(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("NOTIFICATION_ID", 0);
        NotificationDatabase db = getDatabase(context);
        NotificationItem item = db.getNotification(id);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(getClass().getName(), id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName()))
                .setColor(Color.parseColor(item.getColour()))
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(item.getContent()))
                .setAutoCancel(true)
                .build());

        item.setNumberShown(item.getNumberShown() + 1);
        Calendar next = null;
        if (item.getRepeatType() != 0 && (Boolean.parseBoolean(item.getForeverState())
                || item.getNumberShown() < item.getNumberToShow())) {
            next = nextTime(item);
        }
        if (next != null) {
            item.setDateAndTime(DateUtils.toDateAndTimeString(next));
        }
        db.saveNotification(item);
        db.close();
        if (next != null) {
            AlarmScheduler.setAlarm(context, new Intent(context, getClass()), id, next);
        }
    }

    /** The first repeat of the entry after now, or null when it repeats on no weekday. */
    private static Calendar nextTime(NotificationItem item) {
        Calendar next = DateUtils.parseDateAndTime(item.getDateAndTime());
        // The editor stores the seconds of the moment it was opened; alarms fire on the minute.
        next.set(Calendar.SECOND, 0);
        Calendar now = Calendar.getInstance();
        do {
            if (item.getRepeatType() == 6) {
                // Saturday is day 0: Calendar numbers the days from Sunday = 1 to Saturday = 7.
                int days = 0;
                do {
                    next.add(Calendar.DAY_OF_MONTH, 1);
                } while (!item.getDaysOfWeek()[next.get(Calendar.DAY_OF_WEEK) % 7] && ++days < 7);
                if (days == 7) {
                    return null;
                }
            } else {
                next.add(STEPS[item.getRepeatType()], item.getInterval());
            }
        } while (!next.after(now));
        return next;
    }
}
