/*
 * Downloads an image on a background thread, then posts a notification built from a
 * NotificationInfo, using the image as the large icon when the download succeeded. The
 * notification id also serves as the channel id, the PendingIntent request code and the alarm id.
 * Each id therefore gets its own channel, and intents for a repeated id replace the earlier ones.
 * Which extras are added is read from the default shared preferences when the notification is
 * posted: a delete intent with a nag alarm, sound, lights, ongoing state, vibration, and done and
 * snooze actions.
 */
package fold.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.MessageViewActivity;
import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

/**
 * An AsyncTask runs only once, so each notification needs its own instance.
 */
class ReminderNotifier extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    /**
     * Only this object's getters are read, all of them on the main thread in onPostExecute.
     */
    private NotificationInfo notification;

    /**
     * Instantiates a new Bitmap download task.
     *
     * @param context      the context
     * @param notification the notification
     */
    public ReminderNotifier(Context context, NotificationInfo notification) {
        this.context = context;
        this.notification = notification;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Stays null when the URL is malformed, when connecting or reading fails, or when the
        // stream is not a decodable image; the notification is then built without a large icon.
        Bitmap bitmap = null;

        try {
            URL url = new URL(params[0]);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The resource is closed when the try block ends, before the finally block
            // disconnects.
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        try {
            Intent resultIntent = new Intent(context, MessageViewActivity.class);
            resultIntent.putExtra("titleViewData", notification.getTitle());
            resultIntent.putExtra("messageViewData", notification.getMessage());
            resultIntent.putExtra("messageViewImage", notification.getImage());
            // FLAG_UPDATE_CURRENT with the id as request code makes a later notification with the
            // same id replace the extras of the existing intent instead of keeping the old ones.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notification.getId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent snoozeIntent = new Intent(context, SnoozeActionReceiver.class);
            snoozeIntent.putExtra("NOTIFICATION_ID", notification.getId());
            PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, notification.getId(), snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Looked up by name at run time; if no drawable has that name, the result is 0.
            int smallIconDefaultResourceID = context.getResources().getIdentifier("ic_email_white_24dp", "drawable", context.getPackageName());
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Each id gets its own channel, named and described by the title; the channel is
            // created before the builder below refers to it by this id.
            String channelId = String.valueOf(notification.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = notification.getTitle();
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(notification.getTitle());
                channel.setShowBadge(false);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                }
            }
            NotificationCompat.Builder mBuilder;
            // The two builders differ only in the large icon. Color.parseColor throws for a
            // malformed color string, and the outer catch then skips posting entirely.
            if (result != null) {
                mBuilder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIconDefaultResourceID)
                        .setLargeIcon(result)
                        .setColor(Color.parseColor(notification.getColor()))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getMessage())
                        .setTicker(notification.getTitle());
            } else {
                mBuilder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIconDefaultResourceID)
                        .setColor(Color.parseColor(notification.getColor()))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getMessage())
                        .setTicker(notification.getTitle());
            }

            mBuilder.setContentIntent(contentIntent);

            // Retrieve the preferences that this notification will use
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Schedule a nag reminder and watch for the notification being dismissed
            if (defaultSharedPreferences.getBoolean("checkBoxNagging", false)) {
                // This targets a different receiver class than the snooze intent, so the two stay
                // distinct PendingIntents even though they share the request code.
                Intent nagIntent = new Intent(context, DismissReceiver.class);
                nagIntent.putExtra("NOTIFICATION_ID", notification.getId());
                PendingIntent dismissIntent = PendingIntent.getBroadcast(context, notification.getId(), nagIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setDeleteIntent(dismissIntent);

                // The nag fires after the preferred minutes plus seconds, falling back to integer
                // resources; e.g. 5 minutes and 30 seconds added at 10:00:00 schedules 10:05:30.
                Calendar dt = Calendar.getInstance();
                dt.add(Calendar.MINUTE, defaultSharedPreferences.getInt("nagMinutes", context.getResources().getInteger(R.integer.default_nag_minutes)));
                dt.add(Calendar.SECOND, defaultSharedPreferences.getInt("nagSeconds", context.getResources().getInteger(R.integer.default_nag_seconds)));

                Intent nagIntent1 = new Intent(context, NagReceiver.class);
                AlarmScheduler.setAlarm(context, nagIntent1, notification.getId(), dt);
            }

            // Set sound, lights and vibration
            String ringtoneSound = defaultSharedPreferences.getString("NotificationSound", "content://settings/system/notification_sound");
            if (ringtoneSound.length() != 0)
                mBuilder.setSound(Uri.parse(ringtoneSound));

            // The LED blinks blue, 700 ms on and 1500 ms off.
            if (defaultSharedPreferences.getBoolean("checkBoxLED", true))
                mBuilder.setLights(Color.BLUE, 700, 1500);
            if (defaultSharedPreferences.getBoolean("checkBoxOngoing", false))
                mBuilder.setOngoing(true);
            // The pattern alternates off and on durations: no initial wait, 300 ms of vibration,
            // then no pause.
            if (defaultSharedPreferences.getBoolean("checkBoxVibrate", true))
                mBuilder.setVibrate(new long[]{0, 300, 0});
            if (defaultSharedPreferences.getBoolean("checkBoxMarkAsDone", false)) {
                // This has the same target, request code and extra as the delete intent above, so
                // both resolve to one PendingIntent.
                Intent nagIntent2 = new Intent(context, DismissReceiver.class);
                nagIntent2.putExtra("NOTIFICATION_ID", notification.getId());
                PendingIntent dismissIntent2 = PendingIntent.getBroadcast(context, notification.getId(), nagIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.addAction(R.drawable.ic_done_white_24dp, context.getString(R.string.mark_as_done), dismissIntent2);
            }
            if (defaultSharedPreferences.getBoolean("checkBoxSnooze", false))
                mBuilder.addAction(R.drawable.ic_snooze_white_24dp, context.getString(R.string.snooze), snoozePendingIntent);
            // The builder's priority governs how the notification is shown before Android O; from
            // O on, the channel's IMPORTANCE_HIGH takes that role.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            // Posting with an id already in use replaces the earlier notification with that id.
            mNotificationManager.notify(notification.getId(), mBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
