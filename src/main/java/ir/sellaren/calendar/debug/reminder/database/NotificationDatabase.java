/*
 * SQLite helper over two tables. One holds one row per entry with every NotificationItem field,
 * weekdays packed into a string. The other holds the colours chosen. query turns rows into items
 * through newItem, so a subclass gets its own item type from the same code. Saves insert with
 * REPLACE on the primary key, so saving an existing id overwrites its whole row. getInstance
 * returns a new helper on each call rather than a shared one, so each caller opens and closes its
 * own.
 */
package ir.sellaren.calendar.debug.reminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.sellaren.calendar.debug.reminder.models.ColourEntry;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved reminders of the cheque, reminder, meeting and instalment lists (told apart by their
 * module) and the colours chosen for them. Callers close it after each use.
 */
public class NotificationDatabase extends SQLiteOpenHelper {
    private static final String NOTIFICATIONS = "notifications";
    private static final String COLOURS = "colours";

    protected NotificationDatabase(Context context, String name) {
        // Version 1 with empty upgrade steps; SQLiteOpenHelper runs onCreate only for a new
        // database file.
        super(context, name, null, 1);
    }

    public static NotificationDatabase getInstance(Context context) {
        return new NotificationDatabase(context.getApplicationContext(), "notifications.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match those that query reads and saveNotification writes.
        // daysOfWeek holds one '0' or '1' per weekday.
        db.execSQL("CREATE TABLE " + NOTIFICATIONS + " (id INTEGER PRIMARY KEY, module TEXT, title TEXT,"
                + " content TEXT, content2 TEXT, amount TEXT, checkNumber TEXT, paymentType TEXT,"
                + " photoName TEXT, dateAndTime TEXT, repeatType INTEGER, repeatInterval INTEGER,"
                + " foreverState TEXT, numberToShow INTEGER, numberShown INTEGER, icon TEXT, colour TEXT,"
                + " daysOfWeek TEXT)");
        // colour is the key, so each colour is stored at most once.
        db.execSQL("CREATE TABLE " + COLOURS + " (colour INTEGER PRIMARY KEY, dateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The kind of entry this database holds. */
    protected NotificationItem newItem() {
        return new NotificationItem();
    }

    /** The entry with this id, or null. */
    public NotificationItem getNotification(int id) {
        // The id is bound as a string argument.
        List<NotificationItem> items = query("SELECT * FROM " + NOTIFICATIONS + " WHERE id = ?",
                String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    /** The module's entries by time, or all entries when module is null. */
    public List<NotificationItem> getNotifications(String module) {
        // The medicine list passes null here.
        if (module == null) {
            return query("SELECT * FROM " + NOTIFICATIONS + " ORDER BY dateAndTime");
        }
        // ORDER BY on a TEXT column sorts the stored strings as text.
        return query("SELECT * FROM " + NOTIFICATIONS + " WHERE module = ? ORDER BY dateAndTime", module);
    }

    private List<NotificationItem> query(String sql, String... args) {
        List<NotificationItem> items = new ArrayList<>();
        // The first call opens the file, creating the tables through onCreate if needed.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // A subclass's newItem decides the type of every item returned.
            NotificationItem item = newItem();
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            item.setModule(cursor.getString(cursor.getColumnIndexOrThrow("module")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            item.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            item.setContent2(cursor.getString(cursor.getColumnIndexOrThrow("content2")));
            item.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("amount")));
            item.setCheckNumber(cursor.getString(cursor.getColumnIndexOrThrow("checkNumber")));
            item.setPaymentType(cursor.getString(cursor.getColumnIndexOrThrow("paymentType")));
            item.setPhotoName(cursor.getString(cursor.getColumnIndexOrThrow("photoName")));
            item.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTime")));
            item.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow("repeatType")));
            item.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow("repeatInterval")));
            item.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow("foreverState")));
            item.setNumberToShow(cursor.getInt(cursor.getColumnIndexOrThrow("numberToShow")));
            item.setNumberShown(cursor.getInt(cursor.getColumnIndexOrThrow("numberShown")));
            item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
            item.setColour(cursor.getString(cursor.getColumnIndexOrThrow("colour")));
            String days = cursor.getString(cursor.getColumnIndexOrThrow("daysOfWeek"));
            // A null string leaves the item's default weekdays. Otherwise the first seven
            // characters are read, so "1000001" marks days 0 and 6.
            for (int i = 0; days != null && i < 7; i++) {
                item.getDaysOfWeek()[i] = days.charAt(i) == '1';
            }
            items.add(item);
        }
        // Closed only after every row has been read.
        cursor.close();
        return items;
    }

    /** Saves the entry; an entry with the same id is replaced. */
    public void saveNotification(NotificationItem item) {
        ContentValues values = new ContentValues();
        // The id is written explicitly, so REPLACE overwrites any saved row with that id.
        values.put("id", item.getId());
        values.put("module", item.getModule());
        values.put("title", item.getTitle());
        values.put("content", item.getContent());
        values.put("content2", item.getContent2());
        values.put("amount", item.getAmount());
        values.put("checkNumber", item.getCheckNumber());
        values.put("paymentType", item.getPaymentType());
        values.put("photoName", item.getPhotoName());
        values.put("dateAndTime", item.getDateAndTime());
        values.put("repeatType", item.getRepeatType());
        values.put("repeatInterval", item.getInterval());
        values.put("foreverState", item.getForeverState());
        values.put("numberToShow", item.getNumberToShow());
        values.put("numberShown", item.getNumberShown());
        values.put("icon", item.getIcon());
        values.put("colour", item.getColour());
        values.put("daysOfWeek", daysText(item));
        // CONFLICT_REPLACE deletes the clashing row and inserts the new one whole.
        getWritableDatabase().insertWithOnConflict(NOTIFICATIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the entry's weekdays on its saved row. */
    public void saveDaysOfWeek(NotificationItem item) {
        ContentValues values = new ContentValues();
        values.put("daysOfWeek", daysText(item));
        // Changes only daysOfWeek; if no row has this id, nothing changes.
        getWritableDatabase().update(NOTIFICATIONS, values, "id = ?", new String[]{String.valueOf(item.getId())});
    }

    private static String daysText(NotificationItem item) {
        // One character per array entry, in order; for example {true, false, false, false, false,
        // false, true} gives "1000001".
        StringBuilder days = new StringBuilder();
        for (boolean day : item.getDaysOfWeek()) {
            days.append(day ? '1' : '0');
        }
        return days.toString();
    }

    public void addColour(ColourEntry colour) {
        ContentValues values = new ContentValues();
        values.put("colour", colour.getColour());
        values.put("dateTime", colour.getDateTime());
        // Choosing a saved colour again replaces its row with the new dateTime, which moves it to
        // the front of getColoursArray.
        getWritableDatabase().insertWithOnConflict(COLOURS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The chosen colours, latest first. */
    public int[] getColoursArray() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT colour FROM " + COLOURS + " ORDER BY dateTime DESC", null);
        // The array is sized from the row count and filled in cursor order.
        int[] colours = new int[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            colours[i] = cursor.getInt(0);
        }
        cursor.close();
        return colours;
    }

    /** The highest id saved, 0 when there is none. */
    public int getLastNotificationId() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(id) FROM " + NOTIFICATIONS, null);
        // MAX returns one row even on an empty table, so moveToFirst succeeds; its NULL reads as 0
        // through getInt.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }
}
