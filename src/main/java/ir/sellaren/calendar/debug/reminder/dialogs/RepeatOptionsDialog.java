/*
 * Builds a custom repeat picker from two NumberPickers side by side: a count from 1 to 100 and a
 * unit taken from the repeat_units array. On OK, the unit's zero-based index is raised by one to
 * give the repeat type. That type is passed to the host activity with the count and the text
 * RepeatTextFormatter builds from both. The host activity must implement RepeatOptionListener, or
 * the cast throws ClassCastException; Cancel reports nothing.
 */
package ir.sellaren.calendar.debug.reminder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.calendar.debug.reminder.utils.RepeatTextFormatter;
import ir.sellaren.calendar.zagroskosar.R;

/**
 * Picks a repeat every so many hours, days, weeks, months or years.
 */
public class RepeatOptionsDialog extends DialogFragment {

    public interface RepeatOptionListener {
        /** option: the repeat type, 1 (hour) to 5 (year). */
        void onRepeatOptionSelected(int option, int interval, String repeatString);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both pickers are local and captured by the OK listener, which reads their values only at
        // the moment OK is pressed, so scrolling without confirming changes nothing.
        final NumberPicker interval = new NumberPicker(requireActivity());
        interval.setMinValue(1);
        interval.setMaxValue(100);
        final NumberPicker unit = new NumberPicker(requireActivity());
        String[] units = getResources().getStringArray(R.array.repeat_units);
        unit.setMinValue(0);
        // The range 0 to units.length - 1 gives exactly one index per entry, matching the length
        // setDisplayedValues needs; with five units, for example, the indices run 0 to 4.
        unit.setMaxValue(units.length - 1);
        unit.setDisplayedValues(units);
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(interval);
        layout.addView(unit);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.repeat_custom_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0, the first unit, becomes type 1 and the third unit, index 2,
                        // becomes type 3; getRepeatText subtracts the one again to find the same
                        // unit name in repeat_units.
                        int type = unit.getValue() + 1;
                        ((RepeatOptionListener) requireActivity()).onRepeatOptionSelected(type, interval.getValue(),
                                RepeatTextFormatter.getRepeatText(requireActivity(), type, interval.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
