/*
 * Lists one module's saved entries in a two-line ListView and starts the editor activity for a
 * tapped row or a new entry. Subclasses change module, titleRes, editor and getDatabase to reuse
 * the screen. They do this in instance initializers, which run in the constructor and so before
 * onCreate reads the values. The list is rebuilt from the database on every onResume, so entries
 * saved in the editor appear when the user returns.
 */
package ir.sellaren.calendar.debug.check.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import calendar.DateConverter;
import calendar.DateValue;
import calendar.JalaliDate;

import ir.sellaren.calendar.debug.reminder.database.NotificationDatabase;
import ir.sellaren.calendar.debug.reminder.models.NotificationItem;
import ir.sellaren.calendar.debug.reminder.utils.DateUtils;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The saved cheques. A new one is added with the add button, a saved one opens on a tap. The
 * reminder, meeting and instalment lists are this list over their own module.
 */
public class MainActivity extends AppCompatActivity {
    /** The entries' module, handed to the editor, which saves it with each entry. */
    protected String module = "check";
    /**
     * Read only in onCreate, so a subclass must set it in its initializer.
     */
    protected int titleRes = R.string.check_list_title;
    /**
     * The activity started by the add button and by row taps. It is handed MODULE and, for saved
     * entries, NOTIFICATION_ID.
     */
    protected Class<?> editor = CreateEditActivity.class;
    private ListView list;

    protected NotificationDatabase getDatabase() {
        return NotificationDatabase.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_list);
        ((TextView) findViewById(R.id.title)).setText(titleRes);
        list = (ListView) findViewById(R.id.list);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter set in onResume holds only NotificationItems.
                open(((NotificationItem) parent.getItemAtPosition(position)).getId());
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the id open reads as a new entry.
                open(0);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened and closed around the single query, as the database expects of its callers.
        NotificationDatabase db = getDatabase();
        // A null module, as in the medicine list, returns every entry in the database.
        List<NotificationItem> items = db.getNotifications(module);
        db.close();
        // A new adapter on each resume replaces the old one along with all its rows.
        list.setAdapter(new ArrayAdapter<NotificationItem>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses a simple_list_item_2 row; both of its texts are
                // then overwritten below.
                View row = super.getView(position, convertView, parent);
                NotificationItem item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(describe(item));
                return row;
            }
        });
    }

    /** The entry's text, amount, Jalali date and time, for its row. */
    private String describe(NotificationItem item) {
        // Parses the stored dateAndTime and converts that day to Jalali for display.
        Calendar time = DateUtils.parseDateAndTime(item.getDateAndTime());
        JalaliDate date = DateConverter.civilToJalali(new DateValue(time));
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{item.getContent(), item.getAmount()}) {
            // Skips a null or empty content or amount so the joined row text has no blank parts.
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        // Numbers are not zero-padded. For example, content "Rent" with no amount on Jalali
        // 1402/5/3 gives "Rent  1402/5/3 " followed by the time.
        parts.add(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth() + " "
                + DateUtils.formatTime(time, this));
        return android.text.TextUtils.join("  ", parts);
    }

    /** Opens the editor on the entry with this id, or on a new one when it is 0. */
    private void open(int id) {
        Intent intent = new Intent(this, editor);
        // Leaves NOTIFICATION_ID out for a new entry.
        if (id != 0) {
            intent.putExtra("NOTIFICATION_ID", id);
        }
        // Always sent, and null for the medicine list.
        intent.putExtra("MODULE", module);
        startActivity(intent);
    }
}
