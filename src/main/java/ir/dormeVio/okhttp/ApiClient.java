/*
 * Wraps the local SQLite database behind typed methods. Downloaded tables are saved by replacing
 * rows with the same id, then read back as CalendarItem lists, string rows or model objects.
 * Menus, news categories and news share one items table, told apart by a kind column, and most
 * reads filter on the exclusive column so member and public rows stay apart. Change records per
 * table and sync state, the single stored user and the inbox messages live in their own tables.
 * The database is opened once in the constructor and kept for the object's life.
 */
package ir.dormeVio.okhttp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import ir.dormeVio.okhttp.Modles.BranchChild;
import ir.dormeVio.okhttp.Modles.BranchGroup;
import ir.dormeVio.okhttp.Modles.NeedFulItem;
import ir.dormeVio.okhttp.Modles.NotificationModel;
import ir.dormeVio.testcalendar.CalendarItem;
import models.AboutUs;
import models.Banner;
import models.Change;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.NewsContents;
import models.Notifications;
import models.ServicesCategory;
import models.User;
import models.Users;

/**
 * The app's local store on belcatalog.db (copied from assets by DbHelper on first use): the stored
 * user, the downloaded tables, their change records and the bundled content. "exclusive" true
 * reads the members' rows, false the public ones. Paged lists give at most 10 rows from the offset.
 */
public class ApiClient {
    /**
     * Page size of the paged lists; getMenuItems, getCategoryItems and getNewsItems use it as the
     * LIMIT, with the caller's offset.
     */
    private static final int PAGE = 10;
    private final Context context;
    private final SQLiteDatabase db;

    public ApiClient(Context context) {
        this.context = context;
        DbHelper helper = new DbHelper(context);
        helper.createDatabaseIfNeeded();
        // The database is created before it is opened, so every query below sees the bundled
        // tables; each ApiClient opens its own handle.
        db = helper.getWritableDatabase();
    }

