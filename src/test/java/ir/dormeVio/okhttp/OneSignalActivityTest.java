package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fold.activities.ProfileActivity;
import ir.sellaren.calendar.zagroskosar.R;
import testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OneSignalActivityTest {

    @Before
    public void start() {
        TestServer.start();
    }

    @After
    public void stop() {
        TestServer.stop();
    }

    @Test
    public void theInboxDownloadsListsOpensAndDeletesAfterConfirming() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.inbox).performClick();
        for (int i = 0; i < 500 && shadowOf(profile).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(TestServer.received().get(0).startsWith("GET /api/v6/notificationCalendar/"));
        OneSignalActivity inbox = Robolectric.buildActivity(OneSignalActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerID);
        // the downloaded message (id 50) joins the two bundled public ones, newest first
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("به روز رسانی", ((TextView) row.findViewById(R.id.mtitle)).getText().toString());

        row.findViewById(R.id.gridId).performClick();
        assertEquals("خوانده شده", ((TextView) row.findViewById(R.id.time_view)).getText().toString());
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        MessageViewActivity message = Robolectric.buildActivity(MessageViewActivity.class, opened).setup().get();
        assertEquals("به روز رسانی", ((TextView) message.findViewById(R.id.message_title)).getText().toString());
        assertEquals("نسخه تازه منتشر شد.", ((TextView) message.findViewById(R.id.message_text)).getText().toString());
        assertEquals("images/msg50.png", opened.getStringExtra("messageViewImage"));

        row.findViewById(R.id.imageViewflage).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        row.findViewById(R.id.imageViewflage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new ApiClient(inbox).getMessages(false).size());
    }
}
