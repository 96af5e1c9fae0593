/*
 * Feeds a grid from a list of Note objects held by reference, one note_card per note showing its
 * title, text and day line. getCount and getItem read that list directly, so it must stay in step
 * with what the grid was last told. Each card's click passes its Note to
 * MainActivityNotepad.editEntry.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.sellaren.calendar.zagroskosar.R;

import java.util.List;

/**
 * One card per task in the screen's grid; tapping a card opens it in the screen's edit form.
 */
public class NoteAdapter extends BaseAdapter {

    private final MainActivityNotepad activity;
    private final List<Note> notes;

    public NoteAdapter(MainActivityNotepad activity, List<Note> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the note's database id, so the id follows the note rather than its position.
        return notes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card is reused and only a fresh one is inflated; attachToRoot is false
        // because the grid adds the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.note_card, parent, false);
        }
        final Note note = notes.get(position);
        ((TextView) convertView.findViewById(R.id.note_card_title)).setText(note.getName());
        ((TextView) convertView.findViewById(R.id.note_card_text)).setText(note.getPhone());
        ((TextView) convertView.findViewById(R.id.note_card_day)).setText(note.getAddress());
        // Set again on every bind, so a recycled card opens the note now at its position, not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editEntry(note);
            }
        });
        return convertView;
    }
}
