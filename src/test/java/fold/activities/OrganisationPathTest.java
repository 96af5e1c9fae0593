/*
 * Walks the organisation screens under Robolectric against a TestServer: an online menu opens its
 * items, a useful-links item opens a list whose rows start a browser, and a branch item opens an
 * expandable list whose child rows dial a phone number. The second test logs in a member, saves
 * the server's menus, pages through every item of every calendar, both exclusive and not, and
 * checks that each one opens a screen with at least one row. rowsShown and idle do the building
 * and the waiting those walks need.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.dormeVio.okhttp.ApiClient;
import ir.dormeVio.okhttp.BranchActivity;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.NeedFulActivity;
import ir.dormeVio.okhttp.NewsActivity;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.dormeVio.testcalendar.CalendarItem;
import ir.sellaren.calendar.zagroskosar.R;
import ir.srx.widget.PullToLoadView;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import models.Menus;
import models.Users;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrganisationPathTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void menuItemsOpenUsefulLinksInTheBrowserAndBranchesThatDialTheirPhone() {
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        RecyclerView menus = online.findViewById(R.id.categories);
        // idle adds 100 ms to its argument, so idle(0) still lets short delayed work run.
        idle(0);
        menus.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(online).getNextStartedActivity();
        // The first menu row passes its id under the key MenuId.
        assertEquals("1", opened.getStringExtra("MenuId"));

        AllChildActivty children = Robolectric.buildActivity(AllChildActivty.class, opened).setup().get();
        RecyclerView items = ((PullToLoadView) children.findViewById(R.id.pullToLoadView)).getRecyclerView();
        // The paged list loads after a delay, so the looper is advanced a full second past it.
        idle(1000);
        // Ten rows make one page, the same step the second test uses as its offset.
        assertEquals(10, items.getAdapter().getItemCount());
        View needfulRow = items.findViewHolderForAdapterPosition(0).itemView;
        needfulRow.findViewById(R.id.gridId).performClick();
        // After the tap the row's progress bar is hidden again, since the next screen has already
        // been started.
        assertEquals(View.GONE, needfulRow.findViewById(R.id.progressBarx).getVisibility());
        Intent links = shadowOf(children).getNextStartedActivity();
        // The links screen reads the id under the lower-case key menuId, unlike MenuId above.
        assertEquals("2", links.getStringExtra("menuId"));

        NeedFulActivity needful = Robolectric.buildActivity(NeedFulActivity.class, links).setup().get();
        RecyclerView linkList = ((PullToLoadView) needful.findViewById(R.id.needfulLinkPull)).getRecyclerView();
        idle(0);
        assertEquals(3, linkList.getAdapter().getItemCount());
        linkList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        Intent browser = shadowOf(needful).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.portal.example", browser.getDataString());

        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridId).performClick();
        BranchActivity branches = Robolectric.buildActivity(BranchActivity.class,
                shadowOf(children).getNextStartedActivity()).setup().get();
        ExpandableListView branchList = branches.findViewById(R.id.branchList);
        ExpandableListAdapter adapter = branchList.getExpandableListAdapter();
        // Tapping the group header's layout expands group 0.
        adapter.getGroupView(0, false, null, branchList).findViewById(R.id.linearLayout).performClick();
        assertTrue(branchList.isGroupExpanded(0));
        // Registers a handler for the exact dial intent the first child row is expected to send.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02112345678"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(branches.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        adapter.getChildView(0, 0, true, null, branchList).findViewById(R.id.childTitle).performClick();
        Intent dialed = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialed.getAction());
        assertEquals("tel:02112345678", dialed.getDataString());
    }

    @Test
    public void everyMenuItemOpensAScreenWithRows() throws Exception {
        // The bundled menus and the server's, with a member's ones.
        TestServer.setExpireDate("demo", "2999-01-01 00:00:00");
        // The login reply is parsed into Users, and the token is taken from its first data entry.
        String token = new Gson().fromJson(post("loginCalendar", "{\"userName\":\"demo\",\"password\":\"demo1234\"}"), Users.class).getData().get(0).getToken();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient api = new ApiClient(host);
        // The menus are fetched with that token and saved through ApiClient, which the loops below
        // then read.
        api.saveMenus(new Gson().fromJson(post("menuCalendar/" + AppUtils.appId, "{\"token\":\"" + token + "\"}"), Menus.class));
        for (boolean exclusive : new boolean[]{false, true}) {
            for (CalendarItem calendar : api.getCalendars(exclusive)) {
                List<CalendarItem> items;
                // Items are read ten at a time from offset 0; the first empty page ends the loop
                // for that calendar.
                for (int offset = 0; !(items = api.getMenuItems(calendar.getId(), offset, exclusive)).isEmpty(); offset += 10) {
                    for (CalendarItem item : items) {
                        // A new handler per item gets the item's flag; the ProgressBar is a spare
                        // view the handler may show or hide.
                        new ChildClickHandler(host, api, exclusive).handleClick(item, new ProgressBar(host));
                        Intent opened = shadowOf(host).getNextStartedActivity();
                        // The item's table info is the failure message, so a failing item names
                        // its table.
                        assertNotNull(item.getTableInfo(), opened);
                        assertTrue(item.getTableInfo(), rowsShown(opened) > 0);
                    }
                }
            }
        }
    }

    /** The rows the screen an item opened lists. */
    private static int rowsShown(Intent opened) throws Exception {
        // The activity class comes from the intent's component, so whatever screen the handler
        // chose is built and run.
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        idle(1000);
        if (screen instanceof BranchActivity) {
            // Branch screens are counted by their groups, not by a RecyclerView.
            return ((ExpandableListView) screen.findViewById(R.id.branchList)).getExpandableListAdapter().getGroupCount();
        }
        // Picks each screen's list id: links, news, or the default paged list.
        int list = screen instanceof NeedFulActivity ? R.id.needfulLinkPull : screen instanceof NewsActivity ? R.id.newsList : R.id.pullToLoadView;
        View view = screen.findViewById(list);
        // A PullToLoadView wraps its RecyclerView; the other screens use the RecyclerView itself.
        return (view instanceof PullToLoadView ? ((PullToLoadView) view).getRecyclerView() : (RecyclerView) view).getAdapter().getItemCount();
    }

    private static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(AppUtils.baseUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // The call runs synchronously, and try-with-resources closes the response after its body
        // is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static void idle(long millis) {
        // The extra 100 ms leaves a margin past the delay that callers pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
    }
}
