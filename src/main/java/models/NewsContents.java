package models;

import java.util.List;

import ir.dormeVio.testcalendar.CalendarItem;

/** The server's list of news of one feed item. */
public class NewsContents {
    boolean success;
    List<CalendarItem> data;

    public boolean isSuccess() {
        return success;
    }

    public List<CalendarItem> getData() {
        return data;
    }
}
