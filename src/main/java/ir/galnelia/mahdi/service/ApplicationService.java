package ir.galnelia.mahdi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. Home starts it when it is not running; it keeps running until the
 * system stops it. Nothing binds to it.
 */
public class ApplicationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
