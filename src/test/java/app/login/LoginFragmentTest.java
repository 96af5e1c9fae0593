/*
 * Drives the login screen under Robolectric against a TestServer. The first test sends a refused
 * login, then a good one, and checks the dialog, the start of the profile screen, the stored token
 * and the request log. The second test checks that a refusal arriving after the screen is
 * destroyed raises no dialog.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import fold.activities.LoginActivity;
import fold.activities.ProfileActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.sellaren.calendar.zagroskosar.R;
import testutil.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Runs the test server for each test; its received() log is what the request assertions read.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneOpensTheProfile() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.user_name)).setText("demo");
        ((TextView) activity.findViewById(R.id.password)).setText("wrong-password");
        activity.findViewById(R.id.login).performClick();
        // The reply comes back asynchronously, so the test polls until a dialog exists instead of
        // reading it right after the click.
        TestServer.waitWhile(() -> ShadowAlertDialog.getLatestAlertDialog() == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("نام کاربری یا رمز عبور اشتباه است.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After a refusal the login button stays visible, so the user can retry without reopening
        // the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
        dialog.dismiss();

        ((TextView) activity.findViewById(R.id.password)).setText("demo1234");
        activity.findViewById(R.id.login).performClick();
        // A successful login finishes the login screen, so waiting for isFinishing marks the
        // moment the reply has been handled.
        TestServer.waitWhile(() -> !activity.isFinishing());
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(new ApiClient(activity).getUser().getToken());
        // Index 1 is the second request logged, the good login; index 0 is the refused attempt.
        assertTrue(TestServer.received().get(1).contains("\"password\":\"demo1234\""));
        // the login syncs the tables with pending changes, the productions among them
        TestServer.finishTasks();
        // finishTasks first runs the queued background work; only then has the productions request
        // been made.
        assertTrue(TestServer.received().stream().anyMatch(r -> r.startsWith("GET /api/v6/productionCalendar/")));
    }

    @Test
    public void aRefusalArrivingAfterTheScreenIsLeftShowsNothing() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((TextView) screen.get().findViewById(R.id.user_name)).setText("demo");
        ((TextView) screen.get().findViewById(R.id.password)).setText("wrong-password");
        screen.get().findViewById(R.id.login).performClick();
        // The screen is destroyed before the refusal is processed, and finishTasks then delivers
        // the reply to a screen that no longer exists.
        screen.pause().stop().destroy();
        TestServer.finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
