/*
 * Builds one month page of the pager. onCreateView turns the offset into a Shamsi month and
 * converts that month's first day and the next month's first day to Gregorian. From these it finds
 * the month's length and the weekday it starts on, which feed a grid adapter that draws the header
 * row, the leading blanks and the day cells. The adapter reads selectedDay and todayDay when it
 * draws, so the receiver only changes them and asks the grid to redraw. The receiver is registered
 * in onCreateView and unregistered in onDestroyView, one registration for each view.
 */
package ir.galnelia.mahdi.view.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

import ir.galnelia.mahdi.utils.CalendarConverter;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.Calendar;

/**
 * One page of the calendar pager: the days of one Shamsi month in a week grid (Saturday first).
 * offset is the page's month offset, positive for earlier months. The page follows the
 * "BROADCAST_INTENT_TO_MONTH_FRAGMENT" broadcasts of CalendarFragment, and a tapped day goes to
 * CalendarFragment.goToDate.
 */
public class MonthFragment extends Fragment {

    private int offset;
    private JalaliDate firstDay;
    /**
     * This is the first day's column, 0 to 6, and also the number of blank cells before it.
     */
    private int firstColumn;
    private int monthLength;
    /**
     * A value of -1 highlights no day, and only the page with offset 0 sets todayDay.
     */
    private int todayDay = -1;
    private int selectedDay = -1;
    private CalendarConverter calendarStore;
    private BaseAdapter dayAdapter;

    public static MonthFragment newInstance(int offset) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        offset = getArguments().getInt("offset");
        calendarStore = CalendarConverter.getInstance(getActivity());
        JalaliDate today = calendarStore.getToday();
        // Months counted from year 0, so an offset may cross years.
        int month = today.getYear() * 12 + today.getMonth() - 1 - offset;
        // For example, with today 1402/2 and offset 3, month = 1402*12 + 2 - 1 - 3 = 16822, which
        // gives year 16822/12 = 1401 and month 16822%12 + 1 = 11.
        firstDay = new JalaliDate(month / 12, month % 12 + 1, 1);
        Calendar start = toCalendar(DateConverter.jalaliToCivil(firstDay));
        Calendar end = toCalendar(DateConverter.jalaliToCivil(new JalaliDate((month + 1) / 12, (month + 1) % 12 + 1, 1)));
        // A day lost or gained to daylight saving is absorbed by rounding: 30 days less one hour
        // is 29.96 days, which rounds to 30.
        monthLength = (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        // Calendar.SATURDAY (7) becomes column 0, Friday column 6.
        firstColumn = start.get(Calendar.DAY_OF_WEEK) % 7;
        if (offset == 0)
            todayDay = today.getDayOfMonth();

        final String[] weekDays = getResources().getStringArray(R.array.calscreen_week_day_initials);
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        GridView grid = (GridView) view.findViewById(R.id.month_grid);
        // The first row holds the weekday initials, then blank cells up to the first day's column.
        dayAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // For example, a 30-day month starting on a Monday (column 2) needs 7 + 2 + 30 =
                // 39 cells.
                return 7 + firstColumn + monthLength;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_cell, parent, false));
                // Position 7 + firstColumn is day 1, and earlier positions give a day below 1,
                // showing a weekday initial or a blank.
                int day = position - 7 - firstColumn + 1;
                cell.setText(position < 7 ? weekDays[position] : day < 1 ? "" : calendarStore.localize(String.valueOf(day)));
                // The selection wins over today, and header and blank cells get no background,
                // which clears any left on a recycled view.
                cell.setBackgroundResource(day < 1 ? 0 : day == selectedDay ? R.drawable.month_day_selected
                        : day == todayDay ? R.drawable.month_day_today : 0);
                return cell;
            }
        };
        grid.setAdapter(dayAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int day = position - 7 - firstColumn + 1;
                if (day < 1)
                    return;
                // MainActivity adds the calendar fragment under its class name, the tag used for
                // this lookup.
                CalendarFragment calendarFragment = (CalendarFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag(CalendarFragment.class.getName());
                calendarFragment.goToDate(new JalaliDate(firstDay.getYear(), firstDay.getMonth(), day));
            }
        });
        // Every live page registers, so one broadcast reaches all pages, and each compares the
        // offset with its own.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver, new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private static Calendar toCalendar(DateValue date) {
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day, so the two dates in onCreateView differ by whole days.
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return c;
    }

    /**
     * An offset of Integer.MAX_VALUE means "today": every page drops its selection and the current
     * month's page takes the title. The page named by the offset selects the given day (−1 for
     * none) and takes the title.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int target = intent.getIntExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", 0);
            if (target == Integer.MAX_VALUE) {
                selectedDay = -1;
                target = 0;
            } else if (target == offset) {
                selectedDay = intent.getIntExtra("BROADCAST_FIELD_SELECT_DAY", -1);
            }
            // monthTitle is a static view shared by all pages; only the page named by the offset
            // writes it, so the last named page's month is shown.
            if (target == offset)
                CalendarFragment.monthTitle.setText(calendarStore.getMonthName(firstDay) + "  " + firstDay.getYear());
            dayAdapter.notifyDataSetChanged();
        }
    };
}
