package models;

import java.util.List;

import ir.dormeVio.testcalendar.CalendarItem;

/** The server's list of menus (calendars and their items). */
public class Menus {
    boolean success;
    List<CalendarItem> data;

    public boolean isSuccess() {
        return success;
    }

    public List<CalendarItem> getData() {
        return data;
    }
}
