/*
 * Reuses the cheque list screen with its own title and editor, and reads from MedicineDatabase
 * instead of the shared database. A null module makes getNotifications return every row of that
 * database without filtering.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import ir.sellaren.calendar.debug.reminder.database.MedicineDatabase;
import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.zagroskosar.R;

/**
 * The saved medicine reminders, with the medicine editor.
 */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
    {
        module = null;
        titleRes = R.string.medicine_list_title;
        editor = CreateEditActivity.class;
    }

    @Override
    protected NotificationDatabase getDatabase() {
        // Builds a new MedicineDatabase on each call; the base screen closes it after its query in
        // onResume.
        return MedicineDatabase.getInstance(this);
    }
}
