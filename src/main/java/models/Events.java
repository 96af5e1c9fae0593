/*
 * Holds the server's event answer as a read-only shape: a success flag and the events, each with
 * an id, date, title, holiday flag and exclusive flag.
 */
package models;

import java.util.List;

/** The server's list of calendar events (Jalali date "yyyy/MM/dd", title, holiday). */
public class Events {
    boolean success;
    List<Event> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Event> getData() {
        return data;
    }

    /**
     * Static nested class, so each event exists without an outer Events instance.
     */
    public static class Event {
        String id;
        String date;
        String title;
        boolean holiday;
        boolean exclusive;

        public String getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHoliday() {
            return holiday;
        }

        public boolean isExclusive() {
            return exclusive;
        }
    }
}
