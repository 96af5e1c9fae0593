package ir.dormeVio.testcalendar;

/**
 * One row of the content lists: a calendar/menu or its item, a news category or its feed item, a
 * news, a service. tableInfo is "<id> <tableType>"; image is a path under the site address;
 * parentId is "0" for a top-level row; exclusive rows are the members'.
 */
public class CalendarItem {
    String id;
    String parentId;
    String title;
    String summary;
    String image;
    String tableInfo;
    String tableType;
    boolean exclusive;

    public CalendarItem(String id, String parentId, String title, String summary, String image, String tableInfo, String tableType, boolean exclusive) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.tableInfo = tableInfo;
        this.tableType = tableType;
        this.exclusive = exclusive;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getTableInfo() {
        return tableInfo;
    }

    public String getTableType() {
        return tableType;
    }

    public boolean isExclusive() {
        return exclusive;
    }
}
