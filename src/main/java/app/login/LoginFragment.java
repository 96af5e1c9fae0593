/*
 * Runs a login screen. The login button checks the user name and password fields, then posts the
 * credentials as JSON. On success the returned users are stored through the shared ApiClient and
 * ProfileActivity opens. After storing the users, the code looks up change records for four tables
 * and starts a background fetch for each one it finds. Each fetch sends a GET, or a POST carrying
 * the user's token, depending on how now compares with the stored user's expire date, then saves
 * the parsed result and records a Change for its table. One OkHttpClient built in onCreate carries
 * every request. Login failures end in an error dialog and bring the login button back.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import fold.activities.ProfileActivity;

import ir.sellaren.calendar.zagroskosar.R;
import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Login;
import requests.UserToken;

/**
 * The inner task classes are non-static, so they reach this fragment's client, store, context and
 * views directly. Those fields must be set by onAttach, onCreate and onCreateView before any task
 * runs.
 */
public class LoginFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreate and onCreateView. It is the context for every
     * error dialog and the argument to CalendarConverter in EventsTask.
     */
    private Context context;
    /**
     * Hidden while a login request is running and shown again on each failure path, so the user
     * cannot start a second LoginTask from the same screen.
     */
    Button loginButton;
    /**
     * Read twice: by the click listener to validate, and by LoginTask.doInBackground to build the
     * request. The values sent are whatever the fields hold when the background work starts.
     */
    EditText userNameInput, passwordInput;
    /**
     * Only its checked state is used, as the last argument of the Login request body.
     */
    RadioButton rememberCheckBox;
    /**
     * Shown once validation passes and hidden again on each LoginTask failure path; the success
     * path does not hide it.
     */
    ProgressBar progressBar;
    /**
     * Loaded in onCreateView and null before that, so anything styled with it must be built after
     * the view exists.
     */
    Typeface font;
    /**
     * Shared by LoginTask and all four fetch tasks, so every request has the same timeouts.
     */
    OkHttpClient httpClient;
    /**
     * Holds the last URL assigned in LoginTask.onPostExecute. Each task gets its URL as the
     * execute argument, so a later assignment does not change a task that has already started.
     */
    String pendingUrl;
    /**
     * One store instance holds the logged-in user, the per-table Change records and the fetched
     * data; every task reads and writes through it.
     */
    ApiClient sessionStore;

    /**
     * Builds the HTTP client and the store before any view exists, so both are ready by the time
     * the login button can be pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connect, read and write timeouts are each 15 seconds. A call that exceeds one throws,
        // and every task turns that into a null result.
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(15, TimeUnit.SECONDS);
        b.readTimeout(15, TimeUnit.SECONDS);
        b.writeTimeout(15, TimeUnit.SECONDS);
        httpClient=b.build();

        // getActivity() is non-null here because onCreate runs after onAttach.
        sessionStore=new ApiClient(getActivity());
    }
    /**
     * Inflates the login layout, binds the fields, applies the font and installs the click handler
     * that validates input and starts LoginTask. The view is inflated without being attached to
     * container, because the fragment manager attaches it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_login, container, false);
        // The font is loaded from the activity's assets on every view creation and applied to the
        // inputs, the button and each error dialog.
        font=Typeface.createFromAsset(getActivity().getAssets(), "BYekan.ttf");
        // Each cast must match the widget type declared in fragment_login; a mismatch throws
        // ClassCastException while the view is being created.
        userNameInput=(EditText) view.findViewById(R.id.user_name);
        passwordInput=(EditText) view.findViewById(R.id.password);
        rememberCheckBox=(RadioButton) view.findViewById(R.id.remember);
        userNameInput.setTypeface(font);
        passwordInput.setTypeface(font);
        rememberCheckBox.setTypeface(font);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        // The same button starts the request and is swapped with the progress bar while the
        // request runs.
        loginButton=(Button) view.findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the branch that passes every check returns early. Every other branch sets
                // alertMessage and falls through to the dialog code below.
                String alertMessage;
                // The checks run in this order and stop at the first failure: empty user name,
                // user name shorter than 4 characters, empty password, then password length. For
                // example, user name "abc" fails the second check whatever the password is. User
                // name "abcd" with a 7-character password reaches the final else.
                if(userNameInput.getText().toString().equals("")) {
                    // Message for an empty user name field.
                    alertMessage = "شماره همراه وارد نشده است.";
                }else if (userNameInput.getText().toString().length() < 4){
                    // Message for a user name of 1 to 3 characters.
                    alertMessage = "نام کاربری به درستی وارد نشده است.";
                }else if (passwordInput.getText().toString().equals("")){
                    // Message for an empty password field.
                    alertMessage = "رمز عبور وارد نشده است.";
                }else if (passwordInput.getText().toString().length() >= 8){
                    //make request
                    progressBar.setVisibility(View.VISIBLE);
                    // Hiding the button before the task starts means a second tap cannot queue
                    // another LoginTask while this one is pending.
                    loginButton.setVisibility(View.GONE);
                    // A password of 8 or more characters is the only way to reach the network.
                    // LoginTask posts the credentials to AppUtils.loginUrl.
                    new LoginTask().execute(AppUtils.loginUrl);
                    // Returning here skips the dialog; LoginTask.onPostExecute reports success or
                    // failure later.
                    return;
                }else{
                    // Reached for a non-empty password of 1 to 7 characters.
                    alertMessage = "رمز عبور به درستی وارد نشده است.";
                }
                // A custom TextView is used for the title so it can carry the app font.
                TextView titleTextView= new TextView(context);
                titleTextView.setText("خطا");
                titleTextView.setTypeface(font);
                // using TypedValue for the dimension
                int dimension=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                // The padding is 16dp converted to pixels and truncated to an int. On a display
                // with density 2.0 that gives 32 pixels on each side.
                titleTextView.setPadding(dimension, dimension, dimension, dimension);
                // The dialog is not cancelable, so back or a tap outside does not close it; only
                // the positive button does. Its listener adds nothing beyond the default
                // dismissal.
                AlertDialog alert=new AlertDialog.Builder(context)
                        .setCustomTitle(titleTextView)
                        .setMessage(alertMessage)
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            // Empty on purpose: pressing the button only closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // Looked up only after show(), because the dialog's message and button views are
                // created when it is shown; before that, findViewById returns null.
                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                textView.setTypeface(font);

                // android.R.id.button1 is the dialog's positive button. It gets the app font and
                // the color #cc4b4c.
                Button button = (Button) alert.findViewById(android.R.id.button1);
                button.setTypeface(font);
                button.setTextColor(Color.parseColor("#cc4b4c"));
            }
        });
        loginButton.setTypeface(font);
        return view;
    }

    /**
     * Keeps the host context for dialogs and calendar syncing. It is called before onCreate, so
     * context is set before any view or task uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * Fetches news categories. The request shape depends on how now compares with the user's
     * expire date. An expire date in the future sends a POST with the user's token as JSON. Any
     * other case sends a plain GET, and so does having no stored user. Any failure returns null.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on a background thread, so it may block on the network. params[0] is the full URL,
         * built in LoginTask as newsCategoriesUrl followed by appId.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Reads the user that LoginTask stored before starting this task.
                User user=sessionStore.getUser();
                if(user!=null){
                    // Parses in the device's default time zone. The expire date must match this
                    // pattern exactly.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // now is taken once, so all three comparisons below are made against the same
                    // instant.
                    Date now = new Date();
                    Date today = null;
                    try {
                        // If the expire date cannot be parsed, today stays null. The compareTo below
                        // then throws NullPointerException, and the outer catch turns that into a
                        // null result.
                        today = dateFormat.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // compareTo above 0 means now is later than the expire date. Below 0 means
                    // the expire date is still in the future.
                    if(now.compareTo(today) > 0){
                        // Expire date in the past: a plain GET with no token.
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        // try-with-resources closes the Response and its body. A network error or
                        // timeout throws inside and becomes a null result.
                        try (Response response = httpClient.newCall(request).execute()) {
                            // string() reads the whole body into memory. OkHttp does not throw for
                            // HTTP error statuses, so a 4xx or 5xx body comes back like any other
                            // and is left for onPostExecute to parse.
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) < 0){
                        Request request=null;
                        Gson gson = new Gson();
                        // The token comes from the stored user; the same UserToken JSON shape is
                        // sent by all four fetch tasks.
                        UserToken userToken=new UserToken(user.getToken());
                        // The media type sets the Content-Type to JSON and encodes the Gson output
                        // as UTF-8.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(userToken) );
                        request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) == 0){
                        // Expire date equal to now to the millisecond: handled like the past case,
                        // with a GET and no token.
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }else{
                    // No stored user, so there is no token: a plain GET.
                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                // Catches anything not handled inside, including the NullPointerException from
                // comparing with an expire date that could not be parsed.
                return null;
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. A null or empty result is dropped without
         * any message, unlike LoginTask, which shows a dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            if(result!=null) {
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        // Gson maps the JSON into NewsCategories. Malformed JSON throws, and the
                        // empty catch below swallows it, so nothing is saved or recorded.
                        NewsCategories newsCategories = gson.fromJson(result, NewsCategories.class);
                        if (newsCategories != null) {
                            // Only a reply whose success flag is true is saved. A failed reply
                            // leaves the stored categories and change records as they were.
                            if (newsCategories.isSuccess()) {
                                // The categories are saved first and the news_cat Change is
                                // recorded after them, so the record never comes before the data
                                // it refers to.
                                sessionStore.saveNewsCategories(newsCategories);
                                // The user is read again rather than passed from doInBackground,
                                // so the change record follows the expire date as stored now.
                                User user = sessionStore.getUser();
                                if (user != null) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date now = new Date();
                                    Date today = null;
                                    try {
                                        // If this date cannot be parsed, today stays null and the
                                        // comparison below throws. The empty catch swallows that
                                        // after the categories are saved but before any Change is
                                        // recorded.
                                        today = dateFormat.parse(user.getExpireDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (now.compareTo(today) > 0) {
                                        // Expire date in the past: a Change named news_cat with
                                        // operation 1 goes to addChange, with no sync state set.
                                        Change change=new Change();
                                        change.setTableName("news_cat");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    } else if (now.compareTo(today) < 0) {
                                        // Expire date in the future: the only branch that sets
                                        // syncState to 1 and calls addChangeForced instead of
                                        // addChange.
                                        Change change=new Change();
                                        change.setTableName("news_cat");
                                        change.setOperation(1);
                                        change.setSyncState(1);
                                        sessionStore.addChangeForced(change);

                                    } else if (now.compareTo(today) == 0) {
                                        // Equal instants record the same Change as the past case.
                                        Change change=new Change();
                                        change.setTableName("news_cat");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);

                                    } else {
                                        Change change=new Change();
                                        change.setTableName("news_cat");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    }
                                }else{
                                    // No stored user: addChange without a sync state, as in the
                                    // past case.
                                    Change change=new Change();
                                    change.setTableName("news_cat");
                                    change.setOperation(1);
                                    sessionStore.addChange(change);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches event productions with the same request rule as NewsCategoriesTask: a token POST
     * while the stored expire date is in the future, and a plain GET otherwise or when there is no
     * user. On a successful reply it saves the result and records a Change under eventsProductive.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                User user=sessionStore.getUser();
                if(user!=null){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date today = null;
                    try {
                        // The expire date is parsed with the pattern yyyy-MM-dd HH:mm:ss in the
                        // device's default time zone. Text in any other form throws
                        // ParseException, which is only printed.
                        today = dateFormat.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A null today throws on this first comparison, so neither the GET nor the
                    // POST is tried and the outer catch returns null.
                    if(now.compareTo(today) > 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) < 0){
                        Request request=null;
                        Gson gson = new Gson();
                        // Only the token is sent; the user name and password are not sent again.
                        UserToken userToken=new UserToken(user.getToken());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(userToken) );
                        request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();
                        // A call that fails or times out returns null, and onPostExecute then does
                        // nothing.
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) == 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }else{
                    // With no user there is no token, so the GET form is the only one possible.
                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result!=null) {
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        // Malformed JSON throws here and is swallowed by the empty catch, so
                        // nothing is saved.
                        EventProductions eventProductions = gson.fromJson(result, EventProductions.class);
                        if (eventProductions != null) {
                            if (eventProductions.isSuccess()) {
                                // Saved before the change record is written.
                                sessionStore.saveEventProductions(eventProductions);
                                User user = sessionStore.getUser();
                                if (user != null) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date now = new Date();
                                    Date today = null;
                                    try {
                                        // An unparseable date makes the comparison below throw, so
                                        // the productions stay saved but no Change is recorded.
                                        today = dateFormat.parse(user.getExpireDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Expire date in the past: addChange with operation 1 and no
                                    // sync state.
                                    if (now.compareTo(today) > 0) {
                                        Change change=new Change();
                                        change.setTableName("eventsProductive");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    } else if (now.compareTo(today) < 0) {
                                        // Expire date in the future: syncState 1 with
                                        // addChangeForced.
                                        Change change=new Change();
                                        change.setTableName("eventsProductive");
                                        change.setOperation(1);
                                        change.setSyncState(1);
                                        sessionStore.addChangeForced(change);

                                    } else if (now.compareTo(today) == 0) {
                                        Change change=new Change();
                                        change.setTableName("eventsProductive");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);

                                    } else {
                                        Change change=new Change();
                                        change.setTableName("eventsProductive");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    }
                                }else{
                                    // No stored user: addChange, as in the past case.
                                    Change change=new Change();
                                    change.setTableName("eventsProductive");
                                    change.setOperation(1);
                                    sessionStore.addChange(change);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches events with the same token rule as the other fetch tasks, saves them, and has
     * CalendarConverter sync before recording a Change under events.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                User user=sessionStore.getUser();
                if(user!=null){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date today = null;
                    try {
                        today = dateFormat.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A null today from a failed parse throws here and the outer catch returns
                    // null, so no events are fetched.
                    if(now.compareTo(today) > 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) < 0){
                        Request request=null;
                        Gson gson = new Gson();
                        // The POST body holds only the stored token.
                        UserToken userToken=new UserToken(user.getToken());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(userToken) );
                        request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) == 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        // Equal instants take the GET route, the same as a past expire date.
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }else{
                    // No user, so no token: a plain GET.
                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result!=null) {
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        // Gson errors on malformed JSON end in the empty catch, which skips
                        // saving, syncing and recording.
                        Events events = gson.fromJson(result, Events.class);
                        if (events != null) {
                            if (events.isSuccess()) {
                                sessionStore.saveEvents(events);
                                // sync runs right after saveEvents, on the main thread, using the
                                // fragment's context. If it throws, the empty catch skips the
                                // change record, even though the events are already saved.
                                CalendarConverter.getInstance(context).sync();
                                User user = sessionStore.getUser();
                                if (user != null) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date now = new Date();
                                    Date today = null;
                                    try {
                                        today = dateFormat.parse(user.getExpireDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A future expire date updates the record under "events" with
                                    // syncState 1. Otherwise a new record is saved.
                                    if (now.compareTo(today) > 0) {
                                        Change change=new Change();
                                        // events is also the first key LoginTask checks when
                                        // deciding which fetches to start.
                                        change.setTableName("events");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    } else if (now.compareTo(today) < 0) {
                                        Change change=new Change();
                                        change.setTableName("events");
                                        change.setOperation(1);
                                        change.setSyncState(1);
                                        sessionStore.addChangeForced(change);

                                    } else if (now.compareTo(today) == 0) {
                                        Change change=new Change();
                                        change.setTableName("events");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);

                                    } else {
                                        Change change=new Change();
                                        change.setTableName("events");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    }
                                }else{
                                    // No stored user: addChange with no sync state.
                                    Change change=new Change();
                                    change.setTableName("events");
                                    change.setOperation(1);
                                    sessionStore.addChange(change);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches menus with the same token rule as the other fetch tasks and records a Change under
     * menu on success.
     */
    public class MenuTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                User user=sessionStore.getUser();
                if(user!=null){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date today = null;
                    try {
                        today = dateFormat.parse(user.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Comparisons against a null today throw and end in the outer catch with a
                    // null result.
                    if(now.compareTo(today) > 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) < 0){
                        Request request=null;
                        Gson gson = new Gson();
                        // The token is the one stored with the user during login.
                        UserToken userToken=new UserToken(user.getToken());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(userToken) );
                        request = new Request.Builder()
                                .url(params[0])
                                .post(body)
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }else if(now.compareTo(today) == 0){
                        Request request = new Request.Builder()
                                .url(params[0])
                                .build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }else{
                    // No user: a plain GET.
                    Request request = new Request.Builder()
                            .url(params[0])
                            .build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result!=null) {
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Menus menus = gson.fromJson(result, Menus.class);
                        if (menus != null) {
                            if (menus.isSuccess()) {
                                // saveMenus runs before the Change is recorded.
                                sessionStore.saveMenus(menus);
                                User user = sessionStore.getUser();
                                if (user != null) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date now = new Date();
                                    Date today = null;
                                    try {
                                        today = dateFormat.parse(user.getExpireDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A future expire date updates the record under "menu" with
                                    // syncState 1. Otherwise a new record is saved.
                                    if (now.compareTo(today) > 0) {
                                        Change change=new Change();
                                        change.setTableName("menu");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    } else if (now.compareTo(today) < 0) {
                                        // The only branch here that sets a sync state.
                                        Change change=new Change();
                                        change.setTableName("menu");
                                        change.setOperation(1);
                                        change.setSyncState(1);
                                        sessionStore.addChangeForced(change);

                                    } else if (now.compareTo(today) == 0) {
                                        Change change=new Change();
                                        change.setTableName("menu");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);

                                    } else {
                                        Change change=new Change();
                                        change.setTableName("menu");
                                        change.setOperation(1);
                                        sessionStore.addChange(change);
                                    }
                                }else{
                                    // No stored user: addChange, as in the other tasks.
                                    Change change=new Change();
                                    change.setTableName("menu");
                                    change.setOperation(1);
                                    sessionStore.addChange(change);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Posts the credentials to the login URL. On success it stores the users, starts the fetches
     * that are needed and opens ProfileActivity. On failure it shows an error dialog and brings
     * the login button back.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Gson gson = new Gson();
                // The Login body holds a fixed first argument, the user name, the password and the
                // remember flag, all read from the views when this line runs.
                Login login=new Login("135",userNameInput.getText().toString(),passwordInput.getText().toString(),rememberCheckBox.isChecked());
                // Gson turns the Login object into the JSON body, sent as application/json in
                // UTF-8.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(login) );
                Request request = new Request.Builder()
                        .url(params[0])
                        .post(body)
                        .build();
                // An I/O error or timeout returns null, and onPostExecute reports it with the
                // generic server-error dialog.
                try (Response response = httpClient.newCall(request).execute()) {
                    // An HTTP error status still returns its body, so a JSON error reply from the
                    // server goes down the Users parsing path.
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception te) {
                // Covers failures while building the request, such as a URL that OkHttp's
                // Request.Builder rejects with IllegalArgumentException.
                return null;
            }
        }

        /**
         * Has three outcomes. A successful login is saved and moves on to ProfileActivity. A reply
         * that parses but is not successful shows the server's message. Anything else shows the
         * generic server-error message.
         */
        @Override
        protected void onPostExecute(String result) {
            // Null comes from a failure in doInBackground; an empty body is treated the same way.
            if(result!=null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Malformed JSON throws here and lands in the catch below.
                    Users users = gson.fromJson(result, Users.class);
                    // The success flag alone decides between storing the login and showing an
                    // error.
                    if (users != null && users.isSuccess()) {
                        // saveUsers must run before getUser, because the expire date comparison
                        // below reads the user that was just stored.
                        sessionStore.saveUsers(users);
                        User user=sessionStore.getUser();
                        if(user!=null){
                            // An expire date that cannot be parsed leaves today null. compareTo then
                            // throws, and the catch below shows the server-error dialog even
                            // though the users were already saved.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            Date today = null;
                            try {
                                today = dateFormat.parse(user.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The lookup depends on where the stored expire date falls relative to
                            // now. An expire date in the future uses findChangeByName; every other
                            // case, including no user, uses findChange. The keys passed here must
                            // match the names the tasks give to setTableName, or that table's task
                            // never starts.
                            if(now.compareTo(today) > 0){
                                // Expire date in the past: each of the four tables is checked with
                                // findChange, and its task starts when a record is found. The
                                // checks are independent, so anywhere from none to all four tasks
                                // may start. Tasks started with execute run one at a time on
                                // AsyncTask's shared serial executor, in the order they are
                                // started here.
                                if (sessionStore.findChange("events") != null) {
                                    // The fetch URL is the table's base URL with appId appended.
                                    pendingUrl = AppUtils.eventUrl+AppUtils.appId;
                                    new EventsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChange("menu") != null) {
                                    pendingUrl = AppUtils.menuUrl+AppUtils.appId;
                                    new MenuTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChange("eventsProductive") != null) {
                                    pendingUrl = AppUtils.productionUrl+AppUtils.appId;
                                    new EventProductionsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChange("news_cat") != null) {
                                    pendingUrl = AppUtils.newsCategoriesUrl+AppUtils.appId;
                                    new NewsCategoriesTask().execute(pendingUrl);
                                }
                            }else if(now.compareTo(today) < 0){
                                // Expire date in the future: the same four tables in the same
                                // order, but looked up with findChangeByName.
                                if (sessionStore.findChangeByName("events") != null) {
                                    pendingUrl = AppUtils.eventUrl+AppUtils.appId;
                                    new EventsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChangeByName("menu") != null) {
                                    pendingUrl = AppUtils.menuUrl+AppUtils.appId;
                                    new MenuTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChangeByName("eventsProductive") != null) {
                                    pendingUrl = AppUtils.productionUrl+AppUtils.appId;
                                    new EventProductionsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChangeByName("news_cat") != null) {
                                    pendingUrl = AppUtils.newsCategoriesUrl+AppUtils.appId;
                                    new NewsCategoriesTask().execute(pendingUrl);
                                }
                            }else if(now.compareTo(today) == 0){
                                // Equal instants use findChange, the same as the past case.
                                if(sessionStore.findChange("events")!=null){
                                    pendingUrl=AppUtils.eventUrl+AppUtils.appId;
                                    new EventsTask().execute(pendingUrl);
                                }
                                if(sessionStore.findChange("menu")!=null){
                                    pendingUrl=AppUtils.menuUrl+AppUtils.appId;
                                    new MenuTask().execute(pendingUrl);
                                }
                                if(sessionStore.findChange("eventsProductive")!=null){
                                    pendingUrl=AppUtils.productionUrl+AppUtils.appId;
                                    new EventProductionsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChange("news_cat") != null) {
                                    pendingUrl = AppUtils.newsCategoriesUrl+AppUtils.appId;
                                    new NewsCategoriesTask().execute(pendingUrl);
                                }
                            }else{
                                if(sessionStore.findChange("events")!=null){
                                    pendingUrl=AppUtils.eventUrl+AppUtils.appId;
                                    new EventsTask().execute(pendingUrl);
                                }
                                if(sessionStore.findChange("menu")!=null){
                                    pendingUrl=AppUtils.menuUrl+AppUtils.appId;
                                    new MenuTask().execute(pendingUrl);
                                }
                                if(sessionStore.findChange("eventsProductive")!=null){
                                    pendingUrl=AppUtils.productionUrl+AppUtils.appId;
                                    new EventProductionsTask().execute(pendingUrl);
                                }
                                if (sessionStore.findChange("news_cat") != null) {
                                    pendingUrl = AppUtils.newsCategoriesUrl+AppUtils.appId;
                                    new NewsCategoriesTask().execute(pendingUrl);
                                }
                            }
                        }else {
                            // No stored user after saving: findChange is used for each table, and
                            // the fetch tasks that start also find no user, so they send plain
                            // GETs.
                            if(sessionStore.findChange("events")!=null){
                                pendingUrl=AppUtils.eventUrl+AppUtils.appId;
                                new EventsTask().execute(pendingUrl);
                            }
                            if(sessionStore.findChange("menu")!=null){
                                pendingUrl=AppUtils.menuUrl+AppUtils.appId;
                                new MenuTask().execute(pendingUrl);
                            }
                            if(sessionStore.findChange("eventsProductive")!=null){
                                pendingUrl=AppUtils.productionUrl+AppUtils.appId;
                                new EventProductionsTask().execute(pendingUrl);
                            }
                            if (sessionStore.findChange("news_cat") != null) {
                                pendingUrl = AppUtils.newsCategoriesUrl+AppUtils.appId;
                                new NewsCategoriesTask().execute(pendingUrl);
                            }
                        }
                        // ProfileActivity starts right after the fetches are queued, without
                        // waiting for them; each one saves its result when it finishes.
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // ProfileActivity in the task rather than stacking a second one on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // getActivity() returns null once the fragment is detached. In that case
                        // no activity starts, though the users are already saved.
                        if (getActivity() != null) {
                            getActivity().startActivity(intent);
                            // Finishing the host removes the login screen, so going back from
                            // ProfileActivity does not return to it.
                            getActivity().finish();
                        }
                    } else {
                        // A fragment that left its screen while the request ran shows no dialog.
                        if (!isAdded())
                            return;
                        String alertMessage;
                        // A reply that parses but is not successful shows the server's own
                        // message. A null users, which Gson returns for the JSON literal null,
                        // falls back to the generic server-error message.
                        if (users != null) {
                            alertMessage = users.getMessage();
                        } else {
                            alertMessage = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                        }
                        // The dialog is built the same way as the validation dialog in
                        // onCreateView.
                        TextView titleTextView = new TextView(context);
                        titleTextView.setText("خطا");
                        titleTextView.setTypeface(font);
                        // using TypedValue for the dimension
                        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        titleTextView.setPadding(dimension, dimension, dimension, dimension);
                        AlertDialog alert = new AlertDialog.Builder(context)
                                .setCustomTitle(titleTextView)
                                .setMessage(alertMessage)
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        TextView textView = (TextView) alert.findViewById(android.R.id.message);
                        textView.setTypeface(font);

                        Button button = (Button) alert.findViewById(android.R.id.button1);
                        button.setTypeface(font);
                        button.setTextColor(Color.parseColor("#cc4b4c"));
                        // Brings back the login button so the user can try again.
                        progressBar.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or on any exception in the success path, including
                    // the unparsed expire date noted above; the generic message is shown whatever
                    // the cause.
                    if (!isAdded())
                        return;
                    TextView titleTextView = new TextView(context);
                    titleTextView.setText("خطا");
                    titleTextView.setTypeface(font);
                    // using TypedValue for the dimension
                    int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    titleTextView.setPadding(dimension, dimension, dimension, dimension);
                    AlertDialog alert = new AlertDialog.Builder(context)
                            .setCustomTitle(titleTextView)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    TextView textView = (TextView) alert.findViewById(android.R.id.message);
                    textView.setTypeface(font);

                    Button button = (Button) alert.findViewById(android.R.id.button1);
                    button.setTypeface(font);
                    button.setTextColor(Color.parseColor("#cc4b4c"));
                    // Bringing back the button matters here even when the users were saved before
                    // the failure, because the screen stays on login.
                    progressBar.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                }
            }else{
                // Null or empty result: the request failed, timed out, or returned an empty body.
                if (!isAdded())
                    return;
                String alertMessage = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                TextView titleTextView= new TextView(context);
                titleTextView.setText("خطا");
                titleTextView.setTypeface(font);
                // using TypedValue for the dimension
                int dimension=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                titleTextView.setPadding(dimension, dimension, dimension, dimension);
                AlertDialog alert=new AlertDialog.Builder(context)
                        .setCustomTitle(titleTextView)
                        .setMessage(alertMessage)
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                textView.setTypeface(font);

                Button button = (Button) alert.findViewById(android.R.id.button1);
                button.setTypeface(font);
                button.setTextColor(Color.parseColor("#cc4b4c"));
                // Same restore as the other failure paths, so the user can retry.
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
