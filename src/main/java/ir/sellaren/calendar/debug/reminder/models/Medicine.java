package ir.sellaren.calendar.debug.reminder.models;

/**
 * A medicine reminder: title, drug and dose texts, time and repeat, kept in MedicineDatabase.
 */
public class Medicine extends NotificationItem {
}
