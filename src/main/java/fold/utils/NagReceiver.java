package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The nag (or snooze) alarm: posts the message again.
 */
public class NagReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationInfo.postAgain(context, intent.getIntExtra("NOTIFICATION_ID", 0));
    }
}
