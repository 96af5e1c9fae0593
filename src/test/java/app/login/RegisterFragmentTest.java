/*
 * Exercises the register tab of the login screen under Robolectric. Three bad inputs must each
 * show their own dialog without reaching the server, a good one must post a registration and clear
 * the form, and a repeated user name must bring back the server's refusal. A second test checks
 * that a reply arriving after the screen is destroyed shows no dialog.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import fold.activities.LoginActivity;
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
public class RegisterFragmentTest {
    /**
     * Set by each test before fill and register are called, since both helpers look views up
     * through it.
     */
    private LoginActivity activity;

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void eachInputErrorShowsItsDialogThenTheAccountIsRegistered() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.register_tab).performClick();
        // The tab switch is posted to the main looper; idling lets it finish before the register
        // fields are filled.
        shadowOf(Looper.getMainLooper()).idle();

        // Arguments follow fill's field order: first name, last name, user name, phone, password,
        // repeat. Here the last name is empty.
        fill("زهرا", "", "zahra", "09121112233", "secret12", "secret12");
        assertEquals("نام خانوادگی وارد نشده است.", register());
        fill("زهرا", "محمدی", "zahra", "09121112233", "short", "short");
        assertEquals("رمز عبور نمی تواند کمتر از 8 حرف باشد.", register());
        fill("زهرا", "محمدی", "zahra", "09121112233", "secret12", "secret13");
        assertEquals("رمز عبور و تکرار رمز عبور باهم یکسان نمی باشد.", register());
        // The three errors above are caught on the device, so the server log is still empty at
        // this point.
        assertTrue(TestServer.received().isEmpty());

        fill("زهرا", "محمدی", "zahra", "09121112233", "secret12", "secret12");
        assertEquals("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.", register());
        // The first request ever logged is the registration, since no login ran in this test.
        assertTrue(TestServer.received().get(0).startsWith("POST /api/v6/registerCalendar {"));
        assertTrue(TestServer.received().get(0).contains("\"userName\":\"zahra\""));
        // A successful registration clears the user name field.
        assertEquals("", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());

        // the server refuses a taken user name with its message
        fill("زهرا", "محمدی", "zahra", "09121112233", "secret12", "secret12");
        // The same user name is posted again, and this time the dialog carries the server's own
        // message.
        assertEquals("این نام کاربری قبلا ثبت شده است.", register());
    }

    @Test
    public void aReplyArrivingAfterTheScreenIsLeftShowsNothing() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
        activity.findViewById(R.id.register_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill("زهرا", "محمدی", "zahra", "09121112233", "secret12", "secret12");
        activity.findViewById(R.id.register).performClick();
        // Destroying the screen right after the tap leaves the reply to arrive later, and
        // finishTasks then delivers it.
        screen.pause().stop().destroy();
        TestServer.finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void fill(String... texts) {
        // Index i of ids takes texts[i], so callers must pass six texts in this order.
        int[] ids = {R.id.first_name, R.id.last_name, R.id.user_name, R.id.phone_number, R.id.password, R.id.repeat_password};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /** Taps register and returns the message of the dialog it leads to. */
    private String register() throws InterruptedException {
        // Remembering the dialog from before the tap lets the wait below spot a new dialog, even
        // when its text matches the previous one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.register).performClick();
        TestServer.waitWhile(() -> ShadowAlertDialog.getLatestAlertDialog() == before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is dismissed first so the next call starts clean; its message view can still
        // be read afterwards.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
