package ir.sellaren.calendar.debug.Installment.activities;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * The saved instalments: the cheque list over this module, with the cheque editor for them.
 */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
    {
        module = "installment";
        titleRes = R.string.installment_list_title;
    }
}
