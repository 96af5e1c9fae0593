package fold.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.NotificationModel;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.ArrayList;
import java.util.List;

import models.Notifications;

/**
 * A stored inbox message as ReminderNotifier posts it: its numeric id, title, text, image path
 * and the app's primary colour.
 */
public class NotificationInfo {
    private final int id;
    private final String title;
    private final String message;
    private final String image;
    private final String color;

    public NotificationInfo(Context context, NotificationModel model) {
        id = Integer.parseInt(model.getId());
        title = model.getTitle();
        message = model.getMessage();
        image = model.getImage();
        color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    /**
     * Posts every unread message of a download that the inbox does not hold yet, so each one is
     * posted once. Called before the download is stored.
     */
    public static void postNew(Context context, ApiClient store, Notifications downloaded) {
        List<String> stored = new ArrayList<>();
        for (NotificationModel model : store.getMessages(false)) stored.add(model.getId());
        for (NotificationModel model : store.getMessages(true)) stored.add(model.getId());
        for (NotificationModel model : downloaded.getData()) {
            if (!model.isRead() && !stored.contains(model.getId())) {
                post(context, model);
            }
        }
    }

    /** Posts the stored message with this id again (nag alarm, snooze). */
    static void postAgain(Context context, int id) {
        ApiClient store = new ApiClient(context);
        List<NotificationModel> messages = store.getMessages(false);
        messages.addAll(store.getMessages(true));
        for (NotificationModel model : messages) {
            if (model.getId().equals(String.valueOf(id))) {
                post(context, model);
            }
        }
    }

    /** The image is a path under the site address; ReminderNotifier needs it absolute. */
    private static void post(Context context, NotificationModel model) {
        new ReminderNotifier(context, new NotificationInfo(context, model)).execute(AppUtils.siteUrl + model.getImage());
    }
}
