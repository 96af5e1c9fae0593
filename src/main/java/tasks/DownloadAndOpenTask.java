package tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import fold.utils.NotificationInfo;
import ir.dormeVio.okhttp.ApiClient;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.Notifications;

import requests.UserToken;

/**
 * Downloads the inbox (url = notificationUrl or updateNotificationUrl), stores it for
 * ApiClient.getMessages and records the "notification" change, then opens the given intent on every
 * outcome. A member (expire date still ahead) sends the token, as the profile's other tasks do.
 */
public class DownloadAndOpenTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final Intent intent;
    private final ApiClient dataManager;

    public DownloadAndOpenTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        dataManager = new ApiClient(context);
    }

    @Override
    protected String doInBackground(String... urls) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url(urls[0]);
        if (dataManager.isMember()) {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new UserToken(dataManager.getUser().getToken()))));
        }
        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            Notifications data = new Gson().fromJson(result, Notifications.class);
            if (data != null && data.isSuccess()) {
                // new unread messages are posted as system notifications before the store takes them in
                NotificationInfo.postNew(context, dataManager, data);
                dataManager.saveNotifications(data);
                Change change = new Change();
                change.setTableName("notification");
                change.setOperation(1);
                if (dataManager.isMember()) {
                    change.setSyncState(1);
                    dataManager.addChangeForced(change);
                } else {
                    dataManager.addChange(change);
                }
            }
        } catch (Exception e) {
            // an unreadable answer stores nothing; the screen still opens
        }
        context.startActivity(intent);
    }
}
