/*
 * Routes a tapped menu item by its table type. A sub-menu opens the items screen with the
 * exclusive flag. Useful links and branches open their own screens keyed by the item id. News and
 * rss items open the news screen through ApiClient.showNews.
 */
package fold.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.BranchActivity;
import ir.dormeVio.okhttp.NeedFulActivity;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.dormeVio.testcalendar.CalendarItem;

/**
 * Opens what a menu item's table type holds: a sub-menu's items, useful links, branches or news.
 */
public class ChildClickHandler {
    private final Context context;
    private final ApiClient apiClient;
    private final boolean exclusive;

    public ChildClickHandler(Context context, ApiClient apiClient, boolean exclusive) {
        this.context = context;
        this.apiClient = apiClient;
        this.exclusive = exclusive;
    }

    public void handleClick(CalendarItem item, ProgressBar progressBar) {
        switch (item.getTableType()) {
            case "menu":
                context.startActivity(new Intent(context, AllChildActivty.class)
                        .putExtra("MenuId", item.getId()).putExtra("exclusive", exclusive));
                break;
            case "needful":
                context.startActivity(new Intent(context, NeedFulActivity.class).putExtra("menuId", item.getId()));
                break;
            case "agency":
                context.startActivity(new Intent(context, BranchActivity.class).putExtra("menuId", item.getId()));
                break;
            case "news":
            case "rss":
                apiClient.showNews(item.getId());
                break;
        }
        // Runs after every case, so a type that matches no case starts nothing and only hides the
        // bar.
        progressBar.setVisibility(View.GONE);
    }
}
