/*
 * Walks the category path against a local test server. The category list loads one category. Its
 * item screen pages in ten items, then two more when scrolled to the end. Tapping an item fetches
 * that item's news and opens NewsActivity. Failure paths follow: an HTML error body gives a noData
 * toast. Then, with the server stopped and no active network, the item at position 0, fetched
 * earlier, still opens, while position 1 toasts again. Time moves by idling the main looper with a
 * 100 ms margin, and activity starts are polled because fetches finish asynchronously.
 */
package ir.dormeVio.testcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.NewsActivity;
import ir.sellaren.calendar.zagroskosar.R;
import ir.srx.widget.PullToLoadView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AllCategoryNewsPathTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void categoryPagesItsItemsAndAnItemShowsItsNewsFromTheServerOrTheCache() throws Exception {
        AllCategoryActivity categories = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        RecyclerView categoryList = categories.findViewById(R.id.categories);
        // Even idle(0) advances the looper by 100 ms, letting the posted category result run.
        idle(0);
        assertEquals(1, categoryList.getAdapter().getItemCount());
        categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(categories).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("CategoryId"));

        AllCategoryActivty items = Robolectric.buildActivity(AllCategoryActivty.class, opened).setup().get();
        RecyclerView itemList = ((PullToLoadView) items.findViewById(R.id.pullToLoadView)).getRecyclerView();
        idle(1000);
        // The first page holds 10 items; scrolling to the last of them, index 9, loads the next
        // page, which adds 2 for a total of 12.
        assertEquals(10, itemList.getAdapter().getItemCount());
        itemList.scrollToPosition(9);
        idle(1000);
        assertEquals(12, itemList.getAdapter().getItemCount());
        itemList.scrollToPosition(0);
        idle(0);

        // two quick taps: each fetch shows its own item's news
        tap(itemList, 0);
        tap(itemList, 1);
        // The first start must carry id 2 and the second a different id. So two overlapping
        // fetches each open their own item rather than both opening the last one tapped.
        Intent news = waitForStart(items);
        assertEquals("2", news.getStringExtra("itemId"));
        assertNotEquals("2", waitForStart(items).getStringExtra("itemId"));
        // The trailing space in the expected request line ends the path at id 2, so a longer id
        // such as 20 would not match.
        assertTrue(TestServer.received().contains("GET /api/v6/newsRssCalendar/" + AppUtils.appId + "/2 "));
        NewsActivity newsScreen = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        RecyclerView newsList = newsScreen.findViewById(R.id.newsList);
        idle(0);
        // Two news entries arrive, and the title is checked on the second row.
        assertEquals(2, newsList.getAdapter().getItemCount());
        assertEquals("افتتاح شعبه جدید", ((TextView) newsList.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.newsTitle)).getText().toString());

        // an error page instead of JSON counts as no news
        TestServer.answerEverythingWith("<html><body>Internal Server Error</body></html>");
        tap(itemList, 1);
        TestServer.finishTasks();
        // Exactly one toast so far: the unparsable body is treated as empty news and reported
        // once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(items.getString(R.string.noData), ShadowToast.getTextOfLatestToast());

        TestServer.stop();
        // With the server stopped and no active network, only news stored locally can be shown.
        shadowOf((ConnectivityManager) items.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(itemList, 0);
        // Position 0 still opens item 2 offline, served from what its earlier successful fetch
        // left behind.
        assertEquals("2", shadowOf(items).getNextStartedActivity().getStringExtra("itemId"));
        tap(itemList, 1);
        // The count is now 2: the error-page toast plus this one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(items.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the gridId view inside the row, not the row itself; the position must already be
     * bound, or findViewHolderForAdapterPosition returns null.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gridId).performClick();
    }

    /**
     * Tries up to 200 times with 25 ms sleeps, about 5 s, idling the looper each round so a start
     * posted from a background fetch can run. It throws "nothing opened" if no intent appears.
     */
    private static Intent waitForStart(AppCompatActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("nothing opened");
    }

    /**
     * Advances the main looper's clock by millis plus 100 ms and runs every task due in that span;
     * idle(1000) therefore covers 1.1 s.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
    }
}
