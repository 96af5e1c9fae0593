/*
 * Lists the items of one category in pages of ten, loaded from ApiClient through a pull-to-refresh
 * and load-more view, and opens news content when an item is tapped. PullCallback drives loading:
 * refresh clears the adapter and resets offset and isLastPage, load-more calls loadNextPage, and
 * the view polls fields that loadNextPage updates. A tap fetches a news feed with the shared
 * OkHttpClient in a ContentFetchTask when a network is connected, or falls back to news ApiClient
 * already holds. ApiClient.showNews then presents what is found.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.NewsContents;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AllCategoryActivty extends AppCompatActivity {
    ApiClient dataManager;
    private PullToLoadView pullToLoadView;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int pageNumber;
    private CategoryAdapter categoryAdapter;
    String categoryId;
    int offset = 0;
    OkHttpClient okHttpClient;
    private String selectedItemId = "0";
    String selectedTableId;
    String selectedTableType;


    private void loadNextPage(int page){
        // Set before the one-second delay, so the isLoading callback reports a load in progress
        // for the whole wait.
        isLoading = true;
        // Handler() with no argument posts to the calling thread's looper, so the runnable runs
        // there about 1000 ms later, after the current callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The category id is read again from the intent for every page; a missing extra
                // passes null to getCategoryItems.
                categoryId = getIntent().getStringExtra("CategoryId");

                List<CalendarItem> mItems = dataManager.getCategoryItems(categoryId, offset, getIntent().getBooleanExtra("exclusive", false));
                categoryAdapter.addItems(mItems);
                pullToLoadView.finishLoading();
                isLoading = false;
                pageNumber = page + 1;
                // A page shorter than 10 marks the end. For example, 23 items load at offsets 0,
                // 10 and 20, and the 3-item third page sets isLastPage. Exactly 20 items need one
                // more, empty load before the end is detected.
                offset += 10;
                if (mItems.size() < 10) {
                    isLastPage = true;
                }
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_category_activty);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();

        dataManager = new ApiClient(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);

        pullToLoadView.setLoadMoreEnabled(true);

        // Built once and shared by every ContentFetchTask. Each connect, read or write phase may
        // wait up to one minute before the call fails and the task returns null.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        okHttpClientBuilder.readTimeout(1, TimeUnit.MINUTES);
        okHttpClientBuilder.writeTimeout(1, TimeUnit.MINUTES);
        okHttpClient = okHttpClientBuilder.build();


        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                // Refresh restarts from offset 0 and clears the end flag before emptying the rows,
                // so the next load refills the list from the first page.
                offset = 0;
                isLastPage = false;
                categoryAdapter.clear();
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
    }
    private class CategoryAdapter extends RecyclerView.Adapter<AllCategoryActivty.CategoryViewHolder> {
        private List<CalendarItem> items;
        Context context;

        public CategoryAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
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
        public void onBindViewHolder(@NonNull final AllCategoryActivty.CategoryViewHolder holder, final int i) {
            // getTableInfo must hold at least two space-separated parts, or indexing [1] throws.
            // Every bind overwrites these two fields, so they hold the most recently bound row's
            // values, not the tapped row's.
            String[] str_array = this.items.get(i).getTableInfo().split(" ");
            selectedTableId = str_array[0].trim();
            selectedTableType = str_array[1].trim();

            // The listener captures the bind-time position i and reads items at that index when
            // tapped.
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept in a field; each fetch task takes its own copy when it is created, so a
                    // second tap before the first fetch finishes does not change which id it shows.
                    selectedItemId = items.get(i).getId();


                    String url = "";

                    if (AppUtils.isNetworkConnected(AllCategoryActivty.this)) {

                        // A non-empty token selects the update endpoint, with the token as the
                        // last path segment; null or empty uses the plain endpoint. With item 7
                        // and token abc, the URL ends in the app id followed by /7/abc.
                        String token = dataManager.getToken();
                        if (token != null && !token.equals("")) {
                            url = AppUtils.updateNewsRssUrl + AppUtils.appId+"/" + selectedItemId + "/" + token;
                        } else
                            url = AppUtils.newsRssUrl+ AppUtils.appId+"/" + selectedItemId;

                        new AllCategoryActivty.ContentFetchTask().execute(url);
                    } else {
                        // Offline, no request is made; the first page of cached news for the item
                        // decides between showing it and the no-data toast.
                        int countMainItem = dataManager.getNewsItems(selectedItemId, 0).size();
                        if (countMainItem > 0)
                            dataManager.showNews(selectedItemId);
                        else
                            Toast.makeText(AllCategoryActivty.this, R.string.noData, Toast.LENGTH_SHORT).show();
                    }


                }
            });

            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Item image paths are relative and are appended to siteUrl; the app logo shows while
            // loading and when loading fails.
            RequestCreator requestCreator = Picasso.with(context)
                    .load(AppUtils.siteUrl + items.get(i).getImage());
            requestCreator.placeholder(R.drawable.app_logo);
            requestCreator.error(R.drawable.app_logo);
            requestCreator.into(holder.imageView);

            holder.summaryView.setText(items.get(i).getSummary());
            holder.titleView.setText(items.get(i).getTitle());

        }

        @NonNull
        @Override
        public AllCategoryActivty.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_adapter, parent, false);

            return new AllCategoryActivty.CategoryViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ContentFetchTask extends AsyncTask<String, Void, String> {
        private final String itemId = selectedItemId;

        @Override
        protected String doInBackground(String... strings) {
            try {


                Request.Builder builder = new Request.Builder();
                builder.url(strings[0]);
                Request request = builder.build();

                // Closing the response releases its body after it is read as a string. Any failure
                // here, such as a timeout, returns null.
                try (Response response = okHttpClient.newCall(request).execute()) {


                    return response.body().string();
                } catch (Exception exception) {
                    return null;
                }
            } catch (Exception exc) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Order matters here. A successful response is saved first and then shown; otherwise
            // cached items are shown if any exist; only after both does the no-data toast appear.
            // A null or empty body skips the cache check and goes straight to the toast; a body
            // that is not JSON counts as an unsuccessful reply.
            if (s != null && !s.equals("")) {
                Gson gson = new Gson();
                NewsContents newsContents = null;
                try {
                    newsContents = gson.fromJson(s, NewsContents.class);
                } catch (JsonSyntaxException e) {
                }
                if (newsContents != null && newsContents.isSuccess()) {
                    dataManager.saveNewsContents(newsContents);
                    dataManager.showNews(itemId);
                    return;
                }
                if (dataManager.getNewsItems(itemId, 0).size() > 0) {
                    dataManager.showNews(itemId);
                    return;
                }
            }
            Toast.makeText(AllCategoryActivty.this, R.string.noData, Toast.LENGTH_SHORT).show();

        }
    }
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView summaryView;
        RelativeLayout gridLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // These ids come from the child_adapter layout inflated in onCreateViewHolder; the
            // cast requires gridId to be a RelativeLayout.
            gridLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            this.titleView = itemView.findViewById(R.id.mtitle);
            this.summaryView = itemView.findViewById(R.id.view_summary);
            this.imageView = itemView.findViewById(R.id.imageViewx);
        }
    }



}
