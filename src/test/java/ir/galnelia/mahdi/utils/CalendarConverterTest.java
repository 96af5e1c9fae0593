/*
 * Exercises CalendarConverter, obtained through getInstance on the Robolectric application. It
 * covers Jalali, Gregorian and Hijri conversion with Persian-digit formatting. It also covers
 * events merged from bundled data and ApiClient downloads, prayer times for the stored
 * coordinates, the Iran-time setting, clipboard copy and a one-time announcement. Preferences are
 * written to default shared preferences and take effect only after loadSettings(), so each test
 * that changes one calls it before asserting. One test swaps the JVM default time zone and
 * restores it in a finally block.
 */
package ir.galnelia.mahdi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;
import ir.dormeVio.okhttp.ApiClient;
import models.Events;
import prayer.times.calc.PrayTime;
import prayer.times.calc.PrayTimeValue;
import prayer.times.calc.PrayTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class CalendarConverterTest {
    private Context context;
    private CalendarConverter converter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        converter = CalendarConverter.getInstance(context);
    }

    @Test
    public void shamsiDatesConvertAndFormatInPersian() {
        JalaliDate nowruz = new JalaliDate(1403, 1, 1);
        // Output uses Persian digits and month names: 1403/1/1 is 20 March 2024, a Wednesday.
        assertEquals("۱ فروردین ۱۴۰۳", converter.formatDate(nowruz));
        assertEquals("۲۰ مارس ۲۰۲۴", converter.formatDate(DateConverter.jalaliToCivil(nowruz)));
        assertEquals("چهارشنبه", converter.getWeekDayName(nowruz));
        // 1399 is a leap year: its 30 Esfand is followed by 1400/1/1.
        assertEquals("۳۰ اسفند ۱۳۹۹", converter.formatDate(DateConverter.civilToJalali(new DateValue(2021, 3, 20))));
        // The reverse conversion lands on the same civil day, 2021-03-20, so the leap day
        // round-trips.
        assertEquals("۲۰ مارس ۲۰۲۱", converter.formatDate(DateConverter.jalaliToCivil(new JalaliDate(1399, 12, 30))));
        assertEquals("۱ فروردین ۱۴۰۰", converter.formatDate(DateConverter.civilToJalali(new DateValue(2021, 3, 21))));
        // localize only swaps the digits; slashes and zero padding are kept.
        assertEquals("۱۴۰۳/۰۱/۱۳", converter.localize("1403/01/13"));

        JalaliDate today = converter.getToday();
        // Without showIranTime set, getToday follows the device calendar.
        assertTrue(today.isSameDate(DateConverter.civilToJalali(new DateValue(Calendar.getInstance()))));
        today.setYear(1);
        // Changing the returned date must not reach the converter. Each getToday call yields a
        // distinct object, checked both by identity and by the year staying above 1400.
        assertNotSame(today, converter.getToday());
        assertTrue(converter.getToday().getYear() > 1400);
    }

    @Test
    public void hijriDateHasHijriMonthsAndFollowsTheOffset() {
        DateValue eid = new DateValue(2024, 4, 10);
        // With the default offset, 2024-04-10 formats as 1 Shawwal 1445.
        assertEquals("۱ شوال ۱۴۴۵", converter.formatDate(DateConverter.addIslamicOffset(eid, converter.getIslamicOffset())));

        // commit() writes synchronously and loadSettings rereads it; an offset of -1 moves the
        // same civil day back to 30 Ramadan.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("islamicOffset", -1).commit();
        converter.loadSettings();
        assertEquals("۳۰ رمضان ۱۴۴۵", converter.formatDate(DateConverter.addIslamicOffset(eid, converter.getIslamicOffset())));
    }

    @Test
    public void holidaysAndEventsComeFromBundledAndStoredData() {
        assertEquals("روز طبیعت", converter.getEvents(new JalaliDate(1404, 1, 13), true));
        // For 1404/1/13 the second argument decides between the event text and an empty string.
        // For 1403/2/25, false still yields an event.
        assertEquals("", converter.getEvents(new JalaliDate(1404, 1, 13), false));
        assertEquals("روز بزرگداشت فردوسی", converter.getEvents(new JalaliDate(1403, 2, 25), false));
        // A downloaded day shows after sync, as the login's events task does; one it repeats is shown once.
        new ApiClient(context).saveEvents(new Gson().fromJson("{\"success\":true,\"data\":["
                + "{\"id\":\"50\",\"date\":\"1403/02/10\",\"title\":\"روز سازمان\",\"holiday\":false},"
                + "{\"id\":\"51\",\"date\":\"1403/01/01\",\"title\":\"جشن نوروز\",\"holiday\":true}]}", Events.class));
        converter.sync();
        // The saved day 1403/2/10 has no bundled event, so this text can only come from the
        // download.
        assertEquals("روز سازمان", converter.getEvents(new JalaliDate(1403, 2, 10), false));
        // Exact equality means the downloaded title for 1403/1/1 appears a single time, with no
        // duplicate appended.
        assertEquals("جشن نوروز", converter.getEvents(new JalaliDate(1403, 1, 1), true));
        // Production mode: the member-only production day needs a current member (none stored here).
        assertEquals("", converter.getCustomEvents(new JalaliDate(1403, 1, 5), false));
        // With true, getCustomEvents returns the same nature-day text for 13 Farvardin that
        // getEvents gave for 1404.
        assertEquals("روز طبیعت", converter.getCustomEvents(new JalaliDate(1403, 1, 13), true));
    }

    @Test
    public void prayerTimesForTheDefaultCityComeInOrder() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 20);
        // Method and coordinates both come from the converter's settings, so the times belong to
        // its stored city.
        Map<PrayTime, PrayTimeValue> times = new PrayTimesCalculator(converter.getCalculationMethod())
                .calculate(day.getTime(), converter.getCoordinates());
        // With no city chosen, the note names the default city.
        assertEquals("تهران", converter.getOwghatNote(true));
        String previous = "";
        // Each time must be two Persian digits, a colon and two digits. Since every entry has that
        // fixed width, string order equals clock order, and each must sort after the one before;
        // the empty start lets FAJR pass.
        for (PrayTime time : new PrayTime[]{PrayTime.FAJR, PrayTime.SUNRISE, PrayTime.DHUHR, PrayTime.ASR,
                PrayTime.SUNSET, PrayTime.MAGHRIB, PrayTime.ISHA, PrayTime.MIDNIGHT}) {
            String text = converter.formatTime(times.get(time));
            assertTrue(time + " " + text, text.matches("[۰-۹]{2}:[۰-۹]{2}") && text.compareTo(previous) > 0);
            previous = text;
        }
    }

    @Test
    public void iranTimeSettingMovesTodayAndPrayerTimesIntoIransZone() {
        TimeZone device = TimeZone.getDefault();
        Calendar tehran = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        JalaliDate iranToday = DateConverter.civilToJalali(new DateValue(tehran));
        // A device zone whose date differs from Tehran's right now.
        TimeZone.setDefault(TimeZone.getTimeZone(tehran.get(Calendar.HOUR_OF_DAY) < 15 ? "Etc/GMT+12" : "Etc/GMT-14"));
        try {
            Calendar day = Calendar.getInstance();
            // Noon on 2024-03-20 in the shifted device zone; the same instant is used for both
            // formatting checks.
            day.set(2024, Calendar.MARCH, 20, 12, 0);
            PrayTimeValue dhuhr = new PrayTimesCalculator(converter.getCalculationMethod())
                    .calculate(day.getTime(), converter.getCoordinates()).get(PrayTime.DHUHR);
            assertFalse(converter.getToday().isSameDate(iranToday));
            assertFalse(converter.formatTime(dhuhr).startsWith("۱۲:"));

            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("showIranTime", true).commit();
            converter.loadSettings();
            assertTrue(converter.getToday().isSameDate(iranToday));
            // With showIranTime on, the same dhuhr instant reads 12:12 in Tehran time instead of
            // device time.
            assertEquals("۱۲:۱۲", converter.formatTime(dhuhr));
        } finally {
            // Restoring the zone keeps the shift from leaking into other tests in the same JVM.
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void dateIsCopiedAndAnnouncementShownOnce() {
        TextView date = new TextView(context);
        date.setText("۱ فروردین ۱۴۰۳");
        // copyDate puts the view's text on the clipboard unchanged.
        converter.copyDate(date);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("۱ فروردین ۱۴۰۳", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        converter.showAnnouncement(activity, "title", "message");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        // Clearing the shadow's record means a null below proves the second call showed no dialog
        // at all.
        ShadowAlertDialog.reset();
        converter.showAnnouncement(activity, "title", "message");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
