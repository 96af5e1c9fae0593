/*
 * Lists the children of one menu in pages of ten, loaded from ApiClient through a pull-to-refresh
 * and load-more view and drawn in a bundled font. PullCallback resets offset and isLastPage on
 * refresh and calls loadNextPage for each page, while the view polls the isLoading and isLastPage
 * fields. Taps go to ChildClickHandler along with the row's progress bar, which also serves as a
 * per-row busy marker. The exclusive intent flag is read once in onCreate and used both for the
 * menu query and by the click handler.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fold.activities.ChildClickHandler;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class AllChildActivty extends AppCompatActivity {
    ApiClient dataManager;
    private PullToLoadView pullToLoadView;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int pageNumber;
    private ChildAdapter childAdapter;
    String menuId;
    int offset = 0;
    /**
     * A second ApiClient, separate from dataManager, used only by clickHandler.
     */
    ApiClient cacheManager;
    String selectedTableId;
    String selectedTableType;
    ChildClickHandler clickHandler;
    boolean exclusive;

    private void loadNextPage(int page) {
        // Raised before the one-second delay, so a load request during the wait sees a load in
        // progress.
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menuId = getIntent().getStringExtra("MenuId");

                // Uses the exclusive flag stored in onCreate, while MenuId is read from the intent
                // again for every page.
                List<CalendarItem> mItems = dataManager.getMenuItems(menuId, offset, exclusive);
                childAdapter.addItems(mItems);
                pullToLoadView.finishLoading();
                isLoading = false;
                pageNumber = page + 1;
                offset += 10;
                // A page of fewer than 10 ends paging. For example, 15 items load as 10 at offset
                // 0 and then 5 at offset 10, and that second page sets isLastPage.
                if (mItems.size() < 10) {
                    isLastPage = true;
                }
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list_activity);
        exclusive = getIntent().getBooleanExtra("exclusive", false);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();

        dataManager = new ApiClient(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        childAdapter = new ChildAdapter(this);
        recyclerView.setAdapter(childAdapter);

        pullToLoadView.setLoadMoreEnabled(true);

        cacheManager = new ApiClient(this);


        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                offset = 0;
                isLastPage = false;
                childAdapter.clear();
                loadNextPage(pageNumber);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return isLastPage;
            }


            @Override
            public boolean isLoading() {
                Log.e("main activity", "main isLoading:" + isLoading);
                return isLoading;
            }

            @Override
            public void onLoadMore() {

                loadNextPage(pageNumber);
            }

        });
        pullToLoadView.startLoading();
        // Created after startLoading, yet before any row can be tapped. Rows are added only by the
        // runnable loadNextPage posts, which cannot run on the main thread until onCreate returns.
        clickHandler = new ChildClickHandler(this,cacheManager,exclusive);
    }

    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        TextView titleView;
        TextView summaryView;
        RelativeLayout gridLayout;

        public ChildViewHolder(View itemView, Typeface fontTypeface) {
            super(itemView);
            gridLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            this.titleView = itemView.findViewById(R.id.mtitle);
            this.summaryView = itemView.findViewById(R.id.view_summary);
            this.imageView = itemView.findViewById(R.id.imageViewx);
            this.titleView.setTypeface(fontTypeface);
            this.summaryView.setTypeface(fontTypeface);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarx);
        }
    }

    private class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        private List<CalendarItem> items;


        Typeface fontTypeface;
        Context context;

        public ChildAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
            // Reads BYekan.ttf from the assets once per adapter; every view holder created below
            // receives this same Typeface.
            fontTypeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        }

        public void addItems(List<CalendarItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull final ChildViewHolder holder, final int i) {
            String[] str_array = this.items.get(i).getTableInfo().split(" ");
            // As in the category list, tableInfo needs two space-separated parts, and these fields
            // end up holding the last bound row's values.
            selectedTableId = str_array[0].trim();
            selectedTableType = str_array[1].trim();

            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bar serves as a busy flag: a tap acts only while the bar is GONE. It is
                    // made visible before handleClick, so further taps on that row are ignored
                    // until it is hidden again.
                    if (holder.progressBar.getVisibility() == View.GONE) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        clickHandler.handleClick( items.get(i),holder.progressBar);
                    }




                }
            });


            // CENTER_CROP fills the view while keeping the aspect ratio and trims the overflow;
            // the URL is siteUrl plus the item's relative image path.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestCreator requestCreator = Picasso.with(context)
                    .load(AppUtils.siteUrl + this.items.get(i).getImage());
            requestCreator.placeholder(R.drawable.app_logo);
            requestCreator.error(R.drawable.app_logo);
            requestCreator.into(holder.imageView);
            holder.summaryView.setText(this.items.get(i).getSummary());
            holder.titleView.setText(this.items.get(i).getTitle());

        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_adapter, parent, false);

            return new ChildViewHolder(v, fontTypeface);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


}
