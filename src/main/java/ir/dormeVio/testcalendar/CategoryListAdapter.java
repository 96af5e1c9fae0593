/*
 * Reuses CategoryAdapter's row handling and supplies only the intent for a tapped row.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.content.Intent;

import fold.activities.CategoryAdapter;

import java.util.List;

/**
 * Rows of the news categories; a tap opens that category's items.
 */
public class CategoryListAdapter extends CategoryAdapter {

    public CategoryListAdapter(Context context, List<CalendarItem> items, boolean exclusive) {
        super(context, items, exclusive);
    }

    @Override
    protected Intent itemIntent(CalendarItem item) {
        // The row's id travels as the "CategoryId" extra, and context is the field inherited from
        // CategoryAdapter.
        return new Intent(context, AllCategoryActivty.class).putExtra("CategoryId", item.getId());
    }
}
