/*
 * Backs a list from two parallel arrays, filling the platform two-line layout's text1 and text2
 * views with the entries at the same position.
 */
package ir.galnelia.mahdi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Two-line rows (title over subtitle) for the production day list.
 */
public class DaySelectAdapter extends BaseAdapter {

    private final Context context;
    private final String[] titles;
    private final String[] subTitles;

    public DaySelectAdapter(Context context, String[] titles, String[] subTitles) {
        this.context = context;
        this.titles = titles;
        this.subTitles = subTitles;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so subTitles must be at least as long, or getView
        // throws on the extra positions.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, and both of its texts are overwritten each time, so
        // nothing from an earlier row survives.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(titles[position]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(subTitles[position]);
        return convertView;
    }
}
