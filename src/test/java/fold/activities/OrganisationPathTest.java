package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import ir.dormeVio.okhttp.BranchActivity;
import ir.dormeVio.okhttp.NeedFulActivity;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.sellaren.calendar.zagroskosar.R;
import ir.srx.widget.PullToLoadView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrganisationPathTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void menuItemsOpenUsefulLinksInTheBrowserAndBranchesThatDialTheirPhone() {
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        RecyclerView menus = online.findViewById(R.id.categories);
        idle(0);
        menus.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(online).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("MenuId"));

        AllChildActivty children = Robolectric.buildActivity(AllChildActivty.class, opened).setup().get();
        RecyclerView items = ((PullToLoadView) children.findViewById(R.id.pullToLoadView)).getRecyclerView();
        idle(1000);
        assertEquals(10, items.getAdapter().getItemCount());
        View needfulRow = items.findViewHolderForAdapterPosition(0).itemView;
        needfulRow.findViewById(R.id.gridId).performClick();
        assertEquals(View.GONE, needfulRow.findViewById(R.id.progressBarx).getVisibility());
        Intent links = shadowOf(children).getNextStartedActivity();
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
        adapter.getGroupView(0, false, null, branchList).findViewById(R.id.linearLayout).performClick();
        assertTrue(branchList.isGroupExpanded(0));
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

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
    }
}
