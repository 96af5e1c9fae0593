// Stand-in for the prayer-times library's clock time (package prayer.times.calc), which no registry serves.
package prayer.times.calc;

public class PrayTimeValue {
    private final int hour;
    private final int minute;

    public PrayTimeValue(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
