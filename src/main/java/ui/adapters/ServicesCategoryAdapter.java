/*
 * Shows service categories as RecyclerView rows, each inflated from the child_adapter layout and
 * filled with the category title and a picture fetched from the site. The adapter keeps a
 * reference to the list it is given and reads it on every bind and count, so a change to that list
 * appears only after the RecyclerView is told to refresh.
 */
package ui.adapters;

import android.content.Context;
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

import java.util.ArrayList;

import models.ServicesCategory;

/**
 * Rows of the service categories: title and picture. The exclusive flag is taken as the other
 * list adapters take it; no row of this list opens a member-only screen.
 */
public class ServicesCategoryAdapter extends RecyclerView.Adapter<ServicesCategoryAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<ServicesCategory> categories;

    public ServicesCategoryAdapter(Context context, ArrayList<ServicesCategory> categories, boolean exclusive) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; every row uses
        // this one layout whatever viewType is.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServicesCategory category = categories.get(position);
        holder.titleView.setText(category.getTitle());
        // The record's image path is appended to the site URL; the app logo is shown while the
        // picture loads and replaces it if the load fails.
        Picasso.with(context).load(AppUtils.siteUrl + category.getImage())
                .placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the two views looked up once per inflated row, so binding a recycled row needs no
     * further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mtitle);
            imageView = itemView.findViewById(R.id.imageViewx);
        }
    }
}
