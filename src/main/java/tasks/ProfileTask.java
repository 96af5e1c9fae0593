package tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import fold.activities.ProfileActivity;
import ir.dormeVio.okhttp.ApiClient;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.User;
import models.Users;

import requests.UserToken;

/**
 * Asks the server (url = AppUtils.existsUrl) about the stored user's token, then opens
 * ProfileActivity. A known token refreshes the stored user; a token the server refuses drops the
 * session; no answer (offline) keeps it as it is.
 */
public class ProfileTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final ApiClient dataManager;

    public ProfileTask(Activity activity) {
        this.activity = activity;
        dataManager = new ApiClient(activity);
    }

    @Override
    protected String doInBackground(String... urls) {
        User user = dataManager.getUser();
        if (user == null) {
            return null;
        }
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new UserToken(user.getToken())));
        Request request = new Request.Builder().url(urls[0]).post(body).build();
        try (Response response = httpClient.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            Users users = new Gson().fromJson(result, Users.class);
            if (users != null && users.isSuccess()) {
                dataManager.saveUsers(users);
            } else if (users != null) {
                dataManager.clearSession();
            }
        } catch (Exception e) {
            // an unreadable answer keeps the stored user
        }
        activity.startActivity(new Intent(activity, ProfileActivity.class));
    }
}
