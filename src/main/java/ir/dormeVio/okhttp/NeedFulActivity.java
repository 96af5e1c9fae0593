/*
 * Lists link items for the menu id passed in the starting intent, in a vertical RecyclerView
 * inside a pull-to-load view. The items are fetched once in onCreate from ApiClient and appended
 * to the adapter. Pulling to refresh only ends the refresh indicator, and load-more is turned off.
 * Each row shows a title and either a description or its URL, and a tap opens the URL in a
 * browser.
 */
package ir.dormeVio.okhttp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.Modles.NeedFulItem;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class NeedFulActivity extends AppCompatActivity {

    private NeedFulAdapter adapter;
    private PullToLoadView pullToLoadView;
    /**
     * Its "0" default is replaced in onCreate by the "menuId" extra, which is null when the intent
     * lacks it.
     */
    String menuId = "0";
    ApiClient repository;
    List<NeedFulItem> items;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_ful);

        menuId = getIntent().getStringExtra("menuId");

        pullToLoadView = (PullToLoadView) findViewById(R.id.needfulLinkPull);

        recyclerView = pullToLoadView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh stays active; onLoadMore is never expected to run.
        pullToLoadView.setLoadMoreEnabled(false);

        adapter = new NeedFulAdapter(NeedFulActivity.this);

        repository = new ApiClient(NeedFulActivity.this);
        // Called once here and never again, because onRefresh does not reload the items.
        items = repository.getNeedFulItems(menuId);

        recyclerView.setAdapter(adapter);
        adapter.addItems(items);

        pullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onRefresh() {
                // Ends the refresh animation immediately, leaving the list as loaded in onCreate.
                pullToLoadView.setComplete();
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @TargetApi(Build.VERSION_CODES.M)
    private class NeedFulAdapter extends RecyclerView.Adapter<NeedFulItemHolder>
            implements NavigationView.OnNavigationItemSelectedListener {

        /**
         * The adapter keeps its own list and copies the fetched items into it through addItems.
         */
        private List<NeedFulItem> items = new ArrayList<>();

        /**
         * The context argument is not stored; binding uses the activity's assets and startActivity
         * instead.
         */
        public NeedFulAdapter(Context context) {

        }

        public void addItems(List<NeedFulItem> items) {
            // Appends rather than replaces, so calling this twice would show the items twice.
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public NeedFulItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new NeedFulItemHolder(layoutInflater.inflate(R.layout.needfull_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(final NeedFulActivity.NeedFulItemHolder holder, int position) {
            String font_path = "casablanca.ttf";
            // The typeface is loaded from assets on every bind.
            Typeface tf = Typeface.createFromAsset(getAssets(), font_path);

            holder.titleView.setTypeface(tf, Typeface.BOLD);
            holder.titleView.setText(items.get(position).getTitle());

            holder.subtitleView.setTypeface(tf);
            String subtitle;
            // Falls back to the URL when the description is null, empty or the literal text
            // "null".
            if (items.get(position).getDescription() == null || items.get(position).getDescription().equals("")
                    || items.get(position).getDescription().equals("null"))
                subtitle = items.get(position).getUrl();
            else
                subtitle = items.get(position).getDescription();

            holder.subtitleView.setText(subtitle);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = items.get(position).getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Unlike the dialer code elsewhere, this starts the browser intent without
                    // checking that any app handles it.
                    startActivity(browserIntent);
                }
            });
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            // Reports every navigation item as handled without acting on it.
            return true;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the row's click target, title and subtitle views, looked up once per inflated row.
     */
    private static class NeedFulItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        TextView titleView;
        TextView subtitleView;

        public NeedFulItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
            titleView = (TextView) itemView.findViewById(R.id.textView50);
            subtitleView = (TextView) itemView.findViewById(R.id.textView60);
        }

    }
}
