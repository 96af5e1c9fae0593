package ir.galnelia.mahdi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.galnelia.mahdi.view.calendar.MonthFragment;

/**
 * Month pages of the calendar pager. Page 2500 is the current month; page 2500 + k is the month k
 * months earlier (the offset rule of CalendarFragment.goToDate).
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position - 2500);
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
