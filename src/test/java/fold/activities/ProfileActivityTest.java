/*
 * Robolectric tests drive the profile screen and its linked screens against a TestServer rule.
 * Each test signs in through the real LoginActivity, or deliberately stays signed out. It then
 * clicks views and checks two things: the request lines the server recorded, matched by prefix,
 * and what the screens show afterwards. Login state persists through ApiClient storage, so a later
 * activity or a fresh ApiClient sees what an earlier step saved. Waiting is done by polling a
 * condition until it stops holding, because the app's requests finish off the main thread.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import catalog.activities.CatalogActivity;
import ir.dormeVio.okhttp.ApiClient;
import ir.sellaren.calendar.zagroskosar.R;
import testutil.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void homesProfileIconAsksTheServerAndShowsTheMember() throws Exception {
        // Built before signIn runs, so no user is stored and the screen must show its signed-out
        // text with the login button visible.
        ProfileActivity loggedOut = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("شما وارد نشده اید.", text(loggedOut, R.id.user_name));
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.login).getVisibility());
        // the dedicated calendar refreshes its pending productions first, then shows its warning
        loggedOut.findViewById(R.id.dedicated_calendar).performClick();
        TestServer.finishTasks();
        // Only the method and path are checked, since received compares prefixes and the request
        // line may carry more after the path.
        assertTrue(received("GET /api/v6/updateProductionCalendar/"));
        assertEquals("هشدار", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString());

        signIn();
        // the membership is granted on the server after the login: the profile task brings it in
        TestServer.setExpireDate("demo", "2099-01-01 00:00:00");
        // The home screen is built only after the expire date is set on the server, so the
        // membership the profile task fetches is the new one.
        CatalogActivity home = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        home.findViewById(R.id.profile).performClick();
        // The profile icon starts no activity until its server call returns, so the test polls
        // until the shadow has a started activity to peek at.
        TestServer.waitWhile(() -> shadowOf(home).peekNextStartedActivity() == null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The prefix stops right after the token key, so the test passes whatever token the login
        // produced.
        assertTrue(received("POST /api/v6/existsCalendar {\"token\":"));
        // The intent the home screen started is passed on, so the profile is built with whatever
        // extras the home screen put in it.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        assertEquals("رضایی علی", text(profile, R.id.user_name));
        assertEquals("09121234567", text(profile, R.id.phone_number));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.exit).getVisibility());
        // Signed-in state hides the login button and shows exit, the reverse of the signed-out
        // checks at the top.
        assertEquals(View.GONE, profile.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void exitLogsOutAndClosesTheProfile() throws Exception {
        // The expire date is set before the login, so the account already counts as a member when
        // the token is issued.
        TestServer.setExpireDate("demo", "2099-01-01 00:00:00");
        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The token is read before clicking exit, because after logout getUser returns null and
        // there is no token left to compare.
        String token = new ApiClient(profile).getUser().getToken();
        profile.findViewById(R.id.exit).performClick();
        // Exit finishes the activity only after its call completes, so isFinishing serves as the
        // signal that the logout request has been sent.
        TestServer.waitWhile(() -> !profile.isFinishing());
        assertTrue(received("POST /api/v6/logoutCalendar {\"token\":\"" + token + "\"}"));
        assertNull(new ApiClient(profile).getUser());
    }

    @Test
    public void exitWithTheSessionAlreadyGoneShowsItsOwnError() throws Exception {
        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Clearing the stored session between building the screen and clicking exit leaves the
        // logout with no user, so it ends in the error dialog.
        new ApiClient(profile).clearSession();
        profile.findViewById(R.id.exit).performClick();
        TestServer.finishTasks();
        assertEquals("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void editPostsTheNewPasswordWithTheMembersToken() throws Exception {
        TestServer.setExpireDate("demo", "2099-01-01 00:00:00");
        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.edit).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.password)).setText("newpass99");
        ((TextView) edit.findViewById(R.id.repeat_password)).setText("newpass99");
        // The newest dialog before saving is remembered, because a dialog from an earlier step
        // could otherwise satisfy the wait at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.save).performClick();
        TestServer.waitWhile(() -> ShadowAlertDialog.getLatestAlertDialog() == before);
        assertEquals("رمز عبور تغییر کرد.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The full body is compared, so the token must be the one EditActivity reads from storage
        // and the password must be sent unchanged.
        assertTrue(received("POST /api/v6/passwordCalendar {\"token\":\"" + new ApiClient(edit).getToken() + "\",\"password\":\"newpass99\"}"));
    }

    /**
     * Signs in as demo through the login screen and waits until the screen finishes. The activity
     * it starts is taken off the shadow and never built, which leaves the stored session for the
     * caller.
     */
    private static void signIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_name)).setText("demo");
        ((TextView) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.login).performClick();
        TestServer.waitWhile(() -> !login.isFinishing());
        shadowOf(login).getNextStartedActivity();
    }

    private static boolean received(String request) {
        // Prefix match: a request with a longer path or body still counts, so callers can leave
        // out the parts they do not care about.
        return TestServer.received().stream().anyMatch(r -> r.startsWith(request));
    }

    /**
     * The view is cast to TextView without a check, so the id must name a TextView or a subclass.
     */
    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
