/*
 * Keeps weekly tasks in one SQLite table, notes, whose columns mirror Note's four fields, with id
 * assigned by the database on insert. Each public method opens the database, does its work and
 * closes it again. Every read goes through query, which builds one Note per row in id order.
 * Filters are LIKE patterns: either the day line at the start of the address or a substring in any
 * text column.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the weekly tasks in a local SQLite database.
 */
public class NoteStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "weekly_notes.db";
    /**
     * onUpgrade is empty, so raising this number runs no schema change and the existing table
     * stays as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notes";

    public NoteStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT, address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNote(Note note) {
        SQLiteDatabase db = getWritableDatabase();
        // toValues leaves out id, so AUTOINCREMENT picks it; the row id insert returns is not
        // written back, and the passed note keeps its own id.
        db.insert(TABLE, null, toValues(note));
        db.close();
    }

    public void updateNote(Note note) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the note's id; a note whose id matches no row changes nothing.
        db.update(TABLE, toValues(note), "id = ?", new String[]{String.valueOf(note.getId())});
        db.close();
    }

    public List<Note> getAllNotes() {
        return query(null, null);
    }

    /**
     * The day is the first line of the address, so the match takes the whole line: "شنبه" does
     * not pick "یکشنبه" or "دو شنبه".
     */
    public List<Note> getNotesByDay(String dayName) {
        return query("address LIKE ?", new String[]{dayName + "\n%"});
    }

    public List<Note> searchNotes(String query) {
        // The text is bound as an argument, but % and _ inside it still act as LIKE wildcards; for
        // example "ab" becomes "%ab%" and matches any field containing ab. SQLite's LIKE ignores
        // case only for ASCII letters.
        String pattern = "%" + query + "%";
        return query("name LIKE ? OR phone LIKE ? OR address LIKE ?", new String[]{pattern, pattern, pattern});
    }

    private List<Note> query(String selection, String[] args) {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Sorted by id, and AUTOINCREMENT ids only grow, so results come back in insert order.
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, "id");
        // No matching row gives an empty list, not null.
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            note.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            note.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
            note.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
            notes.add(note);
        }
        cursor.close();
        // Closing here means the next call reopens the database through getReadableDatabase or
        // getWritableDatabase.
        db.close();
        return notes;
    }

    private ContentValues toValues(Note note) {
        ContentValues values = new ContentValues();
        values.put("name", note.getName());
        values.put("phone", note.getPhone());
        values.put("address", note.getAddress());
        return values;
    }
}
