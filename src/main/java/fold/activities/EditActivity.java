/*
 * Lets the stored user change the password. The save button checks the two fields, then runs a
 * background task that posts the stored token and the new password as JSON and shows the server's
 * reply in a dialog. While the request runs, the progress bar takes the place of the hidden save
 * button. The task's completion brings the button back, so it cannot be tapped again until the
 * answer arrives.
 */
package fold.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Users;

/**
 * The member's edit screen: a new password (at least 8 characters, typed twice) is posted with
 * the stored token to AppUtils.passwordUrl, and the server's answer is shown.
 */
public class EditActivity extends AppCompatActivity {

    ApiClient dataManager;
    OkHttpClient httpClient;
    EditText passwordField;
    EditText repeatPasswordField;
    ProgressBar progressBar;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        dataManager = new ApiClient(this);
        // Connect, read and write each wait at most 15 seconds; a timeout throws inside
        // doInBackground and ends as the generic server error.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        passwordField = findViewById(R.id.password);
        repeatPasswordField = findViewById(R.id.repeat_password);
        progressBar = findViewById(R.id.progressBar);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordField.getText().toString();
                // Length is checked first, so a short password reports that error even when the
                // two fields differ. For example "abc" fails here, while "abcdefgh" against
                // "abcdefgX" fails on the match below.
                if (password.length() < 8) {
                    showMessage("خطا", "رمز عبور نمی تواند کمتر از 8 حرف باشد.");
                } else if (!password.equals(repeatPasswordField.getText().toString())) {
                    showMessage("خطا", "رمز عبور و تکرار رمز عبور باهم یکسان نمی باشد.");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    // params[0] is the URL and params[1] the password, the order in which
                    // doInBackground reads them.
                    new PasswordTask().execute(AppUtils.passwordUrl, password);
                }
            }
        });
    }

    void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("بله", null)
                .show();
    }

    /** params: the URL and the new password. Returns the response body, or null on any failure. */
    public class PasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                JsonObject json = new JsonObject();
                // With no stored user, getUser returns null and this call throws; the catch below
                // turns that into a null result.
                json.addProperty("token", dataManager.getUser().getToken());
                json.addProperty("password", params[1]);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                Request request = new Request.Builder().url(params[0]).post(body).build();
                // The try-with-resources closes the response once its body has been read into a
                // string.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The button comes back before the reply is parsed, so every outcome below leaves the
            // form usable again.
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            Users users = null;
            try {
                // Gson returns null for a null string, so a failed request leaves users null just
                // as an unparseable body does.
                users = new Gson().fromJson(result, Users.class);
            } catch (Exception e) {
                // shown below as the server error
            }
            // The fields are cleared only on success; a reply with success false shows the
            // server's own message under the error title.
            if (users != null && users.isSuccess()) {
                passwordField.setText("");
                repeatPasswordField.setText("");
                showMessage("تغییر رمز عبور", users.getMessage());
            } else {
                showMessage("خطا", users != null ? users.getMessage() : "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.");
            }
        }
    }
}
