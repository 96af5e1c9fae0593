/*
 * Provides the screen that creates or edits a stored reminder record (title, two content fields,
 * amount, cheque number, paid or received, Jalali date, time, repeat rule) and schedules its
 * alarm. onCreate binds the views, then either reserves the next free id or fills the form from
 * the database record with the id passed in the intent. The picker dialogs report back through the
 * listener methods, which update the shared state fields dateTime, repeatType, repeatInterval and
 * repeatDays. onSave validates that state and hands off to saveNotification, which writes the
 * record and its weekdays, sets the alarm and closes the screen.
 */
package ir.sellaren.calendar.debug.check.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.debug.check.receivers.AlarmReceiver;
import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.debug.reminder.dialogs.RepeatOptionsDialog;
import ir.sellaren.calendar.debug.reminder.dialogs.RepeatSelectorDialog;
import ir.sellaren.calendar.debug.reminder.dialogs.WeekDaysDialog;
import ir.sellaren.calendar.debug.reminder.models.ColourEntry;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;
import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.debug.reminder.utils.RepeatTextFormatter;
import ir.sellaren.calendar.zagroskosar.R;

import ir.galnelia.mahdi.utils.CalendarConverter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Create and edit notifications, set all parameters for the notification
 */
public class CreateEditActivity extends AppCompatActivity implements ColorChooserDialog.ColorCallback, WeekDaysDialog.WeekDaysListener,
        RepeatOptionsDialog.RepeatOptionListener, RepeatSelectorDialog.OnRepeatTypeSelectedListener, DatePickerDialog.OnDateSetListener {

    /**
     * Loaded from assets in onCreate before bindViews runs, because bindViews applies it to every
     * text view it finds.
     */
    private Typeface typeface;
    ImageView backButton;
    /**
     * Today's Jalali date, taken once in onCreate; onDateSet compares picked dates against it to
     * reject past days.
     */
    JalaliDate today;
    /**
     * Assigned in bindViews, so onCreate can only read today after bindViews has run.
     */
    CalendarConverter calendarConverter;
    // Notification variables to be saved
    private int notificationId;
    private String iconName;
    private String colourHex;
    TextView timeText;
    TextView dateText;
    private int repeatType;
    TextView repeatText;
    /**
     * Defaults to 1, meaning every period. onRepeatTypeSelected resets it to 1.
     */
    private int repeatInterval = 1;
    ImageView timeError;
    ImageView dateError;
    ImageView showError;
    private Calendar dateTime;
    CoordinatorLayout coordinatorLayout;
    /**
     * One flag per weekday; it is only written to the database when repeatType is 6.
     */
    private boolean[] repeatDays = new boolean[7];
    LinearLayout foreverRow;
    LinearLayout bottomRow;
    SwitchCompat foreverSwitch;
    TextView showText;
    TextView timesText;
    TextView iconText;
    TextView colourText;
    ImageView colourIcon;
    ImageView selectedIcon;
    /**
     * How many times an existing record has already fired; 0 for a new record, loaded from the
     * database when editing.
     */
    private int timesShown = 0;
    /**
     * The target fire count, parsed from showTimesField in onSave.
     */
    private int showTimes = 1;
    EditText showTimesField;
    /**
     * Static, so the value is shared by every instance of this screen and survives between them
     * until setPaymentType overwrites it.
     */
    public static String paymentType;
    /**
     * Fixed when the activity is constructed from the current epoch milliseconds, so each opening
     * of the screen saves a different name.
     */
    private String photoName = System.currentTimeMillis() + ".jpg";
    RadioButton paidRadio;
    RadioButton receiveRadio;
    View bottomView;
    FloatingActionButton saveFab;
    /**
     * Set just before the amount watcher rewrites its own field, so the echo of that rewrite is
     * ignored instead of being formatted again.
     */
    boolean isFormatting = false;
    EditText titleField;
    EditText contentField;
    EditText content2Field;
    EditText amountField;
    EditText checkNumberField;
    AppBarLayout appBarLayout;


    /**
     * Derives the label from whichever radio button is checked; if neither is checked, paymentType
     * keeps the value it already held.
     */
    private void setPaymentType() {
        if (paidRadio.isChecked()) {
            paymentType = getResources().getString(R.string.paid);
        }
        if (receiveRadio.isChecked()) {
            paymentType = getResources().getString(R.string.received);
        }
        
    }


    /**
     * Load a notification from the database for editing
     */
    public void loadNotification() {
        // Keeps the keyboard closed when an existing record opens, since its fields are already
        // filled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        NotificationDatabase db = NotificationDatabase.getInstance(this);
        NotificationItem item = db.getNotification(notificationId);
        db.close();

        // The stored state is copied into the fields first, because onSave and saveNotification
        // write these fields back rather than reading the record again.
        timesShown = item.getNumberShown();
        repeatType = item.getRepeatType();
        repeatInterval = item.getInterval();
        iconName = item.getIcon();
        colourHex = item.getColour();
        dateTime = DateUtils.parseDateAndTime(item.getDateAndTime());
        showText.setText(getString(R.string.times_shown_edit, item.getNumberShown()));

        JalaliDate jalaliDate;
        titleField.setText(item.getTitle());
        contentField.setText(item.getContent());
        content2Field.setText(item.getContent2());
        amountField.setText(item.getAmount());
        checkNumberField.setText(item.getCheckNumber());
        // The stored label is matched by its ending against the paid string; any other value,
        // including the received label, selects the receive button.
        if (item.getPaymentType().endsWith(getResources().getString(R.string.paid))) {
            paidRadio.setChecked(true);
            receiveRadio.setChecked(false);
        } else {
            receiveRadio.setChecked(true);
            paidRadio.setChecked(false);
        }
        // The stored civil date is converted to Jalali and shown as unpadded year/month/day
        // numbers, for example 1402/5/9.
        jalaliDate = DateConverter.civilToJalali(new DateValue(dateTime));

        dateText.setText(jalaliDate.getYear() + "/" + jalaliDate.getMonth() + "/" + jalaliDate.getDayOfMonth());

        timeText.setText(DateUtils.formatTime(dateTime, this));
        showTimesField.setText(String.valueOf(item.getNumberToShow()));
        colourText.setText(colourHex);
        colourIcon.setColorFilter(Color.parseColor(colourHex));

        timesText.setVisibility(View.VISIBLE);

        // Only a non-default icon replaces the image and its label; the default keeps the layout's
        // own image.
        if (!getString(R.string.default_icon).equals(iconName)) {
            selectedIcon.setImageResource(getResources().getIdentifier(item.getIcon(),
                    "drawable", getPackageName()));
            iconText.setText(R.string.custom_icon);
        }

        // Repeat type 0 means no repeat and leaves the repeat rows hidden. With an interval above
        // 1 the formatter builds text such as every 2 periods; otherwise the plain label from
        // repeat_array is indexed by the type.
        if (item.getRepeatType() != 0) {
            if (item.getInterval() > 1) {
                repeatText.setText(RepeatTextFormatter.getRepeatText(this,
                        repeatType, repeatInterval));
            } else {
                repeatText.setText(getResources().getStringArray(R.array.repeat_array)[item.getRepeatType()]);
            }
            setRepeatVisible(true);
        }

        // Weekday repeats replace whatever text was set just above with a list of the chosen days.
        if (item.getRepeatType() == 6) {
            repeatDays = item.getDaysOfWeek();
            repeatText.setText(RepeatTextFormatter.getDaysOfWeekText(this, repeatDays));
        }

        // The forever state is stored as the text true or false; when it is true the count row is
        // hidden because no fire count applies.
        if (Boolean.parseBoolean(item.getForeverState())) {
            foreverSwitch.setChecked(true);
            bottomRow.setVisibility(View.GONE);
        }
    }

    /**
     * Initiate colour picker dialog
     */
    public void showColourPicker() {
        NotificationDatabase db = NotificationDatabase.getInstance(this);
        // The picker's swatches are the colours saved earlier by onColorSelection.
        int[] colorChoice = db.getColoursArray();
        db.close();

        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.select_colour);
        builder.cancelButton(R.string.select_colour_cancel_btn);
        builder.doneButton(R.string.select_colour_done_btn);
        builder.customButton(R.string.select_colour_custom_btn);
        builder.presetsButton(R.string.select_colour_preselect_btn);
        builder.allowUserColorInput(false);
        builder.customColors(colorChoice, null);
        // Opens with the current colour selected; colourHex must hold a string that
        // Color.parseColor accepts.
        builder.preselect(Color.parseColor(colourHex));
        builder.show();
    }

    /**
     * Initiate view objects with their ids
     */
    public void bindViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.create_coordinator);

        titleField = (EditText) findViewById(R.id.notification_title);
        contentField = (EditText) findViewById(R.id.notification_content);
        content2Field = (EditText) findViewById(R.id.notification_content2);
        amountField = (EditText) findViewById(R.id.notification_content3);


        // Inserts thousands separators into the amount as the user types.
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText call below fires this callback again, so this flag turns that second
                // call into a no-op and stops endless recursion.
                if (isFormatting) {
                    // This change came from the formatting below, reset and return.
                    isFormatting = false;
                    return;
                }

                // Works on the reversed digits so a comma can follow every third character counted
                // from the right. For example 1234567 becomes 7654321, then 765,432,1, and
                // reversed again 1,234,567.
                try {
                    // Extract the unparsed, still formatted string
                    String textString = s.toString();

                    // Remove the commas
                    textString = textString.replace(",", "");

                    // Reverse the text so that it is easier to add a comma every 3 numbers
                    StringBuilder textStringBuilder = new StringBuilder(textString).reverse();

                    // Add commas in reversed string
                    StringBuilder formattedStringBuilder = new StringBuilder();
                    for (int i = 1; i <= textStringBuilder.length(); i++) {
                        char currChar = textStringBuilder.charAt(i - 1);
                        formattedStringBuilder.append(currChar);
                        // The test against the length stops a comma from being added after the
                        // last group, which would otherwise give a leading comma, as in ,123,456.
                        if (i % 3 == 0 && i != textStringBuilder.length() && i > 0)
                            formattedStringBuilder.append(",");
                    }

                    // Reverse the formatted string to get the final result
                    formattedStringBuilder = formattedStringBuilder.reverse();

                    // Raised just before the rewrite so that only the echo triggered by this
                    // setText is skipped.
                    isFormatting = true;

                    amountField.setText(formattedStringBuilder);
                    // Rewriting the text moves the cursor, so it is placed back at the end where
                    // the user is typing.
                    amountField.setSelection((formattedStringBuilder.length()));

                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkNumberField = (EditText) findViewById(R.id.check_number);
        showTimesField = (EditText) findViewById(R.id.show_times_number);

        titleField.setTypeface(typeface);
        contentField.setTypeface(typeface);
        content2Field.setTypeface(typeface);
        amountField.setTypeface(typeface);
        checkNumberField.setTypeface(typeface);
        showTimesField.setTypeface(typeface);

        foreverRow = (LinearLayout) findViewById(R.id.forever_row);
        bottomRow = (LinearLayout) findViewById(R.id.bottom_row);
        bottomView = findViewById(R.id.bottom_view);
        timeText = (TextView) findViewById(R.id.time);
        dateText = (TextView) findViewById(R.id.date);
        repeatText = (TextView) findViewById(R.id.repeat_day);
        showText = (TextView) findViewById(R.id.show);
        timesText = (TextView) findViewById(R.id.times);
        iconText = (TextView) findViewById(R.id.select_icon_text);
        colourText = (TextView) findViewById(R.id.select_colour_text);

        timeText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        repeatText.setTypeface(typeface);
        showText.setTypeface(typeface);
        timesText.setTypeface(typeface);
        iconText.setTypeface(typeface);
        colourText.setTypeface(typeface);

        foreverSwitch = (SwitchCompat) findViewById(R.id.switch_toggle);
        colourIcon = (ImageView) findViewById(R.id.colour_icon);
        selectedIcon = (ImageView) findViewById(R.id.selected_icon);
        timeError = (ImageView) findViewById(R.id.error_time);
        dateError = (ImageView) findViewById(R.id.error_date);
        showError = (ImageView) findViewById(R.id.error_show);


        paidRadio = (RadioButton) findViewById(R.id.paid_radio);
        receiveRadio = (RadioButton) findViewById(R.id.receive_radio);

        paidRadio.setTypeface(typeface);
        receiveRadio.setTypeface(typeface);

        saveFab = (FloatingActionButton) findViewById(R.id.save_floating);
        // Created here rather than in onCreate, so onCreate depends on this method running first.
        calendarConverter = CalendarConverter.getInstance(getApplicationContext());
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        backButton = (ImageView) findViewById(R.id.back);
    }

    /**
     * Set listeners for the views
     */
    public void setListeners() {
        // The button and the menu save action both go through onSave, so validation always runs
        // before saving.
        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });

        findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker;

                // Only the hour and minute of dateTime change; the date part stays as it was. The
                // dialog opens on the current value and uses the device's 12 or 24 hour setting.
                mTimePicker = new TimePickerDialog(CreateEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        dateTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        dateTime.set(Calendar.MINUTE, selectedMinute);
                        timeText.setText(DateUtils.formatTime(dateTime, getApplicationContext()));

                    }
                }, dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), DateFormat.is24HourFormat(CreateEditActivity.this));
                mTimePicker.show();

            }
        });

        findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's Persian date rather than the stored one, and its
                // result arrives in onDateSet because this activity is the listener.
                PersianCalendar datePersian = new PersianCalendar();
                DatePickerDialog dpd = DatePickerDialog.newInstance(CreateEditActivity.this,
                        datePersian.getPersianYear(), datePersian.getPersianMonth(), datePersian.getPersianDay());

                dpd.setThemeDark(false);
                dpd.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        findViewById(R.id.colour_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColourPicker();
            }
        });

        findViewById(R.id.repeat_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRepeatSelector();
            }
        });

        // A tap on the row flips the switch in code, while a tap on the switch itself has already
        // flipped it; the two handlers differ for that reason.
        findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleForever();
            }
        });

        findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomRow();
            }
        });
    }

    /**
     * Show repeat selector dialog
     */
    public void showRepeatSelector() {
        RepeatSelectorDialog repeatSelector = new RepeatSelectorDialog();
        repeatSelector.show(getSupportFragmentManager(), "RepeatSelector");
    }

    /**
     * Force the layout to be left to right regardless of the system default
     */
    public void forceLtrLayout() {
        // Layout direction on Configuration needs API 17; older devices keep the default.
        // Locale.ENGLISH is a left-to-right locale, so the layout becomes LTR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = getResources().getConfiguration();
            conf.setLayoutDirection(Locale.ENGLISH);
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        }
    }

    /**
     * Save notification to database and finish
     */
    public void saveNotification() {
        // Refreshes the static payment label from the radio buttons so the record stores the
        // current choice.
        setPaymentType();
        NotificationDatabase db = NotificationDatabase.getInstance(this);
        NotificationItem item = new NotificationItem();

        // Set notification values
        item.setId(notificationId);
        item.setTitle(titleField.getText().toString());
        item.setContent(contentField.getText().toString());
        item.setContent2(content2Field.getText().toString());
        item.setAmount(amountField.getText().toString());
        item.setCheckNumber(checkNumberField.getText().toString());
        item.setPaymentType(paymentType);
        item.setPhotoName(photoName);
        // The module tag from the launching intent is saved with the record, the same value
        // onCreate uses to decide whether the cheque rows are shown.
        item.setModule(getIntent().getStringExtra("MODULE"));
        item.setDateAndTime(DateUtils.toDateAndTimeString(dateTime));
        item.setRepeatType(repeatType);
        item.setForeverState(Boolean.toString(foreverSwitch.isChecked()));
        item.setNumberToShow(showTimes);
        item.setNumberShown(timesShown);
        item.setIcon(iconName);
        // The stored colour is the defaultColor resource, not colourHex. toHexString of its ARGB
        // int keeps the alpha byte, so opaque 0xFF2196F3 gives #ff2196f3.
        String default_color = "#" + Integer.toHexString(getResources().getColor(R.color.defaultColor));
        item.setColour(default_color);
        // The interval is 1 unless onRepeatOptionSelected or a loaded record supplied another
        // value.
        item.setInterval(repeatInterval);

        // The item is written before its weekdays, which saveDaysOfWeek stores for this item.
        // Weekdays are only saved for repeat type 6.
        db.saveNotification(item);

        // Repeat on selected days of the week
        if (repeatType == 6) {
            item.setDaysOfWeek(repeatDays);
            // Only the weekday repeat writes the day flags, and only after the record itself has
            // been saved.
            db.saveDaysOfWeek(item);
        }

        db.close();

        Intent service = new Intent(this, AlarmReceiver.class);
        // Remove seconds from date to fire notification at exact time
        dateTime.set(Calendar.SECOND, 0);
        // The alarm is keyed by the record's id, so saving an edited record sets its alarm again
        // under the same id.
        AlarmScheduler.setAlarm(this, service, item.getId(), dateTime);

        // Closes the screen right after saving and scheduling, returning to whatever opened it.
        finish();
    }

    @Override
    public void onRepeatOptionSelected(int option, int interval, String repeatString) {
        // Used for repeats with a custom interval; unlike onRepeatTypeSelected it keeps the
        // interval the dialog returned.
        repeatType = option;
        repeatInterval = interval;
        repeatText.setText(repeatString);
        setRepeatVisible(true);
    }

    /**
     * Show or hide the rows used by repeating notifications
     */
    public void setRepeatVisible(boolean visible) {
        // The forever row, the count row and the divider view are shown or hidden together as one
        // group.
        int v = visible ? View.VISIBLE : View.GONE;
        foreverRow.setVisibility(v);
        bottomRow.setVisibility(v);
        bottomView.setVisibility(v);
        // Hiding the group also turns forever off, so a record with no repeat is never saved with
        // the forever state.
        if (!visible) {
            foreverSwitch.setChecked(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so views inflated
        // later go through ViewPump's inflation hooks.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Runs after the user has tapped the switch itself, which has already changed its state, so
     * this only matches the count row to it.
     */
    public void toggleBottomRow() {
        if (foreverSwitch.isChecked()) {
            bottomRow.setVisibility(View.GONE);
        } else {
            bottomRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRepeatTypeSelected(DialogFragment dialog, int option, String repeatString) {
        repeatType = option;
        // A plain repeat choice always resets the interval to 1, dropping any earlier custom
        // interval.
        repeatInterval = 1;
        repeatText.setText(repeatString);

        // Option 0 is no repeat, so the repeat rows are hidden and forever is cleared; any other
        // option shows them.
        if (option != 0) {
            setRepeatVisible(true);
        } else {
            setRepeatVisible(false);
        }
    }

    public void toggleForever() {
        // The row tap has not changed the switch yet, so it is toggled here before the count row
        // is synced to it.
        foreverSwitch.toggle();
        if (foreverSwitch.isChecked()) {
            bottomRow.setVisibility(View.GONE);
        } else {
            bottomRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWeekDaysSelected(boolean[] weekDays) {
        repeatText.setText(RepeatTextFormatter.getDaysOfWeekText(this, weekDays));
        repeatDays = weekDays;
        // Type 6 marks a weekday repeat, the value that loadNotification and saveNotification test
        // to read or write repeatDays.
        repeatType = 6;
        setRepeatVisible(true);
    }

    /**
     * Validate the entered values and save the notification
     */
    public void onSave() {
        // Error markers from an earlier attempt are cleared so that only this attempt's result
        // shows.
        showError.setVisibility(View.GONE);
        timeError.setVisibility(View.GONE);
        dateError.setVisibility(View.GONE);
        boolean validToSave = true;
        Calendar today = Calendar.getInstance();
        setPaymentType();

        // Placeholder text means the user never picked a time or date, so the current clock values
        // are copied into dateTime before the past-date check.
        if (timeText.getText().equals(getString(R.string.time_now))) {
            dateTime.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
            dateTime.set(Calendar.MINUTE, today.get(Calendar.MINUTE));
        }

        if (dateText.getText().equals(getString(R.string.date_today))) {
            dateTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
            dateTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
            dateTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        }

        // An empty count field is treated as 1 and written back so that parseInt has a number to
        // read.
        if (showTimesField.getText().toString().isEmpty()) {
            showTimesField.setText("1");
        }

        showTimes = Integer.parseInt(showTimesField.getText().toString());
        // A non-repeating record is set to fire one more time than it already has. For example
        // timesShown 2 gives showTimes 3, which passes the check below.
        if (repeatType == 0) {
            showTimes = timesShown + 1;
        }

        // Checks run in order: past date, then empty title, then fire count; only the first
        // failure is reported.
        if (DateUtils.toComparableValue(dateTime) < DateUtils.toComparableValue(today)) {
            // Date selected is earlier than now
            Toast.makeText(getApplicationContext(), "در ثبت زمان دقت کنید ...", Toast.LENGTH_SHORT).show();
            validToSave = false;

        } else if (titleField.getText().toString().trim().isEmpty()) {
            Snackbar.make(coordinatorLayout,
                    "عنوان نمیتواند خالی باشد",
                    Snackbar.LENGTH_SHORT).show();
            validToSave = false;

        }
        else if (!(showTimes > timesShown || foreverSwitch.isChecked()) && validToSave) {
            // Times to show is less than times already shown
            Snackbar.make(coordinatorLayout, R.string.toast_higher_number,
                    Snackbar.LENGTH_SHORT).show();
            showError.setVisibility(View.VISIBLE);
            validToSave = false;
        }

        if (validToSave) {
            saveNotification();
        }
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        // The mask drops the alpha byte so the text is always six hex digits. For example
        // 0xFF2196F3 becomes #2196F3.
        colourHex = String.format("#%06X", (0xFFFFFF & selectedColor));
        colourIcon.setColorFilter(selectedColor);
        colourText.setText(colourHex);

        // Save colour to database
        NotificationDatabase db = NotificationDatabase.getInstance(this);
        // Each chosen colour is added with a timestamp, which feeds the swatches that
        // showColourPicker loads.
        db.addColour(new ColourEntry(selectedColor, DateUtils.toTimestampString(Calendar.getInstance())));
        db.close();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker reports a zero-based month; it is made one-based to compare against today and
        // to build the JalaliDate.
        int month = monthOfYear + 1;
        // A year before today, or an earlier month in the current year, is rejected. With today at
        // 1402/5/10, picking 1402/4/20 lands here.
        if (today.getYear() > year || (today.getYear() == year && today.getMonth() > month)) {
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            alert.setTitleText("هشدار");
            alert.setContentText("تاریخ وارد شده صحیح نیست!");
            alert.setConfirmText("فهمیدم");
            alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            alert.show();

        } else if (today.getYear() == year && today.getMonth() == month && today.getDayOfMonth() > dayOfMonth) {
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            alert.setTitleText("هشدار");
            alert.setContentText("تاریخ وارد شده صحیح نیست!");
            alert.setConfirmText("فهمیدم");
            alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            alert.show();

        } else {
            // The picked Jalali date is converted to civil. The converter's one-based month is
            // reduced by one for Calendar, and the time of day in dateTime stays the same.
            JalaliDate pickedDate = new JalaliDate(year, month, dayOfMonth);

            DateValue civilDate = DateConverter.jalaliToCivil(pickedDate);
            Log.e("[P DAY]",calendarConverter.formatDate(civilDate)+"");
            Log.e("[P YEAR]",""+year+"");
            Log.e("[P MONTH]",""+month+"");
            Log.e("[P DAY]",""+dayOfMonth+"");
            dateTime.set(Calendar.YEAR, civilDate.getYear());
            dateTime.set(Calendar.MONTH, civilDate.getMonth()-1);
            dateTime.set(Calendar.DAY_OF_MONTH, civilDate.getDayOfMonth());
            // The shown text is rebuilt from dateTime by converting it back to Jalali, so the
            // label reflects what will actually be saved.
            JalaliDate shownDate = DateConverter.civilToJalali( new DateValue( dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH) + 1,
                    dateTime.get(Calendar.DAY_OF_MONTH)));
            dateText.setText(calendarConverter.formatDate(shownDate));

            Log.e("[YEAR]",""+civilDate.getYear()+"");
            Log.e("[MONTH]",""+civilDate.getMonth()+"");
            Log.e("[DAY]",""+civilDate.getDayOfMonth()+"");
            Log.e("[COMPLITE]",""+DateUtils.toFullDateString(dateTime)+"");
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The font must be loaded before bindViews, which applies it to every field.
        typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        bindViews();
        forceLtrLayout();

        // Reads today only after bindViews has created calendarConverter.
        today = calendarConverter.getToday();
        findViewById(R.id.icon_select).setVisibility(View.GONE);
        findViewById(R.id.colour_select).setVisibility(View.GONE);
        // The list that opened this screen names its module; the cheque rows are the cheque list's only.
        if (!"check".equals(getIntent().getStringExtra("MODULE"))) {
            findViewById(R.id.check_rows).setVisibility(View.GONE);
        }
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        // Defaults for a new record; loadNotification below overwrites them when an existing id is
        // passed in.
        dateTime = Calendar.getInstance();
        iconName = getString(R.string.default_icon_value);
        colourHex = getString(R.string.default_colour_value);
        repeatType = 0;

        notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        // An id of 0 means a new record, so it takes the next number after the highest stored id.
        if (notificationId == 0) {
            // Getting last id an adding +1
            NotificationDatabase db = NotificationDatabase.getInstance(this);
            notificationId = db.getLastNotificationId() + 1;
            db.close();
        } else {
            loadNotification();
        }

        // Listeners are attached after loading, so filling the fields from the database does not
        // trigger click handlers.
        setListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create, menu);
        final MenuItem actionSave = menu.findItem(R.id.action_save);
        // The menu save action starts hidden and only appears when the app bar is fully collapsed,
        // where an absolute offset equal to the total scroll range means collapsed.
        actionSave.setVisible(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    actionSave.setVisible(true);
                }
                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    // Not collapsed
                    actionSave.setVisible(false);
                }
            }
        });

        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The home arrow behaves like the back button, and the save action goes through the
            // same validation as the button.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_save:
                onSave();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The LTR direction is applied again each time the screen starts, because onCreate sets it
        // only once.
        forceLtrLayout();
    }


}
