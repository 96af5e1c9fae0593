/*
 * Drives the message inbox end to end under Robolectric, with a local test server supplying the
 * download. A tap on the profile screen's inbox control sends a GET to the notification endpoint
 * and starts the inbox activity. That activity's list is checked against what ApiClient has
 * stored. The test then marks the first row read and opens it in the message view. Last, it
 * deletes the row through a confirmation dialog, cancelling once before confirming. The stored
 * list read at the start is the reference for every later count and text.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fold.activities.ProfileActivity;
import ir.dormeVio.okhttp.Modles.NotificationModel;
import ir.sellaren.calendar.zagroskosar.R;
import testutil.TestServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OneSignalActivityTest {

    /**
     * The rule provides the server that answers the inbox download; the request lines it gets are
     * read back in order through TestServer.received().
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theInboxDownloadsListsOpensAndDeletesAfterConfirming() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.inbox).performClick();
        // Polls until the profile has queued an activity start, which happens only after the
        // download. peekNextStartedActivity leaves the intent in place for getNextStartedActivity
        // below.
        TestServer.waitWhile(() -> shadowOf(profile).peekNextStartedActivity() == null);
        // get(0) requires the notification download to be the first request the server saw in this
        // test.
        assertTrue(TestServer.received().get(0).startsWith("GET /api/v6/updateNotificationCalendar/"));
        OneSignalActivity inbox = Robolectric.buildActivity(OneSignalActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerID);
        // the downloaded messages (from id 50 on) join the bundled public ones, newest first
        List<NotificationModel> stored = new ApiClient(inbox).getMessages(false);
        // Id 50 belongs to a downloaded message, so its presence shows the download was merged
        // into storage.
        assertTrue(stored.stream().anyMatch(m -> m.getId().equals("50")));
        assertEquals(stored.size(), list.getAdapter().getItemCount());
        // Position 0 must already be laid out by setup(), since findViewHolderForAdapterPosition
        // returns null for positions not bound yet.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(stored.get(0).getTitle(), ((TextView) row.findViewById(R.id.mtitle)).getText().toString());

        // the row's own view takes the message's id as its view id when bound
        ((ViewGroup) row).getChildAt(0).performClick();
        // The click on the row's first child both marks the message read and queues the intent
        // that opens it.
        assertEquals("خوانده شده", ((TextView) row.findViewById(R.id.time_view)).getText().toString());
        // bound again, as when scrolled away and back, the row stays read
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        assertEquals("خوانده شده", ((TextView) row.findViewById(R.id.time_view)).getText().toString());
        // This is the intent queued by that row click; it carries the message's title, text and
        // image into MessageViewActivity.
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        MessageViewActivity message = Robolectric.buildActivity(MessageViewActivity.class, opened).setup().get();
        assertEquals(stored.get(0).getTitle(), ((TextView) message.findViewById(R.id.message_title)).getText().toString());
        assertEquals(stored.get(0).getMessage(), ((TextView) message.findViewById(R.id.message_text)).getText().toString());
        // The image travels as the string extra messageViewImage, so it is checked on the intent
        // rather than on a view.
        assertEquals(stored.get(0).getImage(), opened.getStringExtra("messageViewImage"));

        // The flag icon opens a confirmation dialog; the negative button must leave both the list
        // and the store unchanged.
        row.findViewById(R.id.imageViewflage).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any posted adapter update run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored.size(), list.getAdapter().getItemCount());
        row.findViewById(R.id.imageViewflage).performClick();
        // After confirming, both the adapter and a fresh ApiClient read drop by one, so the delete
        // reaches storage and not only the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored.size() - 1, list.getAdapter().getItemCount());
        assertEquals(stored.size() - 1, new ApiClient(inbox).getMessages(false).size());
    }
}
