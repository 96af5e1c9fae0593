package ir.sellaren.calendar.debug.reminder.utils;

import android.content.Context;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The texts that describe how a reminder repeats.
 */
public class RepeatTextFormatter {

    /** "Every <interval> <unit>", the unit of repeat type 1 (hour) to 5 (year). */
    public static String getRepeatText(Context context, int repeatType, int interval) {
        String unit = context.getResources().getStringArray(R.array.repeat_units)[repeatType - 1];
        return context.getString(R.string.repeat_every, interval, unit);
    }

    /** The names of the chosen weekdays, Saturday first. */
    public static String getDaysOfWeekText(Context context, boolean[] daysOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.days_of_week);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (daysOfWeek[i]) {
                text.append(text.length() == 0 ? "" : "، ").append(names[i]);
            }
        }
        return text.toString();
    }
}