    // <editor-fold desc="Session">
    /** The signed-in user, or null. */
    public User getUser() {
        try (Cursor c = db.rawQuery("SELECT first_name, last_name, phone, image, token, expire_date FROM users", null)) {
            // Only the first row is read; saveUsers keeps at most one by clearing the table first.
            return c.moveToFirst() ? new User(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)) : null;
        }
    }

    /** Whether a user is stored whose membership (expire date) lasts beyond now. */
    public boolean isMember() {
        User user = getUser();
        try {
            // The expire date must be in the form "yyyy-MM-dd HH:mm:ss", read in the device's
            // default time zone; a null or differently formatted date throws into the catch and
            // counts as not a member.
            return user != null && new Date().before(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.getExpireDate()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores the user of a login answer in place of any earlier one. */
    public void saveUsers(Users users) {
        // Clearing first keeps the users table to the single row getUser reads.
        clearSession();
        // Only the first user of the answer is stored; an empty data list throws here after the
        // earlier session has already been deleted.
        User user = users.getData().get(0);
        ContentValues values = new ContentValues();
        values.put("first_name", user.getFirstName());
        values.put("last_name", user.getLastName());
        values.put("phone", user.getPhone());
        values.put("image", user.getImage());
        values.put("token", user.getToken());
        values.put("expire_date", user.getExpireDate());
        db.insert("users", null, values);
    }

    public void clearSession() {
        db.delete("users", null, null);
    }

    public String getToken() {
        User user = getUser();
        return user == null ? null : user.getToken();
    }

    // On log out each section drops the member's rows it holds.
    public void setNotificationsCleared(boolean cleared) {
        // Passing false changes nothing; true deletes only exclusive rows, so the public messages
        // stay.
        if (cleared) db.delete("messages", "exclusive = 1", null);
    }

    public void setMenuCleared(boolean cleared) {
        // Only menu items are deleted here; news rows in the same table are left to
        // setNewsCleared.
        if (cleared) db.delete("items", "kind = 'menu' AND exclusive = 1", null);
    }

    public void setNewsCleared(boolean cleared) {
        if (cleared) db.delete("items", "kind IN ('news_cat', 'news') AND exclusive = 1", null);
    }

    public void setEventsCleared(boolean cleared) {
        if (cleared) db.delete("events", "exclusive = 1", null);
    }

    /** The profile's dedicated calendar: the member's production days. */
    public void setProfileCleared(boolean cleared) {
        if (cleared) db.delete("productions", "exclusive = 1", null);
    }
    // </editor-fold>

    // <editor-fold desc="Change records">
    /** Records a table's change unless one with its name and sync state is already there. */
    public void addChange(Change change) {
        // Table name and sync state together are the record's key; a second call with the same
        // pair keeps the first operation, which is why addChangeForced deletes first.
        if (findChange(change.getTableName(), change.getSyncState()) == null) {
            ContentValues values = new ContentValues();
            values.put("table_name", change.getTableName());
            values.put("operation", change.getOperation());
            values.put("sync_state", change.getSyncState());
            db.insert("changes", null, values);
        }
    }

    /** Records a table's change in place of the one with its name and sync state. */
    public void addChangeForced(Change change) {
        // Deleting first makes addChange's check find nothing, so the new operation always
        // replaces the old one.
        db.delete("changes", "table_name = ? AND sync_state = ?", new String[]{change.getTableName(), String.valueOf(change.getSyncState())});
        addChange(change);
    }

    /** The public change record of a table (sync state 0), or null. */
    public Change findChange(String tableName) {
        return findChange(tableName, 0);
    }

    /** The member's change record of a table (sync state 1), or null. */
    public Change findChangeByName(String tableName) {
        return findChange(tableName, 1);
    }

    private Change findChange(String tableName, int syncState) {
        // Sync state 0 is the public record and 1 the member's, as chosen by findChange and
        // findChangeByName; one table name may have one of each.
        try (Cursor c = db.rawQuery("SELECT operation FROM changes WHERE table_name = ? AND sync_state = ?", new String[]{tableName, String.valueOf(syncState)})) {
            if (!c.moveToFirst()) return null;
            Change change = new Change();
            change.setTableName(tableName);
            change.setOperation(c.getInt(0));
            change.setSyncState(syncState);
            return change;
        }
    }
    // </editor-fold>

    // <editor-fold desc="Downloaded tables">
    public void saveMenus(Menus menus) {
        saveItems("menu", menus.getData());
    }

    public void saveNewsCategories(NewsCategories newsCategories) {
        saveItems("news_cat", newsCategories.getData());
    }

    public void saveNewsContents(NewsContents newsContents) {
        saveItems("news", newsContents.getData());
    }

    private void saveItems(String kind, List<CalendarItem> items) {
        for (CalendarItem item : items) {
            // Delete then insert keeps one row per kind and id, so a re-downloaded item replaces
            // its old values; the same id may exist under different kinds.
            db.delete("items", "kind = ? AND id = ?", new String[]{kind, item.getId()});
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("id", item.getId());
            values.put("parent_id", item.getParentId());
            values.put("title", item.getTitle());
            values.put("summary", item.getSummary());
            values.put("image", item.getImage());
            values.put("table_info", item.getTableInfo());
            values.put("table_type", item.getTableType());
            // Stored as 1 or 0 from the boolean, the values the exclusive filters compare against.
            values.put("exclusive", item.isExclusive());
            db.insert("items", null, values);
        }
    }

    public void saveEvents(Events events) {
        for (Events.Event event : events.getData()) {
            // Events are keyed by id alone, so a re-downloaded event replaces its earlier row
            // whatever its exclusive flag.
            db.delete("events", "id = ?", new String[]{event.getId()});
            ContentValues values = new ContentValues();
            values.put("id", event.getId());
            values.put("date", event.getDate());
            values.put("title", event.getTitle());
            values.put("holiday", event.isHoliday());
            values.put("exclusive", event.isExclusive());
            db.insert("events", null, values);
        }
    }

    /** The stored events: [date, title, holiday "1" or "0"]. */
    public List<String[]> getEvents() {
        List<String[]> rows = new ArrayList<>();
        // Unlike most reads, this one does not filter on exclusive, so member and public events
        // come back together, ordered by the date text.
        try (Cursor c = db.rawQuery("SELECT date, title, holiday FROM events ORDER BY date", null)) {
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        return rows;
    }

    public void saveEventProductions(EventProductions eventProductions) {
        for (EventProductions.Production production : eventProductions.getData()) {
            db.delete("productions", "id = ?", new String[]{production.getId()});
            ContentValues values = new ContentValues();
            values.put("id", production.getId());
            values.put("date", production.getDate());
            values.put("title", production.getTitle());
            values.put("shift", production.getShift());
            values.put("shift_title", production.getShiftTitle());
            values.put("exclusive", production.isExclusive());
            db.insert("productions", null, values);
        }
    }

    // The newest stored id of a table, which its update request sends; null when it has none.
    public String getMenuId() {
        // MAX runs over all menu rows, member and public alike; with no rows the aggregate gives a
        // single null, which text returns.
        return text("SELECT MAX(id) FROM items WHERE kind = 'menu'");
    }

    public String getNewsCategoryId() {
        return text("SELECT MAX(id) FROM items WHERE kind = 'news_cat'");
    }

    public String getProductionId() {
        return text("SELECT MAX(id) FROM productions");
    }

    /** The newest stored id of the user's inbox (its update request sends it). */
    public String getUserId() {
        return text("SELECT MAX(id) FROM messages");
    }
    // </editor-fold>

    // <editor-fold desc="Content lists">
    /** The calendars (top-level menus). */
    public List<CalendarItem> getCalendars(boolean exclusive) {
        // Top-level entries are those whose parent_id is "0"; a limit of Integer.MAX_VALUE reads
        // them all in one page from offset 0.
        return items("menu", "0", 0, Integer.MAX_VALUE, exclusive);
    }

    /** The news categories. */
    public List<CalendarItem> getCategories(boolean exclusive) {
        return items("news_cat", "0", 0, Integer.MAX_VALUE, exclusive);
    }

    /** One page of a menu's items. */
    public List<CalendarItem> getMenuItems(String menuId, int offset, boolean exclusive) {
        return items("menu", menuId, offset, PAGE, exclusive);
    }

    /** One page of a news category's feed items. */
    public List<CalendarItem> getCategoryItems(String categoryId, int offset, boolean exclusive) {
        return items("news_cat", categoryId, offset, PAGE, exclusive);
    }

    /** One page of the stored news of a feed item. */
    public List<CalendarItem> getNewsItems(String itemId, int offset) {
        // Unlike the other paged lists, this one ignores exclusive, so member and public news of
        // the item both appear.
        return list("SELECT * FROM items WHERE kind = 'news' AND parent_id = ? ORDER BY id LIMIT ? OFFSET ?", itemId, String.valueOf(PAGE), String.valueOf(offset));
    }

    private List<CalendarItem> items(String kind, String parentId, int offset, int limit, boolean exclusive) {
        // Every value is bound as a string, LIMIT and OFFSET included; for example offset 20 with
        // limit 10 returns rows 21 to 30 in id order.
        return list("SELECT * FROM items WHERE kind = ? AND parent_id = ? AND exclusive = ? ORDER BY id LIMIT ? OFFSET ?",
                kind, parentId, exclusive ? "1" : "0", String.valueOf(limit), String.valueOf(offset));
    }

    private List<CalendarItem> list(String sql, String... args) {
        List<CalendarItem> items = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Columns are looked up by name because the query selects *, so the table's column
                // order does not matter; exclusive is true only for the value 1.
                items.add(new CalendarItem(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("parent_id")),
                        c.getString(c.getColumnIndexOrThrow("title")), c.getString(c.getColumnIndexOrThrow("summary")),
                        c.getString(c.getColumnIndexOrThrow("image")), c.getString(c.getColumnIndexOrThrow("table_info")),
                        c.getString(c.getColumnIndexOrThrow("table_type")), c.getInt(c.getColumnIndexOrThrow("exclusive")) == 1));
            }
        }
        return items;
    }

    /** Opens the news screen on a feed item's stored news. */
    public void showNews(String itemId) {
        // The news screen is named by a class-name string rather than a class reference, and it
        // gets the id as "itemId".
        context.startActivity(new Intent().setClassName(context, "ir.dormeVio.okhttp.NewsActivity").putExtra("itemId", itemId));
    }
    // </editor-fold>

    // <editor-fold desc="Messages">
    /** The inbox, newest first: the member's messages (exclusive) or the public ones. */
    public List<NotificationModel> getMessages(boolean exclusive) {
        List<NotificationModel> messages = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT id, title, message, image, comment, read, exclusive FROM messages WHERE exclusive = ? ORDER BY id DESC", new String[]{exclusive ? "1" : "0"})) {
            while (c.moveToNext()) {
                // The read and exclusive columns become true only for the value 1; any other
                // stored value reads as false.
                messages.add(new NotificationModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5) == 1, c.getInt(6) == 1));
            }
        }
        return messages;
    }

    /** Stores downloaded messages; one already stored keeps its read state. */
    public void saveNotifications(Notifications notifications) {
        for (NotificationModel message : notifications.getData()) {
            ContentValues values = new ContentValues();
            values.put("id", message.getId());
            values.put("title", message.getTitle());
            values.put("message", message.getMessage());
            values.put("image", message.getImage());
            values.put("comment", message.getComment());
            values.put("exclusive", message.isExclusive());
            // If a row with this id exists, its content is refreshed but read is not among the
            // values, so a message already read stays read; only a new row takes the downloaded
            // read flag.
            if (db.update("messages", values, "id = ?", new String[]{message.getId()}) == 0) {
                values.put("read", message.isRead());
                db.insert("messages", null, values);
            }
        }
    }

    public void setMessageRead(String id) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // An unknown id updates no row and raises no error.
        db.update("messages", values, "id = ?", new String[]{id});
    }

    public void deleteMessage(String id) {
        db.delete("messages", "id = ?", new String[]{id});
    }
    // </editor-fold>

    // <editor-fold desc="Bundled content">
    public List<NeedFulItem> getNeedFulItems(String menuId) {
        List<NeedFulItem> items = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT title, description, url FROM needful WHERE menu_id = ?", new String[]{menuId})) {
            while (c.moveToNext()) {
                items.add(new NeedFulItem(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return items;
    }

    /** The branches listed under a menu item. */
    public List<BranchGroup> getBranchGroups(String menuId) {
        List<BranchGroup> groups = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT id, branch_name, city, code FROM branch_groups WHERE menu_id = ? ORDER BY id", new String[]{menuId})) {
            while (c.moveToNext()) {
                groups.add(new BranchGroup(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return groups;
    }

    /** The label/value rows of those branches, by branch id (an empty list for a branch without rows). */
    public TreeMap<String, List<BranchChild>> getBranchChildren(String menuId) {
        // Every branch of the menu gets a list first, so a branch without rows maps to an empty
        // list rather than being absent; the TreeMap orders keys as strings, so "10" comes before
        // "9".
        TreeMap<String, List<BranchChild>> children = new TreeMap<>();
        for (BranchGroup group : getBranchGroups(menuId)) {
            children.put(group.getId(), new ArrayList<BranchChild>());
        }
        try (Cursor c = db.rawQuery("SELECT c.group_id, c.label, c.value, c.type FROM branch_children c JOIN branch_groups g ON g.id = c.group_id WHERE g.menu_id = ?", new String[]{menuId})) {
            while (c.moveToNext()) {
                // The join limits rows to groups of this menu, the same groups that filled the map
                // above, so get finds a list for each row.
                children.get(c.getString(0)).add(new BranchChild(c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return children;
    }

    public ArrayList<ServicesCategory> getServicesCategories() {
        ArrayList<ServicesCategory> categories = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT title, image FROM services_categories ORDER BY id", null)) {
            while (c.moveToNext()) {
                categories.add(new ServicesCategory(c.getString(0), c.getString(1)));
            }
        }
        return categories;
    }

    public ArrayList<Banner> getBanners() {
        ArrayList<Banner> banners = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT image FROM banners", null)) {
            while (c.moveToNext()) {
                banners.add(new Banner(c.getString(0)));
            }
        }
        return banners;
    }

    public List<String> getSlogans() {
        List<String> slogans = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT text FROM slogans", null)) {
            while (c.moveToNext()) {
                slogans.add(c.getString(0));
            }
        }
        return slogans;
    }

    public AboutUs getAboutUs() {
        try (Cursor c = db.rawQuery("SELECT title, logo, description FROM about_us", null)) {
            c.moveToFirst();
            return new AboutUs(c.getString(0), c.getString(1), c.getString(2));
        }
    }
    // </editor-fold>

    // <editor-fold desc="Productions">
    public boolean isProductionAllowed(boolean active) {
        // Production is allowed when at least one production day exists for the given exclusive
        // value.
        return !getDayList(active).isEmpty();
    }

    /** The work shifts of the production days: [shift, its title]. */
    public List<String[]> getProductionShifts(boolean active) {
        return rows("SELECT DISTINCT shift, shift_title FROM productions WHERE exclusive = ? ORDER BY shift", active);
    }

    /** The production days: [id, title, date]. */
    public List<String[]> getDayList(boolean access) {
        return rows("SELECT id, title, date FROM productions WHERE exclusive = ? ORDER BY date", access);
    }

    private List<String[]> rows(String sql, boolean exclusive) {
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, new String[]{exclusive ? "1" : "0"})) {
            while (c.moveToNext()) {
                // Each row array has as many entries as the query selects: two for the shifts and
                // three for the day list.
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }
    // </editor-fold>

    private String text(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // An aggregate such as MAX returns one row even on an empty table, holding null, so
            // callers get null both when no row exists and when the value is null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
