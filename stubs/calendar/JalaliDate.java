// Stand-in for the date library's Shamsi (Jalali) date type (package calendar), which no registry serves.
package calendar;

public class JalaliDate {
    private int year;
    private final int month;
    private final int dayOfMonth;

    /** Month runs 1 to 12. */
    public JalaliDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public boolean isSameDate(JalaliDate other) {
        return year == other.year && month == other.month && dayOfMonth == other.dayOfMonth;
    }
}
