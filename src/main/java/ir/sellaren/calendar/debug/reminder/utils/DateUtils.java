package ir.sellaren.calendar.debug.reminder.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reminder times as stored text and as shown.
 */
public class DateUtils {
    private static final String DATE_AND_TIME = "yyyy-MM-dd HH:mm:ss";

    /** The time a stored date-and-time text names. */
    public static Calendar parseDateAndTime(String dateAndTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_AND_TIME, Locale.ENGLISH).parse(dateAndTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** The stored text of a time; it sorts in time order. */
    public static String toDateAndTimeString(Calendar calendar) {
        return new SimpleDateFormat(DATE_AND_TIME, Locale.ENGLISH).format(calendar.getTime());
    }

    /** When a colour was chosen, in the stored form. */
    public static String toTimestampString(Calendar calendar) {
        return toDateAndTimeString(calendar);
    }

    /** The clock time in the system's 12- or 24-hour form. */
    public static String formatTime(Calendar calendar, Context context) {
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /** Minutes since the epoch: times within the same minute compare equal. */
    public static long toComparableValue(Calendar calendar) {
        return calendar.getTimeInMillis() / 60000;
    }

    public static String toFullDateString(Calendar calendar) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.FULL, java.text.DateFormat.SHORT)
                .format(calendar.getTime());
    }
}
