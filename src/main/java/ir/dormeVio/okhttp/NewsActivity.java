/*
 * Collects every news item of one feed item through ApiClient in onCreate, page by page, before
 * any view is set up. It then lists their titles and summaries in a RecyclerView with an inline
 * adapter, and the back button goes through the usual back handling. The list is complete before
 * the adapter is attached, so the adapter's list never changes afterwards.
 */
package ir.dormeVio.okhttp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dormeVio.testcalendar.CalendarItem;
import ir.sellaren.calendar.zagroskosar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored news of the feed item named by the "itemId" extra, every page of it.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        String newsId = getIntent().getStringExtra("itemId");
        ApiClient apiClient = new ApiClient(this);
        final List<CalendarItem> news = new ArrayList<>();
        List<CalendarItem> page;
        // Each call asks for the page that starts at the number of items already held. A full page
        // of 10 means more may follow, so a shorter page, including an empty one, ends the loop.
        // For example, 23 items come as pages at 0, 10 and 20 with sizes 10, 10 and 3, while
        // exactly 20 items need a third call that returns nothing.
        do {
            page = apiClient.getNewsItems(newsId, news.size());
            news.addAll(page);
        } while (page.size() == 10);

        RecyclerView newsView = findViewById(R.id.newsList);
        newsView.setLayoutManager(new LinearLayoutManager(this));
        newsView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.newsTitle)).setText(news.get(position).getTitle());
                ((TextView) holder.itemView.findViewById(R.id.newsText)).setText(news.get(position).getSummary());
            }

            @Override
            public int getItemCount() {
                return news.size();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
