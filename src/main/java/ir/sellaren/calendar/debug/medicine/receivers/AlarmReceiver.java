package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.Context;

import ir.sellaren.calendar.debug.reminder.database.MedicineDatabase;
import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;

/**
 * At a medicine reminder's alarm: the same as the cheque receiver, over the medicines.
 */
public class AlarmReceiver extends ir.sellaren.calendar.debug.check.receivers.AlarmReceiver {

    @Override
    protected NotificationDatabase getDatabase(Context context) {
        return MedicineDatabase.getInstance(context);
    }
}
