// Stand-in for the date library's civil (Gregorian) date type (package calendar), which no registry serves.
package calendar;

import java.util.Calendar;

public class DateValue {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    /** Month runs 1 to 12. */
    public DateValue(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public DateValue(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
