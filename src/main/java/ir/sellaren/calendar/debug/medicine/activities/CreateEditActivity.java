/*
 * Runs the screen for creating or editing a medicine reminder: the user picks a time, a Persian
 * (Jalali) date, a repeat mode, how many times it shows and a forever flag, then saves it to
 * MedicineDatabase and schedules an alarm through AlarmScheduler aimed at AlarmReceiver. onCreate
 * binds the views and reads the NOTIFICATION_ID extra; zero starts a new record with the next free
 * id, and any other id makes loadMedicine copy the stored record into the fields and views. The
 * picker and dialog callbacks write into shared fields such as alarmCalendar, repeatType,
 * repeatInterval and weekdays. onSaveClicked validates those fields and only then calls
 * saveMedicine, which reads them to build the record and ends the activity.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.debug.reminder.database.MedicineDatabase;
import ir.sellaren.calendar.debug.reminder.dialogs.RepeatOptionsDialog;
import ir.sellaren.calendar.debug.reminder.dialogs.RepeatSelectorDialog;
import ir.sellaren.calendar.debug.reminder.dialogs.WeekDaysDialog;
import ir.sellaren.calendar.debug.reminder.models.ColourEntry;
import ir.sellaren.calendar.debug.reminder.models.Medicine;
import ir.sellaren.calendar.debug.reminder.utils.AlarmScheduler;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.debug.reminder.utils.RepeatTextFormatter;
import ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver;
import ir.sellaren.calendar.zagroskosar.R;
import ir.galnelia.mahdi.utils.CalendarConverter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Each of the five dialog callbacks updates the shared reminder fields and the matching labels,
 * and saveMedicine later reads those fields.
 */
