/*
 * Holds the server's production-day answer, a success flag and the day entries, as a read-only
 * shape with getters only. Each entry carries an id, its date, a title, a shift code with its
 * display title and an exclusive flag.
 */
package models;

import java.util.List;

/** The server's list of production (dedicated calendar) days, each with its work shift. */
public class EventProductions {
    boolean success;
    List<Production> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Production> getData() {
        return data;
    }

    /**
     * Static so entries are built without an outer instance; one per day in data.
     */
    public static class Production {
        String id;
        String date;
        String title;
        String shift;
        String shiftTitle;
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

        public String getShift() {
            return shift;
        }

        public String getShiftTitle() {
            return shiftTitle;
        }

        public boolean isExclusive() {
            return exclusive;
        }
    }
}
