package ir.galnelia.mahdi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.IslamicDate;
import calendar.JalaliDate;
import ir.dormeVio.okhttp.ApiClient;
import ir.sellaren.calendar.zagroskosar.R;
import prayer.times.calc.CalculationMethod;
import prayer.times.calc.Coordinates;
import prayer.times.calc.PrayTimeValue;

/**
 * The app's calendar settings and formatting: today's date, date and time texts in Persian,
 * the day's events and holidays, and the place and method the prayer times are worked out for.
 */
public class CalendarConverter {
    private static final String[] PERSIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] GREGORIAN_MONTHS = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    private static final String[] ISLAMIC_MONTHS = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول",
            "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذیقعده", "ذیحجه"};
    /** Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first. */
    private static final String[] WEEK_DAYS = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    private static CalendarConverter instance;

    private final Context context;
    private final ApiClient apiClient;
    private final List<String[]> bundledEvents = new ArrayList<>();
    private List<String[]> storedEvents;
    private Typeface font;
    private Coordinates coordinates;
    private String cityName;
    private int islamicOffset;
    public boolean showIranTime;

    private CalendarConverter(Context context) {
        this.context = context.getApplicationContext();
        apiClient = new ApiClient(this.context);
        // Lines of the bundled file: "month/day<TAB>holiday<TAB>title", # starts a comment.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                this.context.getAssets().open("calendar_events.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#") && !line.trim().isEmpty())
                    bundledEvents.add(line.split("\t", 3));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadSettings();
    }

    /** One per application (a new application, as in each test, gets a new one). */
    public static CalendarConverter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new CalendarConverter(context);
        return instance;
    }

    /** Reads the user's settings; Tehran until a city is chosen. */
    public void loadSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        coordinates = new Coordinates(Double.parseDouble(prefs.getString("latitude", "35.6892")),
                Double.parseDouble(prefs.getString("longitude", "51.3890")));
        cityName = prefs.getString("cityName", "تهران");
        islamicOffset = prefs.getInt("islamicOffset", 0);
        showIranTime = prefs.getBoolean("showIranTime", false);
    }

    /** Reloads the events the app has stored from the server: [date, title, holiday]. */
    public void sync() {
        storedEvents = apiClient.getEvents();
    }

    public void applyFont(TextView textView) {
        if (font == null)
            font = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        textView.setTypeface(font);
    }

    public void applyLabelFont(TextView textView) {
        applyFont(textView);
        textView.setTypeface(font, Typeface.BOLD);
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public CalculationMethod getCalculationMethod() {
        return CalculationMethod.TEHRAN;
    }

    /** The city the prayer times are for, when asked for. */
    public String getOwghatNote(boolean showCity) {
        return showCity ? cityName : "";
    }

    public int getIslamicOffset() {
        return islamicOffset;
    }

    /** A new object each call: callers may change it. */
    public JalaliDate getToday() {
        return DateConverter.civilToJalali(new DateValue(toCalendar(new Date())));
    }

    /** In Iran's time when showIranTime is set, else in the device's. */
    public Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (showIranTime)
            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        calendar.setTime(date);
        return calendar;
    }

    /** Persian digits in place of the Latin ones. */
    public String localize(String text) {
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c >= '0' && c <= '9')
                result.setCharAt(i, (char) ('۰' + c - '0'));
        }
        return result.toString();
    }

    public String getMonthName(JalaliDate date) {
        return PERSIAN_MONTHS[date.getMonth() - 1];
    }

    /** Day, month name and year, separated by spaces. */
    public String formatDate(JalaliDate date) {
        return localize(date.getDayOfMonth() + " " + getMonthName(date) + " " + date.getYear());
    }

    /** A Gregorian date, or a Hijri one when it is an IslamicDate. */
    public String formatDate(DateValue date) {
        String[] months = date instanceof IslamicDate ? ISLAMIC_MONTHS : GREGORIAN_MONTHS;
        return localize(date.getDayOfMonth() + " " + months[date.getMonth() - 1] + " " + date.getYear());
    }

    public String getWeekDayName(JalaliDate date) {
        return getWeekDayName(DateConverter.jalaliToCivil(date));
    }

    public String getWeekDayName(DateValue date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String formatTime(PrayTimeValue time) {
        Calendar clock = toCalendar(time.getTime());
        return localize(String.format(Locale.US, "%02d:%02d", clock.get(Calendar.HOUR_OF_DAY), clock.get(Calendar.MINUTE)));
    }

    /**
     * With holiday true the day's holiday titles, otherwise its other events: the bundled
     * yearly days and the events stored from the server, one a line.
     */
    public String getEvents(JalaliDate date, boolean holiday) {
        List<String> titles = new ArrayList<>();
        String monthDay = date.getMonth() + "/" + date.getDayOfMonth();
        for (String[] event : bundledEvents) {
            if (event[0].equals(monthDay) && Boolean.parseBoolean(event[1]) == holiday)
                titles.add(event[2]);
        }
        if (storedEvents == null)
            sync();
        for (String[] event : storedEvents) {
            if (isDate(event[0], date) && "1".equals(event[2]) == holiday && !titles.contains(event[1]))
                titles.add(event[1]);
        }
        return TextUtils.join("\n", titles);
    }

    /** Like getEvents, with the member's production days as the day's other events. */
    public String getCustomEvents(JalaliDate date, boolean holiday) {
        if (holiday)
            return getEvents(date, true);
        List<String> titles = new ArrayList<>();
        for (String[] day : apiClient.getDayList(apiClient.isMember())) {
            if (isDate(day[2], date))
                titles.add(day[1]);
        }
        return TextUtils.join("\n", titles);
    }

    /** The day's holidays and events, for a calendar entry. */
    public String getEventDescription(JalaliDate date) {
        return (getEvents(date, true) + "\n" + getEvents(date, false)).trim();
    }

    /** Whether a "yyyy/MM/dd" Shamsi text names the date. */
    private static boolean isDate(String text, JalaliDate date) {
        String[] parts = text.split("/");
        return Integer.parseInt(parts[0]) == date.getYear() && Integer.parseInt(parts[1]) == date.getMonth()
                && Integer.parseInt(parts[2]) == date.getDayOfMonth();
    }

    /** Shows the message once; later calls do nothing. */
    public void showAnnouncement(Activity activity, String title, String message) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("announcementShown", false))
            return;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
        prefs.edit().putBoolean("announcementShown", true).apply();
    }

    /** Copies the text of the tapped date to the clipboard. */
    public void copyDate(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("date", ((TextView) view).getText()));
        Toast.makeText(context, R.string.date_copied, Toast.LENGTH_SHORT).show();
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
