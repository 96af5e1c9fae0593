/*
 * Pairs the success flag with the inbox messages; DownloadAndOpenTask stores the list only when
 * success is true.
 */
package models;

import java.util.List;

import ir.dormeVio.okhttp.Modles.NotificationModel;

/** The server's list of inbox messages. */
public class Notifications {
    boolean success;
    List<NotificationModel> data;

    public boolean isSuccess() {
        return success;
    }

    public List<NotificationModel> getData() {
        return data;
    }
}
