/*
 * Keeps the same table layout and queries as NotificationDatabase but in the file medicines.db.
 * Rows are read back as Medicine objects through the newItem override. getNotification narrows the
 * return type to Medicine, which holds because query builds every item through newItem.
 */
package ir.sellaren.calendar.debug.reminder.database;

import android.content.Context;

import ir.sellaren.calendar.debug.reminder.models.Medicine;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;

/**
 * The saved medicine reminders, in a database of their own.
 */
public class MedicineDatabase extends NotificationDatabase {

    private MedicineDatabase(Context context) {
        super(context, "medicines.db");
    }

    public static MedicineDatabase getInstance(Context context) {
        // Returns a new helper over the application context on each call; each caller closes its
        // own.
        return new MedicineDatabase(context.getApplicationContext());
    }

    @Override
    protected NotificationItem newItem() {
        return new Medicine();
    }

    @Override
    public Medicine getNotification(int id) {
        // A null for a missing id passes through the cast unchanged.
        return (Medicine) super.getNotification(id);
    }
}
