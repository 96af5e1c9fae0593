/*
 * Shows locally stored notes in a grid and lets the user filter them by weekday through a spinner,
 * search them by text, and add or edit them in an inline form. The note's address field packs the
 * chosen day and the start and end time labels into one string, and editEntry unpacks it again.
 * Each listener opens a fresh NoteStore and replaces the grid's adapter, and the listeners share
 * the visibility of the form, the search bar, the day spinner, the grid and the add button. The
 * submit button's listener is swapped between creating and updating a note. The online button may
 * run FetchMenuTask, which downloads menus with a GET or POST request chosen by the user's stored
 * date. It saves them and records a change, and the click ends by opening OnlineActivity, either
 * directly or after the fetch.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import fold.activities.OnlineActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import models.Change;
import models.Menus;
import models.User;

import requests.UserToken;

import tasks.ProfileTask;

/**
 * View references are looked up once in onCreate and then shared by all the listeners below, so
 * the listeners are only usable once onCreate has run.
 */
public class MainActivityNotepad extends AppCompatActivity {

    /**
     * Floating button that opens the add form; the form flows hide it with INVISIBLE, so it keeps
     * its place in the layout.
     */
    FloatingActionButton addButton;
    /**
     * Online button; while a menu fetch is running it is hidden and onlineProgressBar is shown in
     * its place, and the two are swapped back before OnlineActivity starts.
     */
    ImageView onlineButton;
    ProgressBar onlineProgressBar;
    /**
     * Built in onCreate with this activity; the online flow reads the user, the menu id and the
     * recorded changes from it, and saves the fetched menus through it.
     */
    ApiClient apiSession;
    /**
     * Built in onCreate with two-minute timeouts; used only by FetchMenuTask for its blocking
     * calls.
     */
    OkHttpClient httpClient;

    /**
     * Only the hour and minute are set by the pickers; each calendar starts at the current time,
     * so a picker first opens at now and later at the last time picked.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Display labels written into a note's address; they start empty, so a note saved without
     * picking times stores day + "\n" + three spaces.
     */
    private String startTimeLabel = "";
    private String endTimeLabel = "";
    /**
     * Formatted time without the label prefix, set by the start time picker.
     */
    private String startTimeValue;
    private String endTimeValue;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Grid of notes; its adapter is replaced rather than updated whenever the shown list changes.
     */
    private GridView listView;
    private NoteAdapter adapter;

    //views to manipulate
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText searchEdit;

    /**
     * Both spinners share one adapter over weekDays: spinnerAddress picks the day stored in a
     * note, and daySpinner picks the day used to filter the grid.
     */
    private Spinner spinnerAddress, daySpinner ;
    /**
     * Seven day names; the selected string goes into a note's address and is passed to
     * getNotesByDay, so renaming an entry changes what is stored and matched.
     */
    private String[] weekDays = {
            "شنبه",
            "یکشنبه",
            "دو شنبه",
            "سه شنبه",
            "چهارشنبه",
            "پنج شنبه",
            "جمعه"
    };


    private ImageButton cancelButton;
    private ImageButton submitButton;
    /**
     * Id of the note loaded by editEntry; saveEditListener copies it into the updated note so
     * updateNote targets the same row.
     */
    private int entryId;

