/*
 * Reads a year, month and day typed as numbers and turns them into one Gregorian DateValue,
 * following the checked radio button. It then shows that day formatted and localized in three
 * TextViews. Every input path checks the typed numbers by converting and comparing back, so an
 * impossible date ends in a toast instead of results. Hijri input has no direct conversion here
 * and is found by a short search from today. onCreateView must have found the views before onClick
 * can run.
 */
package ir.galnelia.mahdi.view.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.Calendar;

/**
 * Section 2 of the calendar screen: a date typed in one calendar (Shamsi, Gregorian or Hijri) is
 * shown in all three.
 */
public class DateConverterFragment extends Fragment implements View.OnClickListener {

    private CalendarConverter calendarStore;
    private RadioGroup calendarChoice;
    private EditText year, month, day;
    private TextView shamsiDate, gregorianDate, hijriDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_converter, container, false);
        // Supplies the formatting and localization for all three results, and the user's Islamic
        // offset for both the Hijri display and the Hijri search.
        calendarStore = CalendarConverter.getInstance(getActivity());
        calendarChoice = (RadioGroup) view.findViewById(R.id.converter_calendar);
        year = (EditText) view.findViewById(R.id.converter_year);
        month = (EditText) view.findViewById(R.id.converter_month);
        day = (EditText) view.findViewById(R.id.converter_day);
        shamsiDate = (TextView) view.findViewById(R.id.converter_shamsi);
        gregorianDate = (TextView) view.findViewById(R.id.converter_gregorian);
        hijriDate = (TextView) view.findViewById(R.id.converter_hijri);
        view.findViewById(R.id.converter_convert).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        DateValue gregorian = null;
        try {
            int y = Integer.parseInt(year.getText().toString().trim());
            int m = Integer.parseInt(month.getText().toString().trim());
            int d = Integer.parseInt(day.getText().toString().trim());
            // Any id other than the two named buttons is read as Shamsi input, including -1 when
            // nothing is checked.
            switch (calendarChoice.getCheckedRadioButtonId()) {
                case R.id.converter_from_gregorian:
                    DateValue typed = new DateValue(y, m, d);
                    // Converting to Jalali and back, then comparing with the typed numbers,
                    // rejects any y/m/d that does not come back unchanged.
                    gregorian = DateConverter.jalaliToCivil(DateConverter.civilToJalali(typed));
                    if (!sameDate(gregorian, y, m, d))
                        gregorian = null;
                    break;
                case R.id.converter_from_hijri:
                    gregorian = fromHijri(y, m, d);
                    break;
                default:
                    JalaliDate shamsi = new JalaliDate(y, m, d);
                    gregorian = DateConverter.jalaliToCivil(shamsi);
                    // Same check for Shamsi input: the Gregorian result must convert back to
                    // exactly the typed Jalali date.
                    if (!DateConverter.civilToJalali(gregorian).isSameDate(shamsi))
                        gregorian = null;
            }
        } catch (NumberFormatException e) {
            // An empty or non-numeric field lands here and ends in the invalid-date toast.
            gregorian = null;
        }
        // A day that does not exist in the typed calendar does not survive the round trip.
        if (gregorian == null) {
            Toast.makeText(getActivity(), R.string.calscreen_invalid_date, Toast.LENGTH_SHORT).show();
            return;
        }
        // The Shamsi text is derived from the Gregorian result, so all three fields describe the
        // same day whichever calendar was typed.
        shamsiDate.setText(calendarStore.localize(calendarStore.formatDate(DateConverter.civilToJalali(gregorian))));
        gregorianDate.setText(calendarStore.localize(calendarStore.formatDate(gregorian)));
        // Uses the same offset that fromHijri searches with, so a typed Hijri date is shown back
        // unchanged.
        hijriDate.setText(calendarStore.localize(calendarStore.formatDate(
                DateConverter.addIslamicOffset(gregorian, calendarStore.getIslamicOffset()))));
    }

    /**
     * The Gregorian day whose Hijri date (with the user's offset) is y/m/d, or null when there is
     * none. Starts from today and moves by the estimated distance, which is exact once year and
     * month agree.
     */
    private DateValue fromHijri(int y, int m, int d) {
        Calendar day = Calendar.getInstance();
        // Makes at most ten guesses; if none matches, null is returned, which onClick reports as
        // an invalid date.
        for (int i = 0; i < 10; i++) {
            DateValue hijri = DateConverter.addIslamicOffset(new DateValue(day), calendarStore.getIslamicOffset());
            if (sameDate(hijri, y, m, d))
                return new DateValue(day);
            // Moves by the estimated gap in days; a negative gap moves back. Example: target
            // 1445/9/1 seen from today's 1445/7/20 gives 0*354.367 + 2*29.53 + 1 - 20 = 40.06,
            // rounded to 40 days forward. A day that no step lands on uses up the ten tries.
            day.add(Calendar.DAY_OF_MONTH, (int) Math.round((y - hijri.getYear()) * 354.367
                    + (m - hijri.getMonth()) * 29.53 + d - hijri.getDayOfMonth()));
        }
        return null;
    }

    /**
     * Compares field by field because the typed values are bare ints, not a date object.
     */
    private static boolean sameDate(DateValue date, int y, int m, int d) {
        return date.getYear() == y && date.getMonth() == m && date.getDayOfMonth() == d;
    }
}
