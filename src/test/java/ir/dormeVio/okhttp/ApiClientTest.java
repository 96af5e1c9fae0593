/*
 * Robolectric tests for ApiClient's local store against the TestServer rule. The tests read the
 * bundled content in pages and split it by membership. They save downloads fetched straight from
 * the server and read them back, and they follow the stored user, change records and inbox
 * messages. The post helper calls the server with a plain OkHttpClient, outside ApiClient, and the
 * tests hand the JSON it returns to ApiClient's save methods parsed with Gson. Each test gets a
 * fresh ApiClient on the Robolectric application.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.NotificationModel;
import ir.dormeVio.testcalendar.CalendarItem;
import models.Change;
import models.Menus;
import models.Notifications;
import models.User;
import models.Users;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final TestServer server = new TestServer();
    private ApiClient api;

    @Before
    public void setUp() {
        api = new ApiClient(RuntimeEnvironment.getApplication());
    }

    private String post(String path, String json) throws Exception {
        // Without a body the builder keeps its default GET, which is why the first recorded
        // request is checked as a GET.
        Request.Builder request = new Request.Builder().url(AppUtils.baseUrl + path);
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        // try-with-resources closes the response after the body is read as a string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void bundledContentIsPagedAndSplitByMembership() {
        List<CalendarItem> calendars = api.getCalendars(false);
        assertEquals(1, calendars.size());
        assertEquals("30", api.getCalendars(true).get(0).getId());
        // Menu items come in pages of up to ten: offset 0 returns 10 rows and offset 10 returns
        // the remaining 3.
        assertEquals(10, api.getMenuItems(calendars.get(0).getId(), 0, false).size());
        assertEquals(3, api.getMenuItems(calendars.get(0).getId(), 10, false).size());
        assertEquals(0, api.getMenuItems(calendars.get(0).getId(), 0, true).size());
        CalendarItem feed = api.getCategoryItems(api.getCategories(false).get(0).getId(), 10, false).get(0);
        // A category item reports its id followed by " rss" as its table info.
        assertEquals(feed.getId() + " rss", feed.getTableInfo());
        assertEquals(3, api.getNeedFulItems("2").size());
        assertEquals(2, api.getBranchChildren("3").get(api.getBranchGroups("3").get(0).getId()).size());
        assertEquals(2, api.getBanners().size());
        assertTrue(api.isProductionAllowed(true));
        assertTrue(!api.isProductionAllowed(false));
    }

    @Test
    public void savedDownloadIsReadBackAndMovesTheUpdateId() throws Exception {
        // The download path ends with the current menu id, which is 31 before the save, and saving
        // moves the id to the highest downloaded one, 40.
        Menus menus = new Gson().fromJson(post("updateMenuCalendar/YOUR_APP_ID/" + api.getMenuId(), null), Menus.class);
        api.saveMenus(menus);
        assertEquals("40", api.getMenuId());
        assertEquals("40", api.getMenuItems("1", 10, false).get(3).getId());
        assertTrue(TestServer.received().get(0).startsWith("GET /api/v6/updateMenuCalendar/YOUR_APP_ID/31"));

        // Only a member's token (an expire date still ahead) brings the exclusive rows.
        TestServer.setExpireDate("demo", "2999-01-01 00:00:00");
        String token = new Gson().fromJson(post("loginCalendar", "{\"userName\":\"demo\",\"password\":\"demo1234\"}"), Users.class).getData().get(0).getToken();
        // The second download asks from update id 40 and sends the member's token in the body,
        // which brings the exclusive row 41.
        api.saveMenus(new Gson().fromJson(post("updateMenuCalendar/YOUR_APP_ID/40", "{\"token\":\"" + token + "\"}"), Menus.class));
        assertEquals("41", api.getMenuItems("30", 0, true).get(1).getId());
    }

    @Test
    public void changeRecordsAreFoundByTableNameAndMembership() {
        // A forced change with sync state 1 is found by name only, and findChange returns nothing
        // until a change with sync state 0 is added.
        api.addChangeForced(change("tasks", 1));
        assertNull(api.findChange("tasks"));
        assertNotNull(api.findChangeByName("tasks"));
        api.addChange(change("tasks", 0));
        assertNotNull(api.findChange("tasks"));
        // eventsProductive is found although the test never adds it.
        assertNotNull(api.findChange("eventsProductive"));
    }

    @Test
    public void storedUserAndClearSession() throws Exception {
        assertNull(api.getUser());
        Users users = new Gson().fromJson(post("loginCalendar", "{\"userName\":\"demo\",\"password\":\"demo1234\"}"), Users.class);
        api.saveUsers(users);
        User user = api.getUser();
        assertEquals("رضایی", user.getLastName());
        assertEquals("2020-01-01 00:00:00", user.getExpireDate());
        // A second ApiClient returns the same token, so the user is kept in shared storage and not
        // only in this instance.
        assertEquals(user.getToken(), new ApiClient(RuntimeEnvironment.getApplication()).getToken());
        api.setMenuCleared(true);
        // After clearSession the stored user is gone and the membership calendar list is empty.
        api.clearSession();
        assertNull(api.getUser());
        assertTrue(api.getCalendars(true).isEmpty());
    }

    @Test
    public void messagesAreReadAndDeleted() throws Exception {
        List<NotificationModel> messages = api.getMessages(false);
        // Marking the first message read and deleting the second leaves one message, and that one
        // is read.
        api.setMessageRead(messages.get(0).getId());
        api.deleteMessage(messages.get(1).getId());
        messages = api.getMessages(false);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).isRead());
        assertEquals(1, api.getMessages(true).size());

        // The notification download is asked from the current user id. Saving moves the id to 52
        // and gives three messages, and the third is stored as read.
        api.saveNotifications(new Gson().fromJson(post("updateNotificationCalendar/YOUR_APP_ID/" + api.getUserId(), null), Notifications.class));
        assertEquals("52", api.getUserId());
        assertEquals(3, api.getMessages(false).size());
        assertTrue(api.getMessages(false).get(2).isRead());
    }

    /**
     * Builds a change for the given table with operation 1 and the given sync state, the two
     * values the lookups above tell apart.
     */
    private static Change change(String table, int syncState) {
        Change change = new Change();
        change.setTableName(table);
        change.setOperation(1);
        change.setSyncState(syncState);
        return change;
    }
}