    // app bar
    private AppBarLayout appBarLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before onCreate, so every resource lookup in this activity
        // goes through the ViewPump wrapper.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sets up the HTTP client and API session, wires every listener, and finally fills the grid
     * with all notes. refreshList needs listView, so it runs only after the grid has been looked
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maskhare);
        // setLayoutDirection exists from API 17 (JELLY_BEAN_MR1), so older devices skip this. The
        // layout direction of the English locale is left-to-right, which forces the screen to lay
        // out left-to-right whatever the device language is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration newConfig = getResources().getConfiguration();
            Locale enLocale = new Locale("en");
            newConfig.setLayoutDirection(enLocale);
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Connect, read and write each get two minutes, so a stalled menu request can keep the
        // progress bar showing for minutes before onPostExecute runs.
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);

        httpClient = builder.build();

        apiSession = new ApiClient(this);

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // One adapter serves both spinners, so an item's position is the same in each and a day
        // name read from one can be found in the other.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_spinner_item,weekDays);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //FAB for adding
        addButton = (FloatingActionButton) findViewById(R.id.btn_add);

        //Optional toolbar
        ImageButton searchButton = (FloatingActionButton) findViewById(R.id.btn_search);

        //Search toolbar
        ImageButton closeSearchButton = (ImageButton) findViewById(R.id.btn_close_search);
        ImageButton doSearchButton = (ImageButton) findViewById(R.id.btn_do_search);

        //form toolbar
        cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
        submitButton = (ImageButton) findViewById(R.id.btn_submit);

        //search bar
        searchEdit = (EditText) findViewById(R.id.edt_search);

        //new note data entries
        nameEdit = (EditText) findViewById(R.id.edt_employee_name);
        phoneEdit = (EditText) findViewById(R.id.edt_employee_phone);
        spinnerAddress = (Spinner) findViewById(R.id.edt_employee_address);
        daySpinner = (Spinner) findViewById(R.id.select_day);

        startTimeView = (TextView) findViewById(R.id.starttime_textview);
        endTimeView = (TextView) findViewById(R.id.endtime_textview);

        spinnerAddress.setAdapter(spinnerArrayAdapter);
        daySpinner.setAdapter(spinnerArrayAdapter);
        // Each day selection asks a new NoteStore for that day's notes and replaces the grid's
        // adapter. dayFilterListener later replaces this listener with one that also calls
        // refreshList first.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The selected item is read back from the spinner instead of using the position
                // argument; both give the same day name.
                final String selected = daySpinner.getSelectedItem().toString();
                NoteStore ns = new NoteStore(MainActivityNotepad.this);
                final List<Note> notes = ns.getNotesByDay(selected);
                adapter = new NoteAdapter(MainActivityNotepad.this, notes);
                listView.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getApplicationContext(), "روز خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
        });
        // floating button for adding an item
        addButton.setOnClickListener(addFormListener);

        // search button
        searchButton.setOnClickListener(searchBarListener);

        // back arrow from search box
        closeSearchButton.setOnClickListener(dayFilterListener);

        // search button for running the search
        doSearchButton.setOnClickListener(searchSubmitListener);

        //cancel button to exit form addition
        cancelButton.setOnClickListener(cancelListener);

        //grid view for holding the added notes
        listView = (GridView) findViewById(R.id.listView);

        // Opens a time picker preset to startCalendar's hour and minute, in 12- or 24-hour mode
        // following the system setting; the choice is written back into startCalendar so the next
        // opening starts from it.
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // time picker dialog
                TimePickerDialog tpd = new TimePickerDialog(MainActivityNotepad.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                                startCalendar.set(Calendar.HOUR_OF_DAY, sHour);
                                startCalendar.set(Calendar.MINUTE, sMinute);
                                startTimeValue = DateUtils.formatTime(startCalendar, getApplicationContext());
                                // When formatTime returns null the placeholder label is used;
                                // otherwise the label is a prefix followed by the formatted time.
                                // The label is later saved inside the note address.
                                startTimeLabel = (DateUtils.formatTime(startCalendar, getApplicationContext()) == null) ? "هیچی" : " از ساعت :" + DateUtils.formatTime(startCalendar, getApplicationContext());
                                startTimeView.setText(startTimeLabel);
                            }
                        }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(MainActivityNotepad.this));
                tpd.show();
            }
        });

        // Mirrors the start picker but writes endCalendar, endTimeValue and endTimeLabel. The end
        // label always gets its prefix and is not null-checked.
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(MainActivityNotepad.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                                endCalendar.set(Calendar.HOUR_OF_DAY, sHour);
                                endCalendar.set(Calendar.MINUTE, sMinute);
                                endTimeValue = DateUtils.formatTime(endCalendar, getApplicationContext());
                                endTimeLabel = "  تا ساعت :" + endTimeValue;
                                endTimeView.setText(endTimeLabel);
                            }
                        }, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(MainActivityNotepad.this));
                tpd.show();
            }
        });

        // Runs a search on every keystroke; each non-empty change replaces the grid with the
        // result of searchNotes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // any change
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = searchEdit.getText().toString();
                // Empty text leaves the grid as it is, so clearing the box, for example with
                // setText("") in dayFilterListener, does not reload the list.
                if (query.length() == 0) {
                    return;
                }
                NoteStore ns = new NoteStore(MainActivityNotepad.this);
                final List<Note> notes = ns.searchNotes(query);
                adapter = new NoteAdapter(MainActivityNotepad.this, notes);
                listView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shows all notes at start; a day selection reported by the spinner then replaces this
        // with that day's notes.
        refreshList();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });
        onlineButton = (ImageView) findViewById(R.id.navigate_online);
        onlineProgressBar = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);
        // Decides whether to refresh the menus before opening OnlineActivity, based on
        // connectivity, the stored user and whether a "menu" change is recorded.
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // Offline, OnlineActivity opens at once, with no fetch and no change to the
                // button.
                if (AppUtils.isNetworkConnected(MainActivityNotepad.this)) {
                    // The button is hidden and the progress bar shown before any branch runs; each
                    // branch that skips the fetch undoes this itself, and the fetch path undoes it
                    // in onPostExecute.
                    onlineButton.setVisibility(View.INVISIBLE);
                    onlineProgressBar.setVisibility(View.VISIBLE);
                    // With no stored user, control goes to the outer else, which behaves like the
                    // past-date branch and uses findChange.
                    User sUser = apiSession.getUser();
                    if (sUser != null) {

                        // The stored expire date must match this pattern; on a parse failure the
                        // stack trace is printed and loginDateInfo stays null.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();

                        Date loginDateInfo = null;
                        try {
                            loginDateInfo = dateFormat.parse(sUser.getExpireDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Compares the current time with the user's stored date. A past date and
                        // an equal date use findChange, and a future date uses findChangeByName;
                        // FetchMenuTask and onPostExecute branch on the same comparison, so all
                        // three must change together.
                        if (currentDate.compareTo(loginDateInfo) > 0) {

                            // A recorded "menu" change, as found by findChange, triggers a fetch;
                            // without one, OnlineActivity opens at once and the stored menus are
                            // left as they are.
                            if (apiSession.findChange("menu") != null) {

                                String menuSuffix = apiSession.getMenuId();
                                String menuUrl;

                                // With no suffix the URL is menuUrl + appId. With suffix
                                // "abc" it is updateMenuUrl + appId + "/abc".
                                if (menuSuffix == null || menuSuffix.equals("")) {
                                    menuUrl = AppUtils.menuUrl + AppUtils.appId;
                                } else {
                                    menuUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuSuffix;
                                }

                                // A new task is made for each click because an AsyncTask instance
                                // can be executed only once; doInBackground runs off the main
                                // thread and onPostExecute runs back on it.
                                FetchMenuTask fetchMenuTask = new FetchMenuTask();
                                fetchMenuTask.execute(menuUrl);

                            } else {

                                // Restores the button before leaving, because no task will run
                                // onPostExecute on this path.
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                                startActivity(i);

                            }

                        } else if (currentDate.compareTo(loginDateInfo) < 0) {

                            // The future-date branch looks the change up with findChangeByName
                            // instead of findChange; the URL rule and the fallback are the same as
                            // above.
                            if (apiSession.findChangeByName("menu") != null) {

                                String menuSuffix = apiSession.getMenuId();
                                String menuUrl;
                                if (menuSuffix == null || menuSuffix.equals("")) {
                                    menuUrl = AppUtils.menuUrl + AppUtils.appId;
                                } else {
                                    menuUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuSuffix;
                                }

                                FetchMenuTask fetchMenuTask = new FetchMenuTask();
                                fetchMenuTask.execute(menuUrl);

                            } else {

                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                                startActivity(i);

                            }

                        } else if (currentDate.compareTo(loginDateInfo) == 0) {

                            // The equal-date branch repeats the past-date branch exactly.
                            if (apiSession.findChange("menu") != null) {

                                String menuSuffix = apiSession.getMenuId();
                                String menuUrl;
                                if (menuSuffix == null || menuSuffix.equals("")) {
                                    menuUrl = AppUtils.menuUrl + AppUtils.appId;
                                } else {
                                    menuUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuSuffix;
                                }

                                FetchMenuTask fetchMenuTask = new FetchMenuTask();
                                fetchMenuTask.execute(menuUrl);

                            } else {

                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                                startActivity(i);

                            }

                        } else {

                            if (apiSession.findChange("menu") != null) {

                                String menuSuffix = apiSession.getMenuId();
                                String menuUrl;

                                if (menuSuffix == null || menuSuffix.equals("")) {
                                    menuUrl = AppUtils.menuUrl + AppUtils.appId;
                                } else {
                                    menuUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuSuffix;
                                }

                                FetchMenuTask fetchMenuTask = new FetchMenuTask();
                                fetchMenuTask.execute(menuUrl);

                            } else {

                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                                startActivity(i);

                            }
                        }

                    } else {

                    // The no-user branch repeats the past-date branch: findChange decides between
                    // fetching and opening OnlineActivity directly.
                    if (apiSession.findChange("menu") != null) {

                        String menuSuffix = apiSession.getMenuId();
                        String menuUrl;

                        if (menuSuffix == null || menuSuffix.equals("")) {
                            menuUrl = AppUtils.menuUrl + AppUtils.appId;
                        } else {
                            menuUrl = AppUtils.updateMenuUrl + AppUtils.appId + "/" + menuSuffix;
                        }
                        FetchMenuTask fetchMenuTask = new FetchMenuTask();
                        fetchMenuTask.execute(menuUrl);

                    } else {

                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        startActivity(i);

                    }
                }

                } else {

                    i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                    startActivity(i);

                }

            }
        });

        ImageView profile = (ImageView) findViewById(R.id.profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProfileTask receives the activity as context and runs the request against
                // existsUrl.
                ProfileTask profileTask = new ProfileTask(MainActivityNotepad.this);
                profileTask.execute(AppUtils.existsUrl);
            }
        });

        // With messages turned off, the profile button shows the message icon instead.
        if (AppConfig.messageMode == AppConfig.MessageMode.OFF) {

            profile.setImageResource(R.drawable.message_ico);

        }

        // In settings screen mode the profile button is hidden but still takes up its space.
        if(AppConfig.screenMode == AppConfig.ScreenMode.SETTINGS) {

            profile.setVisibility(View.INVISIBLE);

        }

        // The calendar type picks the online button's icon, and for one type it also resizes the
        // header. All sizes below are in dp and converted to pixels with the screen density.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {

            onlineButton.setImageResource(R.drawable.bank_ico);

        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {

            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            // The cast requires tab_header to sit directly in a FrameLayout; any other parent
            // makes it throw ClassCastException.
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) tabHeader.getLayoutParams();
            // On a density of 2.0 the header becomes 256 px tall, the online button 132 px wide
            // and the scroll view's top margin 276 px, which leaves a 10 dp gap under the header.
            headerParams.height = (int)(128.0f * getResources().getDisplayMetrics().density);
            tabHeader.setLayoutParams(headerParams);

            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) onlineButton.getLayoutParams();
            buttonParams.width = (int)(66.0f * getResources().getDisplayMetrics().density);
            onlineButton.setLayoutParams(buttonParams);

            onlineButton.setImageResource(R.drawable.abzar_ico_naft);

            // This calendar type hides the profile button whatever the earlier checks set.
            profile.setVisibility(View.INVISIBLE);

            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);

            FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            scrollParams.topMargin = (int)(138.0f * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(scrollParams);

        }
    }

    // Add a note item
    private View.OnClickListener addFormListener = new View.OnClickListener() {
        // Switches the screen to the add form: the form is shown, and the search bar, the grid and
        // the day spinner are hidden. Pointing the submit button at saveNewListener makes it
        // create a note; editEntry points the same button at saveEditListener instead.
        @Override
        public void onClick(View v) {

            daySpinner.setVisibility(View.GONE);

          // show the edit text views
            View forms = findViewById(R.id.add_edit_employee);
            forms.setVisibility(View.VISIBLE);

            // hide the search bar
            View searchToolbar = findViewById(R.id.search_bar);
            searchToolbar.setVisibility(View.GONE);

            // listen to the submit button and process the add operation
            submitButton.setOnClickListener(saveNewListener);


            // hid the gridview
            listView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // while the form is open.
            addButton.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Saves a new note when both name and phone are non-empty; otherwise it only shows a toast and
     * leaves the form open.
     */
    private View.OnClickListener saveNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //data validations
            if (nameEdit.getText().length() != 0 && phoneEdit.getText().length() != 0) {
                //refer to save
                Note note = new Note();
                note.setName(nameEdit.getText().toString());
                note.setPhone(phoneEdit.getText().toString());
                // The address is packed as day + "\n" + start label + three spaces + end label,
                // for example "D\nS   E". editEntry splits on the first "\n" and the first three
                // spaces, so this format and that parser must change together.
                note.setAddress(spinnerAddress.getSelectedItem().toString() + "\n" + startTimeLabel + "   " + endTimeLabel);
                // The spinner is hidden here, but cancelButton.performClick below shows it again.
                daySpinner.setVisibility(View.GONE);
                NoteStore ns = new NoteStore(MainActivityNotepad.this);
                ns.addNote(note);

                //reset the list
                refreshList();

                //hide form
                cancelButton.performClick();
            } else {
                Toast.makeText(MainActivityNotepad.this, "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Leave the search mode
    private View.OnClickListener dayFilterListener = new View.OnClickListener() {
        // Leaves search mode by showing the day spinner again, hiding the search bar and clearing
        // the query.
        @Override
        public void onClick(View v) {
            daySpinner.setVisibility(View.VISIBLE);
            View searchToolbar = findViewById(R.id.search_bar);
            searchToolbar.setVisibility(View.GONE);
            // Clearing the text fires the search watchers, but they return early on empty text, so
            // the grid keeps the last search result until a day is selected.
            searchEdit.setText("");
            // Replaces the day listener set in onCreate, because a spinner holds one selection
            // listener. From now on each selection calls refreshList and then immediately replaces
            // that adapter with the day's notes.
            daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    refreshList();
                    String selected = daySpinner.getSelectedItem().toString();
                    NoteStore ns = new NoteStore(MainActivityNotepad.this);
                    final List<Note> notes = ns.getNotesByDay(selected);
                    adapter = new NoteAdapter(MainActivityNotepad.this, notes);
                    listView.setAdapter(adapter);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(getApplicationContext(), "روز خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    // Show the search toolbar
    private View.OnClickListener searchBarListener = new View.OnClickListener() {
        // Opens search mode: the search bar, the grid and the add button are shown, and the day
        // spinner and the form are hidden.
        @Override
        public void onClick(View v) {
            daySpinner.setVisibility(View.GONE);
            View searchToolbar = findViewById(R.id.search_bar);
            searchToolbar.setVisibility(View.VISIBLE);
            // hide the add edit employees thingy
            View forms = findViewById(R.id.add_edit_employee);
            forms.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    };

    // Cancel the form
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        // Resets and closes the form and shows the grid, the add button and the day spinner.
        // saveNewListener and saveEditListener also call this through performClick after saving.
        @Override
        public void onClick(View v) {
            // clean all entries
            nameEdit.setText("");
            phoneEdit.setText("");
            daySpinner.setVisibility(View.VISIBLE);
            // hide the forms
            View forms = findViewById(R.id.add_edit_employee);
            forms.setVisibility(View.GONE);

            // listen to the search and process it.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // any change
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String query = searchEdit.getText().toString();
                    if (query.length() == 0) {
                        return;
                    }
                    NoteStore ns = new NoteStore(MainActivityNotepad.this);
                    final List<Note> notes = ns.searchNotes(query);
                    adapter = new NoteAdapter(MainActivityNotepad.this, notes);
                    listView.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            listView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    };

    // Search Button for searching
    private View.OnClickListener searchSubmitListener = new View.OnClickListener() {
        // Runs the search on demand; empty text only shows a prompt. Otherwise the grid is
        // replaced and the toast reports the match count, so 3 matches show "3" followed by the
        // message.
        @Override
        public void onClick(View v) {
            String query = searchEdit.getText().toString();
            Toast toast;
            if (query.length() == 0) {
                toast = Toast.makeText(MainActivityNotepad.this, "لطفا عبارتی را بنویسید", Toast.LENGTH_SHORT);
            } else {
                NoteStore ns = new NoteStore(MainActivityNotepad.this);
                final List<Note> notes = ns.searchNotes(query);
                adapter = new NoteAdapter(MainActivityNotepad.this, notes);
                listView.setAdapter(adapter);
                toast = Toast.makeText(MainActivityNotepad.this, notes.size() + " یادداشت پیدا شد", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    };

    // Edit an Entry
    public void editEntry(Note note) {
        // Name, phone and id are loaded, and the day and time labels are taken back from the
        // address ("day\nstart   end", as saved), so that the address rebuilt on save keeps them
        // unless they are changed.
        daySpinner.setVisibility(View.GONE);
        // show the edit text views
        View forms = findViewById(R.id.add_edit_employee);
        forms.setVisibility(View.VISIBLE);
        // listen to the submit button and process the add operation
        submitButton.setOnClickListener(saveEditListener);
        // Precondition: the address must be in the saved "day\nstart   end" form. Without a "\n",
        // address[1] throws, and without three spaces, indexOf returns -1 and substring throws.
        nameEdit.setText(note.getName());
        phoneEdit.setText(note.getPhone());
        // A limit of 2 splits only at the first "\n", so any later line breaks stay in address[1].
        String[] address = note.getAddress().split("\n", 2);
        spinnerAddress.setSelection(((ArrayAdapter<String>) spinnerAddress.getAdapter()).getPosition(address[0]));
        // For "S   E", timesCut is the length of S, giving start S and end E. For an address saved
        // with no times the remainder is "   ", so timesCut is 0 and both labels are empty.
        int timesCut = address[1].indexOf("   ");
        startTimeLabel = address[1].substring(0, timesCut);
        endTimeLabel = address[1].substring(timesCut + 3);
        // Empty labels show the placeholder text in the views, while the label fields stay empty,
        // so saving again stores empty times.
        startTimeView.setText(startTimeLabel.isEmpty() ? "از ساعت" : startTimeLabel);
        endTimeView.setText(endTimeLabel.isEmpty() ? "تا ساعت" : endTimeLabel);
        entryId = note.getId();
    }

    /**
     * Same validation as saveNewListener, but it writes into the existing note: the id comes from
     * entryId, and the address is rebuilt with the same packing that editEntry parsed.
     */
    private View.OnClickListener saveEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //data validations
            if (nameEdit.getText().length() != 0 && phoneEdit.getText().length() != 0) {
                daySpinner.setVisibility(View.GONE);
                Note note = new Note();
                note.setId(entryId);
                note.setName(nameEdit.getText().toString());
                note.setPhone(phoneEdit.getText().toString());
                note.setAddress(spinnerAddress.getSelectedItem().toString() + "\n" + startTimeLabel + "   " + endTimeLabel);

                NoteStore ns = new NoteStore(MainActivityNotepad.this);
                // updateNote is given a new Note that carries only the id, name, phone and
                // address, so only fields set here are supplied.
                ns.updateNote(note);
                //reset the list
                refreshList();
                //hide form
                cancelButton.performClick();
                listView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(MainActivityNotepad.this, "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // For updating the list view
    private void refreshList() {
        // A new NoteStore and a new adapter are made on each call; every path that changes notes
        // calls this, or a day or search query, to refresh the grid.
        List<Note> notes = new NoteStore(this).getAllNotes();
        adapter = new NoteAdapter(this, notes);
        listView.setAdapter(adapter);
    }


    //create menu items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden, and the app bar listener below is what would show them.
        getMenuInflater().inflate(R.menu.note_week, menu);

        final MenuItem saveFormItem = menu.findItem(R.id.save_text);
        final MenuItem searchFormItem = menu.findItem(R.id.search_text);

        // set invisible at start
        saveFormItem.setVisible(false);
        searchFormItem.setVisible(false);


        // This screen's layout has no app bar, so appBarLayout stays null and the items stay
        // hidden.
        if (appBarLayout == null)
            return true;

        // Shows the save and search items only while the app bar is fully collapsed: with a scroll
        // range of 200, an offset of -200 shows them and an offset of -150 hides them.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    saveFormItem.setVisible(true);
                    searchFormItem.setVisible(true);

                }
                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    // Not collapsed
                    saveFormItem.setVisible(false);
                    searchFormItem.setVisible(false);
                }
            }
        });

        return true;
    }

    //behaviour of menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu items repeat the toolbar flows: save opens the add form with saveNewListener as
        // the submit action, and search opens the search bar and hides the form. Both then fall
        // through to the superclass.
        switch (item.getItemId()) {

            //save
            case R.id.save_text:
                // show the edit text views
                View forms = findViewById(R.id.add_edit_employee);
                forms.setVisibility(View.VISIBLE);

                // hide the search bar
                View searchToolbar = findViewById(R.id.search_bar);
                searchToolbar.setVisibility(View.GONE);

                // listen to the submit button and process the add operation
                submitButton.setOnClickListener(saveNewListener);
                break;

            //search
            case R.id.search_text:
                // show the search bar
                View searchToolbar2 = findViewById(R.id.search_bar);
                searchToolbar2.setVisibility(View.VISIBLE);

                // hide the add edit employees thingy
                View forms2 = findViewById(R.id.add_edit_employee);
                forms2.setVisibility(View.GONE);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    //for fetching menus
    public class FetchMenuTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            try {

                // The user and the expire date are read and parsed again here rather than passed
                // in from the click.
                User sUser = apiSession.getUser();
                String menusJson;

                if (sUser != null) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();

                    Date loginDateInfo = null;
                    try {
                        loginDateInfo = dateFormat.parse(sUser.getExpireDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The past-date, equal-date and no-user paths send a plain GET to url[0]; only
                    // the future-date path sends a POST.
                    if (currentDate.compareTo(loginDateInfo) > 0) {

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url[0]);

                        Request request = requestBuilder.build();

                        // try-with-resources closes the response after the whole body has been
                        // read into a string, on this background thread.
                        try (Response response = httpClient.newCall(request).execute()) {
                            menusJson = response.body().string();
                        }

                    } else if (currentDate.compareTo(loginDateInfo) < 0) {

                        // The POST body is the user's token wrapped in UserToken and serialized by
                        // Gson as UTF-8 JSON.
                        Gson gson = new Gson();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(sUser.getToken())));

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url[0]);
                        requestBuilder.post(requestBody);

                        Request request = requestBuilder.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            menusJson = response.body().string();
                        }

                    } else if (currentDate.compareTo(loginDateInfo) == 0) {

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url[0]);

                        Request request = requestBuilder.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            menusJson = response.body().string();
                        }

                    } else {

                        return null;

                    }

                } else {

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url[0]);

                    Request request = requestBuilder.build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        menusJson = response.body().string();
                    }
                }

                return menusJson;

            } catch (Exception e) {
                return null;
            }

        }

        /**
         * Every path here restores the online button and opens OnlineActivity, whether the reply
         * was empty, successful, unsuccessful or unparsable.
         */
        @Override
        protected void onPostExecute(String menusJson) {

            // A null result from doInBackground and an empty body are handled alike: no menus are
            // saved and no change is recorded.
            if (menusJson == null || menusJson.equals("")) {

                onlineButton.setVisibility(View.VISIBLE);
                onlineProgressBar.setVisibility(View.INVISIBLE);
                Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                startActivity(i);
                return;

            } else {

                Gson gson = new Gson();

                try {

                    // Malformed JSON makes Gson throw, which the catch below turns into the same
                    // restore-and-open outcome.
                    Menus menus = gson.fromJson(menusJson, Menus.class);

                    // Menus are saved and a "menu" change with status 1 recorded only on a
                    // successful reply. Either way the button is restored and OnlineActivity
                    // opens, as after a failed request.
                    if (menus != null && menus.isSuccess()) {

                        apiSession.saveMenus(menus);
                        User sUser = apiSession.getUser();

                        if (sUser != null) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();

                            Date loginDateInfo = null;
                            try {
                                loginDateInfo = dateFormat.parse(sUser.getExpireDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The past-date, equal-date and no-user paths record the change with
                            // addChange; only the future-date path also sets the sync state to 1
                            // and goes through addChangeForced.
                            if (currentDate.compareTo(loginDateInfo) > 0) {

                                Change sChange = new Change();
                                sChange.setTableName("menu");
                                sChange.setOperation(1);
                                apiSession.addChange(sChange);

                            } else if (currentDate.compareTo(loginDateInfo) < 0) {

                                Change sChange = new Change();
                                sChange.setTableName("menu");
                                sChange.setOperation(1);
                                sChange.setSyncState(1);
                                apiSession.addChangeForced(sChange);

                            } else if (currentDate.compareTo(loginDateInfo) == 0) {

                                Change sChange = new Change();
                                sChange.setTableName("menu");
                                sChange.setOperation(1);
                                apiSession.addChange(sChange);

                            } else {

                                Change sChange = new Change();
                                sChange.setTableName("menu");
                                sChange.setOperation(1);
                                apiSession.addChange(sChange);

                            }

                        } else {

                            Change sChange = new Change();
                            sChange.setTableName("menu");
                            sChange.setOperation(1);
                            apiSession.addChange(sChange);

                        }
                    }

                    onlineButton.setVisibility(View.VISIBLE);
                    onlineProgressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                    startActivity(i);

                    return;

                } catch (Exception e) {

                    onlineButton.setVisibility(View.VISIBLE);
                    onlineProgressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                    startActivity(i);
                    return;

                }
            }
        }
    }
}
