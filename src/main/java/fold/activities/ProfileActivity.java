/*
 * Runs the profile screen. onCreate builds one OkHttp client and an ApiClient, styles the header
 * for the configured calendar type, and attaches click handlers for the inbox, menu, news,
 * dedicated calendar, share, developer, logout, edit and login entries. The online sections first
 * test the stored session's expiry and look for a pending change record. If one is found they
 * start an AsyncTask whose onPostExecute saves the payload, records a Change and then opens the
 * target screen; if none is found the screen opens at once. onResume uses the same expiry test to
 * switch between a logged-in and a logged-out look. The fields httpClient, dataManager, appFont
 * and downloadUrl are shared by the handlers and tasks, so onCreate must have run before any of
 * them is used.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.sellaren.calendar.debug.SellarenActivity;
import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.dormeVio.testcalendar.AllCategoryActivity;
import tasks.DownloadAndOpenTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.EventProductions;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Logout;
import requests.UserToken;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Created in onCreate. Every handler, task and onResume reads the user, change records, stored
     * ids and the production rules through this one instance, so none of them may run before
     * onCreate.
     */
    ApiClient dataManager;

    /**
     * Built once in onCreate with 15-second connect, read and write timeouts, and shared by the
     * logout, menu, news and production tasks. Calls on it use execute(), so they block and must
     * stay in doInBackground, off the UI thread.
     */
    OkHttpClient httpClient;

    /**
     * Loaded from an asset in onCreate. It is applied to the custom title, message and positive
     * button of every alert dialog this activity builds, including the ones built inside the
     * tasks.
     */
    Typeface appFont;

    /**
     * Kept as fields because onResume changes their visibility each time the screen comes to the
     * front. exitLayout and menuLayout are shown only for a valid session; newsLayout is shown
     * only for a valid session and only when news is on in AppConfig.
     */
    RelativeLayout exitLayout;
    RelativeLayout menuLayout;
    RelativeLayout newsLayout;
    RelativeLayout dedicatedCalendarLayout;

    /**
     * Each section icon is set to INVISIBLE while its ProgressBar is shown during a download, and
     * set back to VISIBLE when the task finishes or when no download is needed. INVISIBLE keeps
     * the row's layout from shifting.
     */
    ImageView editIcon;
    ImageView inboxIcon;
    ImageView menuIcon;
    ImageView newsIcon;
    ImageView dedicatedCalendarIcon;

    /**
     * loginIcon, loginOnIcon and loginTitle are visible only in the logged-out look that onResume
     * sets. avatarIcon gets the user's image through Glide only for a valid session.
     */
    ImageView loginIcon;
    ImageView loginOnIcon;
    ImageView avatarIcon;

    /**
     * Each bar sits where its section icon is and is shown while a click handler waits for a
     * download. The menu, news and dedicated calendar tasks hide their own bar again in
     * onPostExecute.
     */
    ProgressBar inboxProgress;
    ProgressBar menuProgress;
    ProgressBar newsProgress;
    ProgressBar dedicatedCalendarProgress;

    /**
     * For a valid session onResume fills these with the user's name and phone. Otherwise it writes
     * placeholder text. inboxTitle switches between two labels under the same rule.
     */
    TextView userName;
    TextView phoneNumber;
    TextView inboxTitle;

    TextView dedicatedCalendarTitle;
    /**
     * Shared by every click handler that starts a download and overwritten on each such click. It
     * holds either an update URL that ends in '/' plus a stored id, or the full list URL for the
     * app id.
     */
    String downloadUrl;

    TextView loginTitle;

    /**
     * Opens the dedicated calendar. The session counts as active only when the stored expiry,
     * parsed as yyyy-MM-dd HH:mm:ss, lies strictly after the current time. If ApiClient allows
     * production for that state, the shift list decides what happens; otherwise a warning dialog
     * with a single button is shown. Each shift is a String array: index 1 is the name shown to
     * the user and index 0 is the value that is stored and passed to MainActivity.
     */
    public void showProductionDialog() {
        User user = dataManager.getUser();
        boolean active = false;

        // Without a stored user, active stays false, and the permission check and the shift lookup
        // below both receive false.
        if (user != null) {
            // SimpleDateFormat uses the device's default time zone, so the expiry string is read
            // as local time. A new formatter is made on each call, and nothing shares it across
            // threads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();

            Date expireDate = null;
            try {
                expireDate = formatter.parse(user.getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // compareTo is negative only when the current time is earlier than the expiry. An
            // expiry equal to now to the millisecond therefore counts as inactive. Example: an
            // expiry one hour ahead gives a negative result, so active becomes true.
            active = (currentDate.compareTo(expireDate) < 0);
        }

        if (dataManager.isProductionAllowed(active)) {
            // Both the preferences and the editor are final so that the anonymous click listener
            // below can capture them. The choice is kept in the private ProductionPrefs file under
            // the keys getActive and getShift.
            final SharedPreferences pref = getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();

            // Called with the same active flag as the permission check, so the shift list matches
            // the session state used to allow access.
            final List<String[]> shifts = dataManager.getProductionShifts(active);

            // Three cases. More than one shift opens a picker. Exactly one shift goes straight to
            // MainActivity. A null or empty list falls through, with no dialog and no navigation.
            if (shifts != null && shifts.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);

                builder.setTitle("تقویم خود را انتخاب کنید:");

                // names follows shifts index by index, so the picker's which argument indexes
                // shifts directly. Example: with three shifts, tapping the second item gives which
                // = 1, and shifts.get(1)[0] is stored.
                String[] names = new String[shifts.size()];
                for (int i = 0; i < shifts.size(); i++) {
                    names[i] = shifts.get(i)[1];
                }

                // Tapping an item closes the picker and runs this listener. The dialog has no
                // buttons but keeps the default cancelable state, so back or an outside touch
                // closes it and nothing is stored or opened.
                builder.setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String value = shifts.get(which)[0];

                        // getActive is written before getShift, and each apply() starts its own
                        // asynchronous disk write. Both values are in memory as soon as apply()
                        // returns, so a read right after sees them.
                        editor.putBoolean("getActive", true);
                        editor.apply();

                        editor.putString("getShift", value);
                        editor.apply();

                        // MainActivity receives the same pair as extras: productionActive set to
                        // true and productionShift set to the chosen value.
                        Intent productionIntent = new Intent(ProfileActivity.this, MainActivity.class);
                        productionIntent.putExtra("productionActive", true);
                        productionIntent.putExtra("productionShift", value);
                        startActivity(productionIntent);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            } else if (shifts != null && shifts.size() > 0) {
                // A single shift is stored and opened without asking, exactly as if it had been
                // picked from the list.
                String value = shifts.get(0)[0];

                editor.putBoolean("getActive", true);
                editor.apply();

                editor.putString("getShift", value);
                editor.apply();

                Intent productionIntent = new Intent(ProfileActivity.this, MainActivity.class);

                productionIntent.putExtra("productionActive", true);
                productionIntent.putExtra("productionShift", value);
                startActivity(productionIntent);
            }

        } else {
            // The title is a plain TextView so that the asset font can be set on it. The 16 dp
            // padding is converted to pixels for the screen: at density 2.0 that is 32 px on each
            // side.
            TextView title = new TextView(ProfileActivity.this);
            title.setText("هشدار");
            title.setTypeface(appFont);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);

            // setCancelable(false) means this dialog closes only through its one positive button.
            // That button's listener is empty, so pressing it only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(ProfileActivity.this)
                    .setCustomTitle(title)
                    .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            // The message view and the positive button (button1) are looked up only after show(),
            // because an AlertDialog creates its content views when it is first shown. Looking
            // them up before show() would return null.
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(appFont);

            Button btn = dialog.findViewById(android.R.id.button1);
            btn.setTypeface(appFont);
            // Color.parseColor reads the six-digit hex string as RGB with full opacity and sets it
            // as the positive button's text color.
            btn.setTextColor(Color.parseColor("#cc4b4c"));
        }
    }

    /**
     * Logs the user out. doInBackground posts the stored token to the URL passed to execute() and
     * returns the raw reply. onPostExecute, on the UI thread, either clears the local session and
     * closes the screen or shows an error dialog.
     */
    public class LogoutTask extends AsyncTask<String, Void, String> {

        /**
         * urls[0] must be the logout endpoint. Returns the response body as text, or null when no
         * user is stored (the task is then cancelled and shows its own error) or anything throws.
         * onPostExecute treats null and "" alike.
         */
        protected String doInBackground(String... urls) {
            try {
                // Gson turns the Logout object built from the user's token into the request's JSON
                // body, and the media type marks it as UTF-8 JSON.
                Gson gson = new Gson();
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                User user = dataManager.getUser();
                if (user == null) {
                    // Cancelled, so onPostExecute adds no server-error dialog; this one is built
                    // on the UI thread, as dialogs must be.
                    cancel(false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            TextView title = new TextView(ProfileActivity.this);
                            title.setText("خطا");
                            title.setTypeface(appFont);
                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(padding, padding, padding, padding);

                            AlertDialog dialog = new AlertDialog.Builder(ProfileActivity.this)
                                    .setCustomTitle(title)
                                    .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                            TextView textView = dialog.findViewById(android.R.id.message);
                            textView.setTypeface(appFont);

                            Button btn = dialog.findViewById(android.R.id.button1);
                            btn.setTypeface(appFont);
                            btn.setTextColor(Color.parseColor("#cc4b4c"));
                        }
                    });
                    return null;
                }

                // The body carries only what Logout holds for the token. post() makes the request
                // a POST to urls[0], which is AppUtils.logoutUrl when the exit handler starts the
                // task.
                RequestBody body = RequestBody.create(mediaType, gson.toJson(new Logout(user.getToken())));
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(urls[0]);
                requestBuilder.post(body);
                // try-with-resources closes the Response, and with it its body, once the text has
                // been read. Any HTTP status returns its body text here, because success is judged
                // only by isSuccess() in onPostExecute. A timeout or network error throws and the
                // outer catch turns it into null.
                try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread, where building dialogs and calling finish() are allowed. The
         * possible outcomes are: a success reply clears all caches and the session and then
         * finishes; a parsed non-success reply shows the server's message; a parsing failure, a
         * null result or an empty result shows the generic server-error text.
         */
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty JSON document and throws on malformed text,
                    // which the catch below turns into the generic dialog. Unknown fields in the
                    // reply are ignored.
                    Users data = gson.fromJson(result, Users.class);

                    if (data != null && data.isSuccess()) {
                        // All five cleared flags (notifications, menu, news, events and profile)
                        // are set before clearSession(). Each section's cached data is then marked
                        // as cleared for the next read through ApiClient.
                        dataManager.setNotificationsCleared(true);
                        dataManager.setMenuCleared(true);
                        dataManager.setNewsCleared(true);
                        dataManager.setEventsCleared(true);
                        dataManager.setProfileCleared(true);

                        dataManager.clearSession();

                        // finish() comes last, after every local change, so the activity closes
                        // only once the session has been cleared.
                        finish();

                    } else {
                        TextView title = new TextView(ProfileActivity.this);
                        title.setText("خطا");
                        title.setTypeface(appFont);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);

                        AlertDialog dialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(title)
                                .setMessage(data != null ? data.getMessage() : "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                        TextView textView = dialog.findViewById(android.R.id.message);
                        textView.setTypeface(appFont);

                        Button btn = dialog.findViewById(android.R.id.button1);
                        btn.setTypeface(appFont);
                        btn.setTextColor(Color.parseColor("#cc4b4c"));
                    }

                } catch (Exception e) {
                    // Reached when parsing throws, or when any step of the success branch throws,
                    // including the cleared flags and clearSession(). In that case finish() is
                    // skipped and the generic text is shown.
                    TextView title = new TextView(ProfileActivity.this);
                    title.setText("خطا");
                    title.setTypeface(appFont);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                    TextView textView = dialog.findViewById(android.R.id.message);
                    textView.setTypeface(appFont);

                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(appFont);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }
            } else {
                // Reached when the request threw, when there was no stored user on a path that was
                // not cancelled, or when the server sent an empty body.
                TextView title = new TextView(ProfileActivity.this);
                title.setText("خطا");
                title.setTypeface(appFont);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                AlertDialog dialog = new AlertDialog.Builder(ProfileActivity.this)
                        .setCustomTitle(title)
                        .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTypeface(appFont);

                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(appFont);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
            }
        }
    }

    /**
     * Downloads the exclusive menu. The request depends on the session. A valid session POSTs the
     * user's token as JSON. An expired session, an expiry equal to now, or no stored user sends a
     * plain GET to the same URL. The result is the body text, or null on any exception.
     */
    public class MenuTask extends AsyncTask<String, Void, String> {

        /**
         * urls[0] is the full menu URL or the update URL with the stored menu id, as built by the
         * menu click handler.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();

                    Date expireDate = null;
                    try {
                        expireDate = formatter.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A positive result means the current time is past the expiry, so the session
                    // is expired and no token is sent.
                    if (currentDate.compareTo(expireDate) > 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // Only the valid-session branch sends a body. The body is Gson's JSON for
                        // a UserToken built from the stored token. post() makes it a POST; the
                        // other branches keep OkHttp's default GET.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new UserToken(user.getToken())));
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        requestBuilder.post(body);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) == 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }

                } else {
                    // No stored user: an anonymous GET to the same URL.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }

            } catch (Exception ex) {
                // Catches anything thrown outside the inner try blocks, such as during the date
                // comparison, and reports it as no result. onPostExecute then takes its null path.
                return null;
            }
        }

        /**
         * Both try paths return, so the tail after the result block only runs when there was no
         * result at all.
         */
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Gson fills Menus from the reply. The payload's own success flag, not the
                    // HTTP status, decides whether it is kept.
                    Menus data = gson.fromJson(result, Menus.class);

                    // The payload is saved only when it parses and isSuccess() holds. An invalid
                    // payload is not saved, but the screen below still opens.
                    if (data != null && data.isSuccess()) {
                        dataManager.saveMenus(data);

                        // The user is read again after saving, because the kind of Change recorded
                        // depends on whether the session is valid at this moment.
                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();

                            Date expireDate = null;
                            try {
                                expireDate = formatter.parse(user.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Expired session: a plain Change for table menu with operation 1,
                            // stored through addChange.
                            if (currentDate.compareTo(expireDate) > 0) {
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else if (currentDate.compareTo(expireDate) < 0) {
                                // Valid session: the Change also gets sync state 1 and is stored
                                // through addChangeForced. That is the only combination this class
                                // records for a logged-in user.
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setOperation(1);
                                change.setSyncState(1);

                                dataManager.addChangeForced(change);

                            } else if (currentDate.compareTo(expireDate) == 0) {
                                // An expiry equal to now records the same plain Change as an
                                // expired session.
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else {
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            }
                        } else {
                            // No stored user: the same plain menu Change as in the expired case.
                            Change change = new Change();

                            change.setTableName("menu");
                            change.setOperation(1);

                            dataManager.addChange(change);
                        }
                    }

                    // The icon and progress bar are switched back before leaving, so the row looks
                    // idle when the user comes back to this screen.
                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgress.setVisibility(View.INVISIBLE);

                    // OnlineActivity opens with exclusive=true in every outcome: saved payload,
                    // rejected payload, or a failure. This is the same extra the menu click
                    // handler sets on a direct launch.
                    Intent menuIntent = new Intent(ProfileActivity.this, OnlineActivity.class);
                    menuIntent.putExtra("exclusive", true);
                    startActivity(menuIntent);

                    return;
                } catch (Exception ex) {
                    // An exception from parsing, saving or recording the Change still opens the
                    // same screen and restores the icon, so the user always reaches the menu.
                    Intent menuIntent = new Intent(ProfileActivity.this, OnlineActivity.class);
                    menuIntent.putExtra("exclusive", true);
                    startActivity(menuIntent);

                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgress.setVisibility(View.INVISIBLE);

                    return;
                }
            }

            // A null or empty result saves nothing and records no Change. The icon comes back and
            // the screen still opens.
            menuIcon.setVisibility(View.VISIBLE);
            menuProgress.setVisibility(View.INVISIBLE);

            Intent menuIntent = new Intent(ProfileActivity.this, OnlineActivity.class);
            menuIntent.putExtra("exclusive", true);
            startActivity(menuIntent);
        }
    }

    /**
     * Follows the same request and result flow as MenuTask, but for news categories. A success
     * payload is saved with saveNewsCategories, the Change names table news_cat, and
     * AllCategoryActivity is opened with exclusive=true in every outcome.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        /**
         * urls[0] comes from the news click handler: the full news categories URL, or the update
         * URL with the stored category id.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();

                    Date expireDate = null;
                    try {
                        expireDate = formatter.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Expired session: a plain GET with no body.
                    if (currentDate.compareTo(expireDate) > 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // Valid session: a POST whose JSON body is Gson's form of a UserToken
                        // built from the stored token, just as in MenuTask.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new UserToken(user.getToken())));
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        requestBuilder.post(body);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) == 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }

                } else {
                    // No stored user: an anonymous GET.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }

            } catch (Exception ex) {
                // Any other exception becomes null, which onPostExecute treats like an empty
                // reply.
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Gson fills NewsCategories from the reply. Fields missing from the JSON keep
                    // their Java defaults, and extra fields are ignored.
                    NewsCategories data = gson.fromJson(result, NewsCategories.class);

                    if (data != null && data.isSuccess()) {
                        // Only a payload whose isSuccess() holds is saved and recorded. Any other
                        // payload still leads to the category screen below.
                        dataManager.saveNewsCategories(data);

                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();

                            Date expireDate = null;
                            try {
                                expireDate = formatter.parse(user.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (currentDate.compareTo(expireDate) > 0) {
                                Change change = new Change();

                                // The table name news_cat is the same key that the news click
                                // handler passes to findChange and findChangeByName.
                                change.setTableName("news_cat");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else if (currentDate.compareTo(expireDate) < 0) {
                                // Valid session: sync state 1 and addChangeForced, as for the
                                // menu.
                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setOperation(1);
                                change.setSyncState(1);

                                dataManager.addChangeForced(change);

                            } else if (currentDate.compareTo(expireDate) == 0) {
                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else {
                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            }
                        } else {
                            // No stored user: a plain news_cat Change through addChange.
                            Change change = new Change();

                            change.setTableName("news_cat");
                            change.setOperation(1);

                            dataManager.addChange(change);
                        }
                    }

                    // The icon and progress bar switch back before AllCategoryActivity opens.
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgress.setVisibility(View.INVISIBLE);

                    Intent menuIntent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                    menuIntent.putExtra("exclusive", true);
                    startActivity(menuIntent);

                    return;
                } catch (Exception ex) {
                    // The catch opens the screen first and restores the icon afterwards. Both
                    // calls run in the same pass on the UI thread, so the order makes no visible
                    // difference.
                    Intent menuIntent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                    menuIntent.putExtra("exclusive", true);
                    startActivity(menuIntent);

                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgress.setVisibility(View.INVISIBLE);

                    return;
                }
            }

            // A null or empty result opens the categories without saving anything.
            Intent menuIntent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
            menuIntent.putExtra("exclusive", true);
            startActivity(menuIntent);

            newsIcon.setVisibility(View.VISIBLE);
            newsProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the dedicated calendar productions with the same session-dependent GET or token
     * POST. On a success payload it saves them and records an eventsProductive Change. In every
     * outcome it then calls showProductionDialog, which reads the shifts through ApiClient.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        /**
         * urls[0] is the production URL or the update URL with the stored production id, as chosen
         * by the dedicated calendar handler.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataManager.getUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();

                    Date expireDate = null;
                    try {
                        expireDate = formatter.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (currentDate.compareTo(expireDate) > 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // Valid session: the token is sent as a JSON body, exactly as in the menu
                        // and news tasks.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new UserToken(user.getToken())));
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        requestBuilder.post(body);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }

                    } else if (currentDate.compareTo(expireDate) == 0) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(urls[0]);
                        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }

                } else {
                    // No stored user: an anonymous GET.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }

            } catch (Exception ex) {
                return null;
            }
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Gson fills EventProductions. A reply that fails to parse skips saving but
                    // still reaches showProductionDialog through the catch.
                    EventProductions data = gson.fromJson(result, EventProductions.class);

                    if (data != null && data.isSuccess()) {
                        // The productions are saved before showProductionDialog runs below, so the
                        // shift list it reads through getProductionShifts can already include this
                        // download.
                        dataManager.saveEventProductions(data);

                        User user = dataManager.getUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();

                            Date expireDate = null;
                            try {
                                expireDate = formatter.parse(user.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (currentDate.compareTo(expireDate) > 0) {
                                Change change = new Change();

                                // eventsProductive is the same key that the dedicated calendar
                                // click handler looks up.
                                change.setTableName("eventsProductive");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else if (currentDate.compareTo(expireDate) < 0) {
                                // Valid session: sync state 1 and addChangeForced.
                                Change change = new Change();

                                change.setTableName("eventsProductive");
                                change.setOperation(1);
                                change.setSyncState(1);

                                dataManager.addChangeForced(change);

                            } else if (currentDate.compareTo(expireDate) == 0) {
                                Change change = new Change();

                                change.setTableName("eventsProductive");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            } else {
                                Change change = new Change();

                                change.setTableName("eventsProductive");
                                change.setOperation(1);

                                dataManager.addChange(change);

                            }
                        } else {
                            // No stored user: a plain eventsProductive Change.
                            Change change = new Change();

                            change.setTableName("eventsProductive");
                            change.setOperation(1);

                            dataManager.addChange(change);

                        }
                    }

                    // showProductionDialog runs even when the payload was rejected. In the
                    // one-shift case it starts MainActivity straight away; otherwise it may show
                    // the picker or the warning. The icon comes back afterwards.
                    showProductionDialog();

                    dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                    dedicatedCalendarProgress.setVisibility(View.INVISIBLE);

                    return;
                } catch (Exception ex) {
                    // The failure path still shows the production dialog, using ApiClient's
                    // current data.
                    showProductionDialog();

                    dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                    dedicatedCalendarProgress.setVisibility(View.INVISIBLE);

                    return;
                }
            }

            // A null or empty result skips saving and goes straight to the production dialog.
            showProductionDialog();

            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
            dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the HTTP client and ApiClient and binds every view field before any listener can
     * fire. onResume, which runs right after, relies on all of these fields being set.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile);

        // The same 15-second limit applies to connecting, reading and writing. A request that
        // stalls in any of these phases throws, and the task returns null.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = clientBuilder.build();

        // The one ApiClient instance for this activity, created with the activity as its Context.
        dataManager = new ApiClient(this);

        // Asset font for dialogs. labelFont below loads the same asset again for the screen's
        // labels.
        appFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        ImageView navigateIcon = findViewById(R.id.navigate);
        // BANK_MELLI_CALENDAR only swaps the navigate icon.
        // SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR makes the header taller, recolors it and
        // swaps the icon. Any other calendar type keeps the layout as inflated.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            navigateIcon.setImageResource(R.drawable.abzar_wo_ico);

        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            View tabHeaderBackground = findViewById(R.id.tab_header_background);
            RelativeLayout header = findViewById(R.id.tab_header);
            // These casts need the header, its background view and the scroll view to be direct
            // children of a FrameLayout in activity_profile. Under any other parent type the cast
            // throws ClassCastException.
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) header.getLayoutParams();
            // 128 dp is converted with the display density: at density 3.0 that is 384 px. The
            // background below uses the same height.
            headerParams.height = (int) (128 * getResources().getDisplayMetrics().density);
            header.setLayoutParams(headerParams);

            FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) tabHeaderBackground.getLayoutParams();
            backgroundParams.height = (int) (128 * getResources().getDisplayMetrics().density);
            tabHeaderBackground.setLayoutParams(backgroundParams);

            // The header band and, below it, the scroll view both take the default_color_naft
            // color, so the taller header and the content share one background.
            tabHeaderBackground.setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));

            NestedScrollView scrollView = findViewById(R.id.scrollView);
            FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The scroll view's top margin equals the new header height, so the content starts
            // right below the header instead of under it.
            scrollParams.topMargin = (int) (128 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(scrollParams);

            scrollView.setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));

            // The navigate icon's parent must be a RelativeLayout for this cast. Its width becomes
            // 66 dp, which is 132 px at density 2.0.
            RelativeLayout.LayoutParams navigateParams = (RelativeLayout.LayoutParams) navigateIcon.getLayoutParams();
            navigateParams.width = (int) (66 * getResources().getDisplayMetrics().density);
            navigateIcon.setLayoutParams(navigateParams);

            navigateIcon.setImageResource(R.drawable.abzar_ico_naft);
        }

        // Opens MenuActivity on every tap, without any session or network check.
        navigateIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent menuIntent = new Intent(ProfileActivity.this, MenuActivity.class);
                startActivity(menuIntent);
            }
        });

        ImageView backIcon = findViewById(R.id.back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Behaves exactly like the system back button.
                onBackPressed();
            }
        });

        TextView appVersion = findViewById(R.id.app_version);
        // Shows the app version from AppUtils between a fixed prefix and suffix.
        appVersion.setText("Sample App Version " + AppUtils.getAppVersion(this) + " - GP");


        RelativeLayout inboxLayout = findViewById(R.id.inbox);
        inboxIcon = findViewById(R.id.inbox_ico);
        inboxProgress = findViewById(R.id.inbox_progress_bar);
        // Offline, or with no pending notification Change, the icon is restored and
        // OneSignalActivity opens at once. Otherwise the download URL is chosen and
        // DownloadAndOpenTask receives both the URL and the intent, and the handler returns
        // without starting the activity itself.
        inboxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent messageInt;
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    // The inbox icon gives way to its progress bar before any lookups, so the tap
                    // shows a response right away.
                    inboxIcon.setVisibility(View.INVISIBLE);
                    inboxProgress.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();

                        Date expireDate = null;
                        try {
                            expireDate = formatter.parse(user.getExpireDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // An expired session (and every non-valid case below) checks findChange.
                        // Only a valid session checks findChangeByName. A non-null result means
                        // notifications are downloaded before the inbox opens.
                        if (currentDate.compareTo(expireDate) > 0) {
                            Object cache = dataManager.findChange("notification");

                            if (cache != null) {
                                // The intent is built before the URL so it can be handed to the
                                // task, which holds both.
                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);

                                // A stored user id selects the update URL, made of
                                // updateNotificationUrl, appId, '/' and the id; for example, id 42
                                // gives a URL ending in '/42'. A null or empty id falls back to
                                // notificationUrl followed by appId.
                                String messageId = dataManager.getUserId();
                                if (messageId != null && !messageId.equals("")) {
                                    downloadUrl = AppUtils.updateNotificationUrl + AppUtils.appId + "/" + messageId;

                                } else {
                                    downloadUrl = AppUtils.notificationUrl + AppUtils.appId;
                                }

                                // Returning here skips the startActivity at the end of the
                                // handler. Without the return, the intent given to
                                // DownloadAndOpenTask would also be launched directly.
                                new DownloadAndOpenTask(ProfileActivity.this, messageInt).execute(downloadUrl);
                                return;

                            } else {
                                // No pending change: the icon is restored and the inbox opens
                                // directly through the startActivity at the end.
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgress.setVisibility(View.INVISIBLE);

                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) < 0) {
                            // Valid session: the lookup goes through findChangeByName, as
                            // described above, with the same key.
                            Object memberCache = dataManager.findChangeByName("notification");

                            if (memberCache != null) {
                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);

                                String messageId = dataManager.getUserId();
                                if (messageId != null && !messageId.equals("")) {
                                    downloadUrl = AppUtils.updateNotificationUrl + AppUtils.appId + "/" + messageId;

                                } else {
                                    downloadUrl = AppUtils.notificationUrl + AppUtils.appId;
                                }

                                new DownloadAndOpenTask(ProfileActivity.this, messageInt).execute(downloadUrl);
                                return;

                            } else {
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgress.setVisibility(View.INVISIBLE);

                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) == 0) {
                            // An expiry equal to now follows the expired path, using findChange.
                            Object cache = dataManager.findChange("notification");

                            if (cache != null) {
                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);

                                String messageId = dataManager.getUserId();
                                if (messageId != null && !messageId.equals("")) {
                                    downloadUrl = AppUtils.updateNotificationUrl + AppUtils.appId + "/" + messageId;

                                } else {
                                    downloadUrl = AppUtils.notificationUrl + AppUtils.appId;
                                }

                                new DownloadAndOpenTask(ProfileActivity.this, messageInt).execute(downloadUrl);
                                return;

                            } else {

                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgress.setVisibility(View.INVISIBLE);

                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            }

                        } else {
                            Object cache = dataManager.findChange("notification");

                            if (cache != null) {
                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);

                                String messageId = dataManager.getUserId();
                                if (messageId != null && !messageId.equals("")) {
                                    downloadUrl = AppUtils.updateNotificationUrl + AppUtils.appId + "/" + messageId;

                                } else {
                                    downloadUrl = AppUtils.notificationUrl + AppUtils.appId;
                                }

                                new DownloadAndOpenTask(ProfileActivity.this, messageInt).execute(downloadUrl);
                                return;

                            } else {
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgress.setVisibility(View.INVISIBLE);

                                messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                            }
                        }

                    } else {
                        // No stored user: the same findChange lookup and URL choice as for an
                        // expired session.
                        Object cache = dataManager.findChange("notification");

                        if (cache != null) {
                            messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);

                            String messageId = dataManager.getUserId();
                            if (messageId != null && !messageId.equals("")) {
                                downloadUrl = AppUtils.updateNotificationUrl + AppUtils.appId + "/" + messageId;

                            } else {
                                downloadUrl = AppUtils.notificationUrl + AppUtils.appId;
                            }

                            new DownloadAndOpenTask(ProfileActivity.this, messageInt).execute(downloadUrl);
                            return;

                        } else {
                            inboxIcon.setVisibility(View.VISIBLE);
                            inboxProgress.setVisibility(View.INVISIBLE);

                            messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                        }
                    }

                } else {
                    // Offline: the icon is reset and the inbox opens without a download.
                    inboxIcon.setVisibility(View.VISIBLE);
                    inboxProgress.setVisibility(View.INVISIBLE);

                    messageInt = new Intent(ProfileActivity.this, OneSignalActivity.class);
                }

                // Reached only on paths that did not hand the intent to DownloadAndOpenTask, so
                // each tap launches the inbox once.
                startActivity(messageInt);
            }
        });

        RelativeLayout shareLayout = findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An empty VM policy allows sharing the APK through a file:// URI
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                // The APK file found through the package manager is sent with ACTION_SEND through
                // a chooser titled with R.string.sharing.
                PackageManager pm = getPackageManager();

                try {
                    ApplicationInfo info = pm.
                            getApplicationInfo(getPackageName(), 0);
                    // publicSourceDir is the path of this app's installed APK file. That file is
                    // what gets shared.
                    File file = new File(info.publicSourceDir);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The APK MIME type lets the chooser list apps that accept Android package
                    // files. EXTRA_STREAM carries the file's URI.
                    intent.setType("application/vnd.android.package-archive");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                    startActivity(Intent.createChooser(intent, getString(R.string.sharing)));

                } catch (PackageManager.NameNotFoundException e) {
                    // If the lookup of this app's own package throws, only the stack trace is
                    // printed and no chooser opens.
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout developerLayout = findViewById(R.id.develop);
        developerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens SellarenActivity, with no checks.
                Intent devIntent = new Intent(ProfileActivity.this, SellarenActivity.class);
                startActivity(devIntent);
            }
        });

        exitLayout = findViewById(R.id.exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap creates a new LogoutTask, because an AsyncTask instance can run only
                // once; calling execute() on it a second time throws IllegalStateException.
                LogoutTask lt = new ProfileActivity.LogoutTask();
                // logoutUrl arrives in doInBackground as urls[0].
                lt.execute(AppUtils.logoutUrl);
            }
        });

        // A second Typeface from the same asset, used only for the static labels on the screen.
        Typeface labelFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        userName = findViewById(R.id.user_name);
        userName.setTypeface(labelFont);

        phoneNumber = findViewById(R.id.phone_number);
        phoneNumber.setTypeface(labelFont);

        inboxTitle = findViewById(R.id.inbox_title);
        inboxTitle.setTypeface(labelFont);

        dedicatedCalendarTitle = findViewById(R.id.dedicated_calendar_title);
        dedicatedCalendarTitle.setTypeface(labelFont);

        TextView shareTitle = findViewById(R.id.share_title);
        shareTitle.setTypeface(labelFont);

        TextView exitTitle = findViewById(R.id.exit_title);
        exitTitle.setTypeface(labelFont);

        TextView developTitle = findViewById(R.id.develop_title);
        developTitle.setTypeface(labelFont);

        editIcon = findViewById(R.id.edit);
        // Opens EditActivity. onResume shows this icon only for a valid session.
        editIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent editInt = new Intent(ProfileActivity.this, EditActivity.class);
                startActivity(editInt);
            }
        });

        loginIcon = findViewById(R.id.login);
        // Opens LoginActivity. When the user comes back, onResume reads the user again and
        // switches to the logged-in look if the new expiry lies ahead.
        loginIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent loginInt = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(loginInt);
            }
        });
        loginOnIcon = findViewById(R.id.login_on);
        loginTitle = findViewById(R.id.login_title);

        loginTitle.setTypeface(labelFont);

        // These menu, news and dedicated calendar views are bound before onCreate returns. That
        // matters because onResume runs next and sets the layouts' visibility.
        menuLayout = findViewById(R.id.menu);
        menuIcon = findViewById(R.id.menu_ico);
        menuProgress = findViewById(R.id.menu_progress_bar);

        newsLayout = findViewById(R.id.news);
        newsIcon = findViewById(R.id.news_ico);
        newsProgress = findViewById(R.id.news_progress_bar);

        dedicatedCalendarLayout = findViewById(R.id.dedicated_calendar);
        dedicatedCalendarIcon = findViewById(R.id.dedicated_calendar_ico);
        dedicatedCalendarProgress = findViewById(R.id.dedicated_calendar_progress_bar);

        // When online, the icon gives way to the progress bar and the session state picks the
        // change lookup. A found menu Change starts MenuTask and returns, and MenuTask's
        // onPostExecute later restores the icon. With no Change, the icon comes back and
        // OnlineActivity opens directly. Offline, OnlineActivity opens and the icon is never
        // hidden.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuInt;
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    menuIcon.setVisibility(View.INVISIBLE);
                    menuProgress.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();

                        Date expireDate = null;
                        try {
                            expireDate = formatter.parse(user.getExpireDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // An expired session looks up the menu Change with findChange. Only the
                        // valid-session branch below uses findChangeByName.
                        if (currentDate.compareTo(expireDate) > 0) {
                            Object cache = dataManager.findChange("menu");
                            if (cache != null) {
                                // A stored menu id selects the update URL, made of updateMenuUrl,
                                // appId, '/' and the id; for example, id 7 gives a URL ending in
                                // '/7'. A null or empty id uses menuUrl followed by appId.
                                String menuId = dataManager.getMenuId();

                                if (menuId != null && !menuId.equals("")) {
                                    downloadUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuId;

                                } else {
                                    downloadUrl = AppUtils.menuUrl + AppUtils.appId;
                                }

                                // A new MenuTask for each tap. The return skips the direct launch
                                // at the end of the handler, so OnlineActivity is started only
                                // once, by the task.
                                MenuTask mt = new ProfileActivity.MenuTask();
                                mt.execute(downloadUrl);
                                return;

                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgress.setVisibility(View.INVISIBLE);

                                menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) < 0) {
                            // Valid session: findChangeByName replaces findChange. This matches
                            // the forced Change that MenuTask records for a logged-in user.
                            Object memberCache = dataManager.findChangeByName("menu");
                            if (memberCache != null) {
                                String menuId = dataManager.getMenuId();

                                if (menuId != null && !menuId.equals("")) {
                                    downloadUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuId;

                                } else {
                                    downloadUrl = AppUtils.menuUrl + AppUtils.appId;
                                }

                                MenuTask mt = new ProfileActivity.MenuTask();
                                mt.execute(downloadUrl);
                                return;

                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgress.setVisibility(View.INVISIBLE);

                                menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) == 0) {
                            // An expiry equal to now follows the expired path.
                            Object cache = dataManager.findChange("menu");
                            if (cache != null) {
                                String menuId = dataManager.getMenuId();

                                if (menuId != null && !menuId.equals("")) {
                                    downloadUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuId;

                                } else {
                                    downloadUrl = AppUtils.menuUrl + AppUtils.appId;
                                }

                                MenuTask mt = new ProfileActivity.MenuTask();
                                mt.execute(downloadUrl);
                                return;

                            } else {

                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgress.setVisibility(View.INVISIBLE);

                                menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }

                        } else {
                            Object cache = dataManager.findChange("menu");
                            if (cache != null) {
                                String menuId = dataManager.getMenuId();

                                if (menuId != null && !menuId.equals("")) {
                                    downloadUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuId;

                                } else {
                                    downloadUrl = AppUtils.menuUrl + AppUtils.appId;
                                }

                                MenuTask mt = new ProfileActivity.MenuTask();
                                mt.execute(downloadUrl);
                                return;

                            } else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgress.setVisibility(View.INVISIBLE);

                                menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }

                    } else {
                        // No stored user: the same findChange lookup and URL rules as for an
                        // expired session.
                        Object cache = dataManager.findChange("menu");
                        if (cache != null) {
                            String menuId = dataManager.getMenuId();

                            if (menuId != null && !menuId.equals("")) {
                                downloadUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuId;

                            } else {
                                downloadUrl = AppUtils.menuUrl + AppUtils.appId;
                            }

                            MenuTask mt = new ProfileActivity.MenuTask();
                            mt.execute(downloadUrl);
                            return;

                        } else {
                            menuIcon.setVisibility(View.VISIBLE);
                            menuProgress.setVisibility(View.INVISIBLE);

                            menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                        }
                    }

                } else {
                    // Offline: no download starts and the icon stays visible.
                    menuInt = new Intent(ProfileActivity.this, OnlineActivity.class);
                }

                // exclusive=true is set on every direct launch, the same extra MenuTask sets when
                // it opens the screen.
                menuInt.putExtra("exclusive", true);
                startActivity(menuInt);
            }
        });

        // Works like the menu handler, but with the key news_cat, getNewsCategoryId, the news
        // category URLs, NewsCategoriesTask and AllCategoryActivity.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsInt;
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    newsIcon.setVisibility(View.INVISIBLE);
                    newsProgress.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();

                        Date expireDate = null;
                        try {
                            expireDate = formatter.parse(user.getExpireDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (currentDate.compareTo(expireDate) > 0) {
                            Object cache = dataManager.findChange("news_cat");
                            if (cache != null) {
                                // A stored category id selects the update URL; for example, id 3
                                // gives updateNewsCategoriesUrl, appId and '/3'. A null or empty
                                // id uses newsCategoriesUrl followed by appId.
                                String newsCatId = dataManager.getNewsCategoryId();

                                if (newsCatId != null && !newsCatId.equals("")) {
                                    downloadUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appId + "/" + newsCatId;

                                } else {
                                    downloadUrl = AppUtils.newsCategoriesUrl + AppUtils.appId;
                                }

                                // A new task for each tap. The return leaves the progress bar for
                                // the task to clear and avoids a second launch.
                                NewsCategoriesTask nct = new ProfileActivity.NewsCategoriesTask();
                                nct.execute(downloadUrl);
                                return;

                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);

                                newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) < 0) {
                            // Valid session: findChangeByName, matching the forced news_cat Change
                            // that NewsCategoriesTask records.
                            Object memberCache = dataManager.findChangeByName("news_cat");
                            if (memberCache != null) {
                                String newsCatId = dataManager.getNewsCategoryId();

                                if (newsCatId != null && !newsCatId.equals("")) {
                                    downloadUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appId + "/" + newsCatId;

                                } else {
                                    downloadUrl = AppUtils.newsCategoriesUrl + AppUtils.appId;
                                }

                                NewsCategoriesTask nct = new ProfileActivity.NewsCategoriesTask();
                                nct.execute(downloadUrl);
                                return;

                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);

                                newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }

                        } else if (currentDate.compareTo(expireDate) == 0) {
                            Object cache = dataManager.findChange("news_cat");
                            if (cache != null) {
                                String newsCatId = dataManager.getNewsCategoryId();

                                if (newsCatId != null && !newsCatId.equals("")) {
                                    downloadUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appId + "/" + newsCatId;

                                } else {
                                    downloadUrl = AppUtils.newsCategoriesUrl + AppUtils.appId;
                                }

                                NewsCategoriesTask nct = new ProfileActivity.NewsCategoriesTask();
                                nct.execute(downloadUrl);
                                return;

                            } else {

                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);

                                newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }

                        } else {
                            Object cache = dataManager.findChange("news_cat");
                            if (cache != null) {
                                String newsCatId = dataManager.getNewsCategoryId();

                                if (newsCatId != null && !newsCatId.equals("")) {
                                    downloadUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appId + "/" + newsCatId;

                                } else {
                                    downloadUrl = AppUtils.newsCategoriesUrl + AppUtils.appId;
                                }

                                NewsCategoriesTask nct = new ProfileActivity.NewsCategoriesTask();
                                nct.execute(downloadUrl);
                                return;

                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);

                                newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }
                        }

                    } else {
                        // No stored user: the same plain lookup as for an expired session.
                        Object cache = dataManager.findChange("news_cat");
                        if (cache != null) {
                            String newsCatId = dataManager.getNewsCategoryId();

                            if (newsCatId != null && !newsCatId.equals("")) {
                                downloadUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appId + "/" + newsCatId;

                            } else {
                                downloadUrl = AppUtils.newsCategoriesUrl + AppUtils.appId;
                            }

                            NewsCategoriesTask nct = new ProfileActivity.NewsCategoriesTask();
                            nct.execute(downloadUrl);
                            return;

                        } else {
                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgress.setVisibility(View.INVISIBLE);

                            newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                        }
                    }

                } else {
                    // Offline: AllCategoryActivity opens with no download and the icon untouched.
                    newsInt = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                }

                newsInt.putExtra("exclusive", true);
                startActivity(newsInt);
            }
        });

        TextView menuTitle = findViewById(R.id.menu_title);
        menuTitle.setTypeface(labelFont);

        TextView newsTitle = findViewById(R.id.news_title);
        newsTitle.setTypeface(labelFont);

        avatarIcon = findViewById(R.id.avatar);

        // Has the same shape as the menu handler, but every path without a download calls
        // showProductionDialog instead of starting an activity. Because of this, the handler has
        // no final launch of its own.
        dedicatedCalendarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    dedicatedCalendarIcon.setVisibility(View.INVISIBLE);
                    dedicatedCalendarProgress.setVisibility(View.VISIBLE);

                    User user = dataManager.getUser();
                    if (user != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();

                        Date expireDate = null;
                        try {
                            expireDate = formatter.parse(user.getExpireDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (currentDate.compareTo(expireDate) > 0) {
                            Object cache = dataManager.findChange("eventsProductive");
                            if (cache != null) {
                                // A stored production id selects the update URL; for example, id 5
                                // gives updateProductionUrl, appId and '/5'. A null or empty id
                                // uses productionUrl followed by appId.
                                String productiveId = dataManager.getProductionId();

                                if (productiveId != null && !productiveId.equals("")) {
                                    downloadUrl = AppUtils.updateProductionUrl + AppUtils.appId + "/" + productiveId;

                                } else {
                                    downloadUrl = AppUtils.productionUrl + AppUtils.appId;
                                }

                                // The return leaves the progress bar on; EventProductionsTask
                                // clears it after showing the dialog.
                                EventProductionsTask ept = new ProfileActivity.EventProductionsTask();
                                ept.execute(downloadUrl);
                                return;

                            } else {
                                // No pending change: the dialog works from ApiClient's current
                                // shift data, and then the icon comes back.
                                showProductionDialog();

                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
                            }

                        } else if (currentDate.compareTo(expireDate) < 0) {
                            // Valid session: findChangeByName, matching the forced
                            // eventsProductive Change recorded by the task.
                            Object memberCache = dataManager.findChangeByName("eventsProductive");
                            if (memberCache != null) {
                                String productiveId = dataManager.getProductionId();

                                if (productiveId != null && !productiveId.equals("")) {
                                    downloadUrl = AppUtils.updateProductionUrl + AppUtils.appId + "/" + productiveId;

                                } else {
                                    downloadUrl = AppUtils.productionUrl + AppUtils.appId;
                                }

                                EventProductionsTask ept = new ProfileActivity.EventProductionsTask();
                                ept.execute(downloadUrl);
                                return;

                            } else {
                                showProductionDialog();

                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
                            }

                        } else if (currentDate.compareTo(expireDate) == 0) {
                            Object cache = dataManager.findChange("eventsProductive");
                            if (cache != null) {
                                String productiveId = dataManager.getProductionId();

                                if (productiveId != null && !productiveId.equals("")) {
                                    downloadUrl = AppUtils.updateProductionUrl + AppUtils.appId + "/" + productiveId;

                                } else {
                                    downloadUrl = AppUtils.productionUrl + AppUtils.appId;
                                }

                                EventProductionsTask ept = new ProfileActivity.EventProductionsTask();
                                ept.execute(downloadUrl);
                                return;

                            } else {
                                showProductionDialog();

                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            Object cache = dataManager.findChange("eventsProductive");
                            if (cache != null) {
                                String productiveId = dataManager.getProductionId();

                                if (productiveId != null && !productiveId.equals("")) {
                                    downloadUrl = AppUtils.updateProductionUrl + AppUtils.appId + "/" + productiveId;

                                } else {
                                    downloadUrl = AppUtils.productionUrl + AppUtils.appId;
                                }

                                EventProductionsTask ept = new ProfileActivity.EventProductionsTask();
                                ept.execute(downloadUrl);
                                return;

                            } else {
                                showProductionDialog();

                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
                            }
                        }

                    } else {
                        // No stored user: the same plain lookup as for an expired session.
                        Object cache = dataManager.findChange("eventsProductive");
                        if (cache != null) {
                            String productiveId = dataManager.getProductionId();

                            if (productiveId != null && !productiveId.equals("")) {
                                downloadUrl = AppUtils.updateProductionUrl + AppUtils.appId + "/" + productiveId;

                            } else {
                                downloadUrl = AppUtils.productionUrl + AppUtils.appId;
                            }

                            EventProductionsTask ept = new ProfileActivity.EventProductionsTask();
                            ept.execute(downloadUrl);
                            return;

                        } else {
                            showProductionDialog();

                            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                            dedicatedCalendarProgress.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // Offline: the dialog runs at once, and the icon was never hidden.
                    showProductionDialog();
                }
            }
        });

        FrameLayout userProfile = findViewById(R.id.user_profile);
        // When messages are turned off in AppConfig, the whole user profile frame is hidden.
        if (AppConfig.messageMode == AppConfig.MessageMode.OFF) {
            userProfile.setVisibility(View.GONE);
        }

        // The dedicated calendar row is removed when the feature is off in AppConfig. Its listener
        // stays attached, but a view set to GONE cannot be tapped.
        if (AppConfig.dedicatedCalendarToggle == AppConfig.DedicatedCalendarToggle.OFF) {
            dedicatedCalendarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the screen comes to the front, including after LoginActivity, EditActivity or
     * a failed logout, so the look always follows the current session. Only a valid session
     * returns early; every other path ends at the placeholder text at the bottom.
     */
    protected void onResume() {
        super.onResume();

        User user = dataManager.getUser();
        if (user != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();

            Date expireDate = null;
            try {
                expireDate = formatter.parse(user.getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Expired session: the logged-out look. Edit and exit are hidden, the login controls
            // are shown, and the menu row is removed.
            if (currentDate.compareTo(expireDate) > 0) {
                editIcon.setVisibility(View.GONE);

                exitLayout.setVisibility(View.GONE);

                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);

                menuLayout.setVisibility(View.GONE);

                // newsLayout changes only when news is on in AppConfig; otherwise it keeps the
                // visibility it was inflated with.
                if (AppConfig.newsToggle == AppConfig.NewsToggle.ON) {
                    newsLayout.setVisibility(View.GONE);
                }

            } else if (currentDate.compareTo(expireDate) < 0) {
                // Valid session: the logged-in look. Edit, exit and the menu are shown and the
                // login controls are removed.
                editIcon.setVisibility(View.VISIBLE);

                exitLayout.setVisibility(View.VISIBLE);

                loginIcon.setVisibility(View.GONE);
                loginOnIcon.setVisibility(View.GONE);
                loginTitle.setVisibility(View.GONE);

                menuLayout.setVisibility(View.VISIBLE);

                if (AppConfig.newsToggle == AppConfig.NewsToggle.ON) {
                    newsLayout.setVisibility(View.VISIBLE);
                }

                // The last name is shown first, then a space and the first name.
                userName.setText(user.getLastName() + " " + user.getFirstName());
                phoneNumber.setText(user.getPhone());

                inboxTitle.setText("پیام های اختصاصی");

                // Glide loads siteUrl plus the user's image path into the avatar, center-cropped,
                // and shows the user icon placeholder until it loads. with(avatarIcon) ties the
                // request to that view's lifecycle.
                Glide.with(avatarIcon)
                        .load(AppUtils.siteUrl + user.getImage())
                        .centerCrop()
                        .placeholder(R.drawable.user_ico)
                        .into(avatarIcon);
                // The return skips the placeholder text at the end, which would otherwise
                // overwrite the name, phone and inbox title just set.
                return;

            } else if (currentDate.compareTo(expireDate) == 0) {
                // An expiry equal to now, to the millisecond, gets the same logged-out look as an
                // expired one.
                editIcon.setVisibility(View.GONE);

                exitLayout.setVisibility(View.GONE);

                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);

                menuLayout.setVisibility(View.GONE);

                if (AppConfig.newsToggle == AppConfig.NewsToggle.ON) {
                    newsLayout.setVisibility(View.GONE);
                }

            } else {
                return;
            }

        } else {
            // No stored user: the same logged-out look.
            editIcon.setVisibility(View.GONE);

            exitLayout.setVisibility(View.GONE);

            loginIcon.setVisibility(View.VISIBLE);
            loginOnIcon.setVisibility(View.VISIBLE);
            loginTitle.setVisibility(View.VISIBLE);

            menuLayout.setVisibility(View.GONE);

            if (AppConfig.newsToggle == AppConfig.NewsToggle.ON) {
                newsLayout.setVisibility(View.GONE);
            }
        }

        // The shared ending for every logged-out path: placeholder name text, a masked phone
        // pattern and the general inbox title, which replace any values from an earlier valid
        // session.
        userName.setText("شما وارد نشده اید.");
        phoneNumber.setText("---- --- ----");

        inboxTitle.setText("صندوق پیام ها");
    }

}
