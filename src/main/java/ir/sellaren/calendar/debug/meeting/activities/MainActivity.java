package ir.sellaren.calendar.debug.meeting.activities;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The saved meetings: the cheque list over this module, with the cheque editor for them.
 */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
    {
        module = "meeting";
        titleRes = R.string.meeting_list_title;
    }
}
