package models;

import java.util.List;

import ir.dormeVio.testcalendar.CalendarItem;

/** The server's list of news categories and their feed items. */
public class NewsCategories {
    boolean success;
    List<CalendarItem> data;

    public boolean isSuccess() {
        return success;
    }

    public List<CalendarItem> getData() {
        return data;
    }
}
