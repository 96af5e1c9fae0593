package ir.sellaren.calendar.debug.notification.activities;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The saved reminders: the cheque list over this module, with the cheque editor for them.
 */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
    {
        module = "notification";
        titleRes = R.string.notification_list_title;
    }
}