public class CreateEditActivity extends AppCompatActivity
        implements ColorChooserDialog.ColorCallback, RepeatOptionsDialog.RepeatOptionListener, WeekDaysDialog.WeekDaysListener, RepeatSelectorDialog.OnRepeatTypeSelectedListener, DatePickerDialog.OnDateSetListener {

    CoordinatorLayout coordinatorLayout;

    EditText notificationContent;

    EditText notificationContent2;

    LinearLayout foreverRow;

    LinearLayout bottomRow;

    View bottomView;

    TextView timeText;
    TextView timeDescriptionText;
    TextView dateText;
    TextView dateDescriptionText;
    TextView repeatText;
    TextView showText;
    TextView timesText;

    EditText showTimesInput;

    TextView iconText;
    TextView colourText;

    SwitchCompat foreverSwitch;

    ImageView colourIcon;

    ImageView selectedIcon;

    ImageView errorTimeIcon;

    ImageView errorDateIcon;

    ImageView errorShowIcon;

    FloatingActionButton saveButton;

    /**
     * Set in bindViews from the application context; onDateSet uses it to format and localize the
     * date label.
     */
    CalendarConverter converter;

    private Typeface typeface;

    private String iconValue;
    /**
     * Kept as a "#"-prefixed hex string, because loadMedicine and showColourPicker turn it back
     * into a colour with Color.parseColor.
     */
    private String colourValue;
    /**
     * One flag per weekday; they are written to the database only when repeatType is 6.
     */
    private boolean[] weekdays = new boolean[7];
    /**
     * timesShown is the stored count of showings already made; timesNumber is the target count,
     * recomputed on every save attempt.
     */
    private int timesShown = 0;
    private int timesNumber = 1;
    /**
     * Gregorian date and time the alarm fires; created as now in onCreate, replaced by
     * loadMedicine, and changed in place by the time and date pickers.
     */
    private Calendar alarmCalendar;
    /**
     * 0 means no repeat and 6 means chosen weekdays; loadMedicine also uses the value as an index
     * into R.array.repeat_array.
     */
    private int repeatType;
    private int repeatInterval = 1;
    /**
     * Used both as the database record id and as the alarm id passed to AlarmScheduler.
     */
    private int notificationId;

    /**
     * A second CalendarConverter, taken from the activity context, used only to read today's date
     * in onCreate.
     */
    CalendarConverter manager ;
    /**
     * Read once in onCreate; onDateSet compares every picked date against it.
     */
    JalaliDate today;

    /**
     * Needs bindViews to have run and notificationId to be set, because it writes straight into
     * the bound views; the database is closed as soon as the single record is read.
     */
    public void loadMedicine() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MedicineDatabase database = MedicineDatabase.getInstance(this);
        Medicine medicine = database.getNotification(notificationId);
        database.close();

        // Restoring the shown count lets onSaveClicked require a higher target than what has
        // already been shown.
        timesShown = medicine.getNumberShown();
        repeatType = medicine.getRepeatType();
        repeatInterval = medicine.getInterval();
        iconValue = medicine.getIcon();
        colourValue = medicine.getColour();
        alarmCalendar = DateUtils.parseDateAndTime(medicine.getDateAndTime());
        showText.setText(getString(R.string.times_shown_edit, medicine.getNumberShown()));
        notificationContent.setText(medicine.getContent());
        notificationContent2.setText(medicine.getContent2());

        // This local variable shadows the field and holds alarmCalendar's date converted to
        // Jalali.
        JalaliDate today = DateConverter.civilToJalali(new DateValue(alarmCalendar));
        // Parts are joined without padding, so Jalali year 1402, month 5, day 9 shows as
        // "1402/5/9".
        String days = today.getYear()+"/"+today.getMonth()+"/"+today.getDayOfMonth();
        dateText.setText(days);

        timeText.setText(DateUtils.formatTime(alarmCalendar,this));

        showTimesInput.setText(String.valueOf(medicine.getNumberToShow()));
        colourText.setText(colourValue);
        // Color.parseColor accepts both the six-digit form written by onColorSelection and the
        // eight-digit form built in onCreate.
        colourIcon.setColorFilter(Color.parseColor(colourValue));

        timesText.setVisibility(View.VISIBLE);

        // Only a non-default icon is looked up by name among the drawable resources; the default
        // keeps the layout's image.
        if (!getString(R.string.default_icon).equals(iconValue)) {
            selectedIcon.setImageResource(getResources()
                    .getIdentifier(medicine.getIcon(), "drawable", getPackageName()));
            iconText.setText(R.string.custom_icon);
        }

        if (medicine.getRepeatType() != 0) {
            // Intervals above 1 get a formatted sentence from RepeatTextFormatter; otherwise the
            // plain label at the repeat type's index is shown.
            if (medicine.getInterval() > 1) {
                repeatText.setText(RepeatTextFormatter.getRepeatText(this, repeatType, repeatInterval));
            } else {
                repeatText.setText(getResources().getStringArray(R.array.repeat_array)[medicine.getRepeatType()]);
            }

            setRepeatViewsVisible(true);
        }

        // For weekday repeats the label set above is replaced by the list of chosen days.
        if (medicine.getRepeatType() == 6) {
            weekdays = medicine.getDaysOfWeek();
            repeatText.setText(RepeatTextFormatter.getDaysOfWeekText(this, weekdays));
        }

        // The forever flag is stored as a "true"/"false" string; when set, the row holding the
        // count input is hidden.
        if (Boolean.parseBoolean(medicine.getForeverState())) {
            foreverSwitch.setChecked(true);
            bottomRow.setVisibility(View.GONE);
        }


    }

    /**
     * The custom palette comes from the colours stored by earlier selections, and the current
     * colourValue is preselected.
     */
    public void showColourPicker() {

        MedicineDatabase database = MedicineDatabase.getInstance(this);

        int[] colours = database.getColoursArray();

        database.close();

        ColorChooserDialog.Builder colorPickerDialog = new ColorChooserDialog.Builder(this, R.string.select_colour);
        colorPickerDialog.cancelButton(R.string.select_colour_cancel_btn);
        colorPickerDialog.doneButton(R.string.select_colour_done_btn);
        colorPickerDialog.customButton(R.string.select_colour_custom_btn);
        colorPickerDialog.presetsButton(R.string.select_colour_preselect_btn);
        colorPickerDialog.allowUserColorInput(false);
        colorPickerDialog.customColors(colours, null);
        colorPickerDialog.preselect(Color.parseColor(colourValue));

        colorPickerDialog.show();
    }

    /**
     * Must run after setContentView, and after the typeface is loaded, because it applies that
     * typeface to each text view.
     */
    public void bindViews() {

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.create_coordinator);

        notificationContent = (EditText) findViewById(R.id.notification_content);

        notificationContent2 = (EditText) findViewById(R.id.notification_content2);

        showTimesInput = (EditText) findViewById(R.id.show_times_number);

        notificationContent.setTypeface(typeface);
        notificationContent2.setTypeface(typeface);

        showTimesInput.setTypeface(typeface);

        foreverRow = (LinearLayout) findViewById(R.id.forever_row);
        bottomRow = (LinearLayout) findViewById(R.id.bottom_row);
        bottomView = findViewById(R.id.bottom_view);

        timeText = (TextView) findViewById(R.id.time);
        timeDescriptionText = (TextView) findViewById(R.id.timeDescription);
        dateText = (TextView) findViewById(R.id.date);
        dateDescriptionText = (TextView) findViewById(R.id.dateDescription);
        repeatText = (TextView) findViewById(R.id.repeat_day);
        showText= (TextView) findViewById(R.id.show);
        timesText = (TextView) findViewById(R.id.times);
        iconText = (TextView) findViewById(R.id.select_icon_text);
        colourText = (TextView) findViewById(R.id.select_colour_text);


        timeText.setTypeface(typeface);
        timeDescriptionText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        dateDescriptionText.setTypeface(typeface);
        repeatText.setTypeface(typeface);
        showText.setTypeface(typeface);
        timesText.setTypeface(typeface);
        iconText.setTypeface(typeface);
        colourText.setTypeface(typeface);

        foreverSwitch = (SwitchCompat) findViewById(R.id.switch_toggle);
        colourIcon = (ImageView) findViewById(R.id.colour_icon);
        selectedIcon = (ImageView) findViewById(R.id.selected_icon);
        errorTimeIcon = (ImageView) findViewById(R.id.error_time);
        errorDateIcon = (ImageView) findViewById(R.id.error_date);
        errorShowIcon = (ImageView) findViewById(R.id.error_show);
        saveButton = (FloatingActionButton) findViewById(R.id.save_floating);

        converter = CalendarConverter.getInstance(getApplicationContext());
    }

    /**
     * The listeners read alarmCalendar when clicked rather than when registered, so they see
     * whatever loadMedicine stored.
     */
    public void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        // Only hour and minute change; the date and the seconds already in
                        // alarmCalendar are kept.
                        alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        alarmCalendar.set(Calendar.MINUTE, minute);

                        timeText.setText(DateUtils.formatTime(alarmCalendar,getApplicationContext()));
                    }
                }, alarmCalendar.get(Calendar.HOUR_OF_DAY), alarmCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(CreateEditActivity.this));

                timePickerDialog.show();
            }
        });

        findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A PersianCalendar built with no arguments seeds the picker, so it does not start
                // from alarmCalendar's current date.
                PersianCalendar persianCal = new PersianCalendar();

                DatePickerDialog persianDatePickerDialog = DatePickerDialog.newInstance(
                        CreateEditActivity.this,
                        persianCal.getPersianYear(),
                        persianCal.getPersianMonth(),
                        persianCal.getPersianDay()
                );
                persianDatePickerDialog.setThemeDark(false);
                persianDatePickerDialog.show(getFragmentManager(), "DatePickerDialog");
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
                showRepeatDialog();
            }
        });

        findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleForever();
            }
        });

        // A tap on the switch has already flipped it, so only the bottom row is synced; a tap on
        // the row goes through toggleForever, which flips it explicitly.
        findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBottomRowVisibility();
            }
        });
    }

    public void showRepeatDialog() {
        new RepeatSelectorDialog().show(getSupportFragmentManager(), "RepeatSelector");
    }

    /**
     * Forces a left-to-right layout by using English as the layout locale; the SDK guard covers
     * setLayoutDirection, which needs API 17.
     */
    public void setEnglishLayoutDirection() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(Locale.ENGLISH);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Expects onSaveClicked to have validated the fields; it builds a Medicine from them, writes
     * it, schedules the alarm and closes the screen.
     */
    public void saveMedicine() {

        MedicineDatabase database = MedicineDatabase.getInstance(this);

        Medicine medicine = new Medicine();
        medicine.setId(notificationId);
        medicine.setTitle("\u06cc\u0627\u062f\u0622\u0648\u0631 \u062f\u0627\u0631\u0648");
        medicine.setContent(notificationContent.getText().toString());

        medicine.setContent2(notificationContent2.getText().toString());

        medicine.setDateAndTime(DateUtils.toDateAndTimeString(alarmCalendar));
        medicine.setRepeatType(repeatType);
        // Stored as a string so that loadMedicine can read it back with Boolean.parseBoolean.
        medicine.setForeverState(Boolean.toString(foreverSwitch.isChecked()));
        medicine.setNumberToShow(timesNumber);
        medicine.setNumberShown(timesShown);
        medicine.setIcon(iconValue);
        medicine.setColour(colourValue);
        medicine.setInterval(repeatInterval);

        // The main record is saved first; weekday flags go through a separate call and only for
        // repeat type 6.
        database.saveNotification(medicine);

        if (repeatType == 6) {
            medicine.setDaysOfWeek(weekdays);
            database.saveDaysOfWeek(medicine);
        }

        database.close();

        Intent receiverIntent = new Intent(this, AlarmReceiver.class);

        // Zeroing the seconds makes the alarm fire at the start of the chosen minute; milliseconds
        // are left as they are.
        alarmCalendar.set(Calendar.SECOND,0);

        AlarmScheduler.setAlarm(this, receiverIntent, medicine.getId(), alarmCalendar);

        // Closing the activity returns the user to the previous screen once the alarm is set.
        finish();
    }

    /**
     * Hiding the repeat rows also unchecks the forever switch, so turning repeat off clears the
     * flag that saveMedicine stores.
     */
    public void setRepeatViewsVisible(boolean visible) {

        int viewVisibility;

        if (visible) {
            viewVisibility = View.VISIBLE;
        } else {
            foreverSwitch.setChecked(false);
            viewVisibility = View.GONE;
        }

        foreverRow.setVisibility(viewVisibility);
        bottomRow.setVisibility(viewVisibility);
        bottomView.setVisibility(viewVisibility);

    }

    @Override
    public void onRepeatOptionSelected(int type, int interval, String label) {
        repeatType = type;
        repeatInterval = interval;
        repeatText.setText(label);
        setRepeatViewsVisible(true);
    }

    public void updateBottomRowVisibility() {
        bottomRow.setVisibility(foreverSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The switch is flipped in code, and the count row then follows its new state: hidden when
     * forever is on.
     */
    public void toggleForever() {

        foreverSwitch.toggle();

        bottomRow.setVisibility(foreverSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRepeatTypeSelected(DialogFragment dialog, int position, String repeatTypeLabel) {
        repeatInterval = 1;
        repeatType = position;
        repeatText.setText(repeatTypeLabel);
        setRepeatViewsVisible(position != 0);
    }

    /**
     * Clears old error marks, fills in any time or date still showing its "now"/"today"
     * placeholder, then runs the checks in order; the first failing check shows a message and only
     * a full pass reaches saveMedicine.
     */
    public void onSaveClicked() {
        errorShowIcon.setVisibility(View.GONE);
        errorTimeIcon.setVisibility(View.GONE);
        errorDateIcon.setVisibility(View.GONE);

        Calendar now = Calendar.getInstance();

        // While the label still shows the "now" text, the current hour and minute are copied into
        // alarmCalendar.
        if (timeText.getText().equals(getString(R.string.time_now))) {
            alarmCalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            alarmCalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        }

        if (dateText.getText().equals(getString(R.string.date_today))) {
            alarmCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
            alarmCalendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
            alarmCalendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        }

        // An empty count box is filled with "1" before parsing.
        if (showTimesInput.getText().toString().isEmpty()) {
            showTimesInput.setText("1");
        }

        timesNumber = Integer.parseInt(showTimesInput.getText().toString());

        // A reminder that doesn't repeat gets a target one above the shown count, so the count
        // check below always passes for it.
        if (repeatType == 0) {
            timesNumber = timesShown + 1;
        }

        // An alarm time earlier than now stops the save and shows only a short toast.
        if (DateUtils.toComparableValue(alarmCalendar) < DateUtils.toComparableValue(now)) {
            Toast toast = Toast.makeText(getApplicationContext(), "\u062f\u0631 \u062b\u0628\u062a \u0632\u0645\u0627\u0646 \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f ...", Toast.LENGTH_SHORT);
            toast.show();
        }else if (timesNumber <= timesShown && !foreverSwitch.isChecked()) {
            Snackbar.make(
                    coordinatorLayout,
                    R.string.toast_higher_number,
                    Snackbar.LENGTH_SHORT
            ).show();
            errorShowIcon.setVisibility(View.VISIBLE);
        } else if (notificationContent.getText().toString().trim().isEmpty()|| notificationContent2.getText().toString().trim().isEmpty()) {
            Snackbar.make(
                    coordinatorLayout,
                    "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0627\u0631\u0648 \u06a9\u0627\u0645\u0644 \u0646\u06cc\u0633\u062a ... ",
                    Snackbar.LENGTH_SHORT
            ).show();
        } else {
            saveMedicine();
        }
    }

    @Override
    public void onWeekDaysSelected(boolean[] daysOfWeek) {
        repeatText.setText(RepeatTextFormatter.getDaysOfWeekText(this, daysOfWeek));

        weekdays = daysOfWeek;

        repeatType = 6;
        setRepeatViewsVisible(true);
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int color) {

        colourValue = String.format("#%06X", 0xFFFFFF & color);
        colourIcon.setColorFilter(color);
        colourText.setText(colourValue);

        MedicineDatabase database = MedicineDatabase.getInstance(this);
        database.addColour(new ColourEntry(color, DateUtils.toTimestampString(Calendar.getInstance())));
        database.close();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Example: monthOfYear 0 gives m = 1, the first Jalali month, which matches the one-based
        // months of today.
        int m = monthOfYear+1;
        int d = dayOfMonth;
        int y = year;

        DateValue value;

        // a date in an earlier year or month than today is rejected
        if (today.getYear() > y || (today.getYear() == y && today.getMonth() > m)){

            SweetAlertDialog dialog = new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("\u0647\u0634\u062f\u0627\u0631");
            dialog.setContentText("\u062a\u0627\u0631\u06cc\u062e \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!");
            dialog.setConfirmText("\u0641\u0647\u0645\u06cc\u062f\u0645");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog alertDialog) {
                    alertDialog.cancel();
                }
            });

            dialog.show();

        }else {
            // in the current month, a day before today is rejected
            if (today.getYear() == y && today.getMonth() == m && today.getDayOfMonth() > d) {
                SweetAlertDialog dialog = new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("\u0647\u0634\u062f\u0627\u0631");
                dialog.setContentText("\u062a\u0627\u0631\u06cc\u062e \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!");
                dialog.setConfirmText("\u0641\u0647\u0645\u06cc\u062f\u0645");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.cancel();
                    }
                });

                dialog.show();
            }else {

                // The returned Gregorian month is one-based, which is why one is subtracted before
                // it goes into Calendar.MONTH.
                value = DateConverter.jalaliToCivil(new JalaliDate(y,m,d));
                Log.e("[P DAY]", converter.localize(converter.formatDate(value))+"");
                Log.e("[P YEAR]",y + "");
                Log.e("[P MONTH]",m+"");
                Log.e("[P DAY]",d+"");

                // m is reused as a zero-based Calendar month and d and y as Gregorian values.
                m=value.getMonth()-1;
                d=value.getDayOfMonth();
                y=value.getYear();

            alarmCalendar.set(Calendar.YEAR,y);
            alarmCalendar.set(Calendar.MONTH,m);
            alarmCalendar.set(Calendar.DAY_OF_MONTH,d);

            // The stored date is read back and the month raised to one-based, so the Jalali label
            // matches what alarmCalendar actually holds.
            int savedYear = alarmCalendar.get(Calendar.YEAR);
            int savedMonth = alarmCalendar.get(Calendar.MONTH);
            ++savedMonth;

            int savedDay = alarmCalendar.get(Calendar.DAY_OF_MONTH);
            JalaliDate shownDate = DateConverter.civilToJalali(new DateValue(savedYear,savedMonth,savedDay));

            dateText.setText(converter.localize(converter.formatDate(shownDate)));

                Log.e("[YEAR]", + value.getYear() + "");
                Log.e("[MONTH]", + value.getMonth() + "");
                Log.e("[DAY]", + value.getDayOfMonth() + "");
                Log.e("[COMPLITE]", ""+DateUtils.toFullDateString(alarmCalendar));

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");

        setContentView(R.layout.activity_medicine);
        ButterKnife.bind(this);
        bindViews();
        setEnglishLayoutDirection();
        invalidateOptionsMenu();
        manager = CalendarConverter.getInstance(this);
        // today must be set before any date is picked, since onDateSet compares against it.
        today = manager.getToday();

        // The icon and colour rows are hidden, so icon and colour keep their default or loaded
        // values.
        findViewById(R.id.icon_select).setVisibility(View.GONE);
        findViewById(R.id.colour_select).setVisibility(View.GONE);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        alarmCalendar = Calendar.getInstance();
        iconValue = getString(R.string.default_icon_value);
        // Integer.toHexString keeps the alpha byte, so an opaque 0xFF2196F3 becomes "#ff2196f3",
        // which Color.parseColor accepts.
        colourValue = "#" + Integer.toHexString(getResources().getColor(R.color.defaultColor));
        repeatType = 0;

        // With no extra the id is 0, so a new id is made one above the last stored, for example 7
        // becomes 8; any other id is loaded for editing.
        notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);

        if (notificationId == 0) {
            MedicineDatabase database = MedicineDatabase.getInstance(this);
            notificationId = database.getLastNotificationId() + 1;
            database.close();
        } else {
            loadMedicine();
        }

        setupListeners();

        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_create, menu);

        menu.findItem(R.id.action_save).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save:
                onSaveClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setEnglishLayoutDirection();
    }
}
