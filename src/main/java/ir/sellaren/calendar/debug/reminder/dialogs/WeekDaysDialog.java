/*
 * Shows the days_of_week names as a multi-choice list backed by a seven-slot boolean array, all
 * unchecked at first. Each tick or untick writes into that array at the item's index. OK hands
 * that same array to the host activity, which must implement WeekDaysListener; Cancel reports
 * nothing.
 */
package ir.sellaren.calendar.debug.reminder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * Picks the weekdays a reminder repeats on, Saturday first.
 */
public class WeekDaysDialog extends DialogFragment {

    public interface WeekDaysListener {
        void onWeekDaysSelected(boolean[] weekDays);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Slot 0 belongs to the first name in days_of_week; the array also gives the dialog its
        // initial checked state.
        final boolean[] days = new boolean[7];
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.repeat_days_title)
                .setMultiChoiceItems(R.array.days_of_week, days, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        days[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((WeekDaysListener) requireActivity()).onWeekDaysSelected(days);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
