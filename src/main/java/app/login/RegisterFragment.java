/*
 * Collects registration details in a form, checks them on the device, posts them as JSON to a
 * registration URL on a background thread, and reports the outcome in dialogs. onAttach stores the
 * context that every dialog is built from. onCreate builds the HTTP client, and onCreateView binds
 * the fields and installs the click handler. The handler swaps the button for a progress bar
 * before starting RegisterTask. Each exit of RegisterTask.onPostExecute restores them, except the
 * early return when the fragment is no longer added. RegisterTask reads the field views of the
 * enclosing fragment directly, so onCreateView must have run before it starts.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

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

import requests.Register;

public class RegisterFragment extends Fragment {

    /**
     * Built once in onCreate and shared by every RegisterTask; a stalled server ends in a null
     * result, and so in the fallback error dialog, once one of the timeouts expires.
     */
    OkHttpClient httpClient;
    /**
     * Loaded in onCreateView and applied to the fields, the button and each dialog's title,
     * message and button, so dialogs depend on onCreateView having run.
     */
    Typeface typeface;
    /**
     * RegisterTask reads these on its background thread when it builds the request body, so the
     * values sent are those present when doInBackground runs, not those present at the click.
     */
    EditText firstNameField;
    EditText lastNameField;
    EditText userNameField;
    EditText phoneField;
    EditText passwordField;
    EditText repeatPasswordField;
    /**
     * Hidden while a request runs, so a second RegisterTask cannot be started from it;
     * onPostExecute shows it again.
     */
    Button registerButton;
    ProgressBar progressBar;

    /**
     * Set in onAttach and used as the context for every dialog and its custom title view.
     */
    private Context hostContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three timeouts are applied per phase, so one request can take longer than 15 seconds
        // overall when connecting, sending and reading each come close to the limit.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();
        ApiClient apiClient = new ApiClient(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Loaded from the app's assets each time the view is created, replacing the earlier
        // instance.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "BYekan.ttf");

        firstNameField = (EditText) view.findViewById(R.id.first_name);
        lastNameField = (EditText) view.findViewById(R.id.last_name);
        userNameField = (EditText) view.findViewById(R.id.user_name);
        phoneField = (EditText) view.findViewById(R.id.phone_number);
        passwordField = (EditText) view.findViewById(R.id.password);
        repeatPasswordField = (EditText) view.findViewById(R.id.repeat_password);

        firstNameField.setTypeface(typeface);
        lastNameField.setTypeface(typeface);
        userNameField.setTypeface(typeface);
        phoneField.setTypeface(typeface);
        passwordField.setTypeface(typeface);
        repeatPasswordField.setTypeface(typeface);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        registerButton = (Button) view.findViewById(R.id.register);
        // Runs the checks in order and stops at the first one that fails, so only one problem is
        // reported per click; e.g. an empty last name combined with a 3-letter user name reports
        // only the last name.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty only when every check passes; otherwise it holds the message for the
                // first failing check, which the error dialog below shows.
                String validation = "";
                // Checks compare the raw text without trimming, so a single space counts as filled
                // in. Lengths are counted in chars: a phone number must have 10 or 11, so ten
                // digits pass and nine fail. The password needs at least 8 and must match the
                // repeat exactly.
                if (firstNameField.getText().toString().equals(""))
                    validation = "نام وارد نشده است.";
                else if (lastNameField.getText().toString().equals(""))
                    validation = "نام خانوادگی وارد نشده است.";
                else if (userNameField.getText().toString().equals(""))
                    validation = "نام کاربری وارد نشده است.";
                else if (userNameField.getText().toString().length() < 4)
                    validation = "نام کاربری نمی تواند کمتر از 4 حرف باشد.";
                else if (phoneField.getText().toString().equals(""))
                    validation = "شماره همراه وارد نشده است.";
                else if (phoneField.getText().toString().length() < 10 || phoneField.getText().toString().length() > 11)
                    validation = "شماره همراه به درستی وارد نشده است.";
                else if (passwordField.getText().toString().length() < 8)
                    validation = "رمز عبور نمی تواند کمتر از 8 حرف باشد.";
                else if (!passwordField.getText().toString().equals(repeatPasswordField.getText().toString()))
                    validation = "رمز عبور و تکرار رمز عبور باهم یکسان نمی باشد.";
                else if (validation.equals("")) {
                    // Swapping the button for the progress bar before starting the task keeps a
                    // second tap from launching another request while this one runs.
                    progressBar.setVisibility(View.VISIBLE);
                    registerButton.setVisibility(View.GONE);
                    // The URL comes from a shared constant and is passed as the task's only
                    // parameter, read there as params[0].
                    String registerUri = AppUtils.registerUrl;
                    RegisterTask registerTask = new RegisterTask();
                    registerTask.execute(registerUri);
                    // Returning here skips the error dialog below, which is reached only when a
                    // check failed.
                    return;
                }

                // The padding is 16dp converted to pixels and truncated by the int cast; e.g. on a
                // screen with density 2.0 it is 32 px on every side.
                TextView title = new TextView(hostContext);
                title.setText("خطا");
                title.setTypeface(typeface);
                int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

                // Not cancelable, so the user must press the positive button; its empty listener
                // leaves only the button's default dismissal.
                AlertDialog alertDialog = new AlertDialog.Builder(hostContext)
                        .setCustomTitle(title)
                        .setMessage(validation)
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                // The message and button views are looked up after show(), because the dialog
                // creates its content views by then.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setTypeface(typeface);
                Button yesButton = (Button) alertDialog.findViewById(android.R.id.button1);
                yesButton.setTypeface(typeface);
                yesButton.setTextColor(Color.parseColor("#cc4b4c"));
            }
        });

        registerButton.setTypeface(typeface);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate and onCreateView, so hostContext is set before the click handler or
        // a task can use it.
        hostContext = context;
    }

    /**
     * As an inner class it reaches the fragment's fields, typeface and httpClient. doInBackground
     * returns the raw response body or null, and onPostExecute on the main thread turns that into
     * a success dialog or one of several error dialogs.
     */
    public class RegisterTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Gson gson = new Gson();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The body is the Register object serialized by Gson as UTF-8 JSON, built from the
                // field texts at this moment.
                RequestBody body = RequestBody.create(JSON, gson.toJson(new Register("135", firstNameField.getText().toString(), lastNameField.getText().toString(), userNameField.getText().toString(), phoneField.getText().toString(), passwordField.getText().toString())));
                Request.Builder requestBuilder = new Request.Builder();
                // params[0] is the URL passed to execute by the click handler; an invalid URL
                // makes url() throw, and the outer catch turns that into null.
                requestBuilder.url(params[0]);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                // try-with-resources closes the response even when reading the body fails; any
                // failure of the call or the read ends in null instead of an exception.
                try (Response response = httpClient.newCall(request).execute()) {
                    // The body is returned whatever the HTTP status, so an error reply from the
                    // server reaches onPostExecute and is parsed there as JSON.
                    return response.body().string();
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            // Reached only when some step threw; null sends onPostExecute to its fallback error
            // dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment that left its screen while the request ran has no views or resources to
            // show the outcome with.
            if (!isAdded())
                return;
            // Null and empty results both skip parsing and fall through to the fallback dialog at
            // the end.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // A body that is not valid JSON for Users throws here and is shown by the
                    // catch below with the fallback message.
                    Users users = gson.fromJson(result, Users.class);
                    if (users != null && users.isSuccess()) {
                        // Clearing every field, both passwords included, means the next tap fails
                        // validation at the first name until the form is filled again.
                        firstNameField.setText("");
                        lastNameField.setText("");
                        userNameField.setText("");
                        phoneField.setText("");
                        passwordField.setText("");
                        repeatPasswordField.setText("");

                        TextView title = new TextView(hostContext);
                        title.setText("ثبت نام");
                        title.setTypeface(typeface);
                        int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

                        AlertDialog alertDialog = new AlertDialog.Builder(hostContext)
                                .setCustomTitle(title)
                                .setMessage("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        textView.setTypeface(typeface);
                        Button yesButton = (Button) alertDialog.findViewById(android.R.id.button1);
                        yesButton.setTypeface(typeface);
                        yesButton.setTextColor(Color.parseColor("#cc4b4c"));
                        // Restoring the button before returning is what allows another
                        // registration attempt; each other exit below does the same.
                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A parsed reply that is not successful shows the server's own message; only a
                    // null parse result falls back to the fallback text.
                    String message = users != null ? users.getMessage() : "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";

                    TextView title = new TextView(hostContext);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

                    AlertDialog alertDialog = new AlertDialog.Builder(hostContext)
                            .setCustomTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);
                    Button yesButton = (Button) alertDialog.findViewById(android.R.id.button1);
                    yesButton.setTypeface(typeface);
                    yesButton.setTextColor(Color.parseColor("#cc4b4c"));
                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception ex) {
                    // This also catches failures while building the success or failure dialog
                    // above, in which case this dialog appears in their place.
                    TextView title = new TextView(hostContext);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

                    AlertDialog alertDialog = new AlertDialog.Builder(hostContext)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);
                    Button yesButton = (Button) alertDialog.findViewById(android.R.id.button1);
                    yesButton.setTypeface(typeface);
                    yesButton.setTextColor(Color.parseColor("#cc4b4c"));
                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Reached for a null or empty result, that is, when the call failed or the server sent
            // an empty body.
            TextView title = new TextView(hostContext);
            title.setText("خطا");
            title.setTypeface(typeface);
            int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);

            AlertDialog alertDialog = new AlertDialog.Builder(hostContext)
                    .setCustomTitle(title)
                    .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            textView.setTypeface(typeface);
            Button yesButton = (Button) alertDialog.findViewById(android.R.id.button1);
            yesButton.setTypeface(typeface);
            yesButton.setTextColor(Color.parseColor("#cc4b4c"));
            progressBar.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
        }
    }
}
