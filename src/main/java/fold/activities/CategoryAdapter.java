/*
 * Shows a list of menu items as rows of title, summary and image, and starts the items screen for
 * the tapped row. Each row's image path is loaded from under AppUtils.siteUrl, with the app logo
 * shown while loading and when the load fails. The adapter's exclusive flag goes to the started
 * screen, so that screen reads the same member or public rows. Subclasses can change the target
 * screen by overriding itemIntent, and the click handler still adds the exclusive extra.
 */
package fold.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.dormeVio.testcalendar.CalendarItem;

import java.util.List;

/**
 * Rows of the organisation menus; a tap opens that menu's items.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    protected final Context context;
    private final List<CalendarItem> items;
    /**
     * Passed unchanged as the "exclusive" extra of every intent this adapter starts.
     */
    private final boolean exclusive;

    public CategoryAdapter(Context context, List<CalendarItem> items, boolean exclusive) {
        this.context = context;
        this.items = items;
        this.exclusive = exclusive;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is held in a final local so the click listener opens the row bound here, not a
        // row bound later to this recycled holder.
        final CalendarItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.summaryView.setText(item.getSummary());
        Picasso.with(context).load(AppUtils.siteUrl + item.getImage())
                .placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = itemIntent(item);
                // Added after itemIntent returns, so an overriding intent also carries the flag.
                intent.putExtra("exclusive", exclusive);
                context.startActivity(intent);
            }
        });
    }

    protected Intent itemIntent(CalendarItem item) {
        // The key is "MenuId" with a capital M, the same key ChildClickHandler uses for this
        // screen.
        return new Intent(context, AllChildActivty.class).putExtra("MenuId", item.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView summaryView;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mtitle);
            summaryView = itemView.findViewById(R.id.view_summary);
            imageView = itemView.findViewById(R.id.imageViewx);
        }
    }
}
