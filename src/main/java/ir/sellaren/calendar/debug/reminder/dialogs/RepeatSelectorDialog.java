/*
 * Shows the repeat_array entries as a plain list and routes a tap by its index. Index 6 opens
 * WeekDaysDialog and index 7 opens RepeatOptionsDialog; those dialogs then report to the activity
 * through their own listeners. Any other index goes straight to the host activity, which must
 * implement OnRepeatTypeSelectedListener, together with this dialog and the tapped label.
 */
package ir.sellaren.calendar.debug.reminder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * Lists the repeat choices (repeat_array). The weekdays choice and the custom one open their own
 * dialogs; any other choice is handed to the activity.
 */
public class RepeatSelectorDialog extends DialogFragment {
    /**
     * Positions in repeat_array that open a further dialog instead of returning a choice, so
     * reordering that array changes which rows do this.
     */
    private static final int WEEKDAYS = 6;
    private static final int CUSTOM = 7;

    public interface OnRepeatTypeSelectedListener {
        void onRepeatTypeSelected(DialogFragment dialog, int position, String repeatTypeLabel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can look up the tapped label by the same index it receives.
        final String[] choices = getResources().getStringArray(R.array.repeat_array);
        return new AlertDialog.Builder(requireActivity())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == WEEKDAYS) {
                            new WeekDaysDialog().show(getParentFragmentManager(), "WeekDays");
                        } else if (which == CUSTOM) {
                            new RepeatOptionsDialog().show(getParentFragmentManager(), "RepeatOptions");
                        } else {
                            ((OnRepeatTypeSelectedListener) requireActivity())
                                    .onRepeatTypeSelected(RepeatSelectorDialog.this, which, choices[which]);
                        }
                    }
                })
                .create();
    }
}
