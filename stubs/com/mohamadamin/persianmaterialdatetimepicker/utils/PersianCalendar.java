// Stand-in for com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar of the
// persianmaterialdatetimepicker library (not served by Maven Central): a calendar that also tells
// its date in the Jalali (Persian solar) calendar.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

public class PersianCalendar extends GregorianCalendar {

    public int getPersianYear() {
        return toPersian().getYear();
    }

    /** 0 (Farvardin) to 11 (Esfand). */
    public int getPersianMonth() {
        return toPersian().getMonth() - 1;
    }

    public int getPersianDay() {
        return toPersian().getDayOfMonth();
    }

    private JalaliDate toPersian() {
        return DateConverter.civilToJalali(new DateValue(this));
    }
}
