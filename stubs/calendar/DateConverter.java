// Stand-in for the date library's converter (package calendar), which no registry serves.
// The calendars themselves are ICU4J's (com.ibm.icu:icu4j): Persian, Gregorian and civil Islamic.
package calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

public class DateConverter {
    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");
    private static final ULocale GREGORIAN = new ULocale("en_US@calendar=gregorian");
    private static final ULocale ISLAMIC = new ULocale("ar@calendar=islamic-civil");

    public static DateValue jalaliToCivil(JalaliDate date) {
        Calendar c = at(GREGORIAN, julianDay(PERSIAN, date.getYear(), date.getMonth(), date.getDayOfMonth()));
        return new DateValue(c.get(Calendar.EXTENDED_YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static JalaliDate civilToJalali(DateValue date) {
        Calendar c = at(PERSIAN, julianDay(GREGORIAN, date.getYear(), date.getMonth(), date.getDayOfMonth()));
        return new JalaliDate(c.get(Calendar.EXTENDED_YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The Hijri date of a Gregorian day moved by the given number of days. */
    public static DateValue addIslamicOffset(DateValue gregorian, int offsetDays) {
        int day = julianDay(GREGORIAN, gregorian.getYear(), gregorian.getMonth(), gregorian.getDayOfMonth());
        Calendar c = at(ISLAMIC, day + offsetDays);
        return new IslamicDate(c.get(Calendar.EXTENDED_YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int julianDay(ULocale calendar, int year, int month, int day) {
        Calendar c = Calendar.getInstance(calendar);
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.JULIAN_DAY);
    }

    private static Calendar at(ULocale calendar, int julianDay) {
        Calendar c = Calendar.getInstance(calendar);
        c.clear();
        c.set(Calendar.JULIAN_DAY, julianDay);
        return c;
    }
}
