// Stand-in for the prayer-times library's time of a prayer (package prayer.times.calc), which no registry serves.
package prayer.times.calc;

import java.util.Date;

public class PrayTimeValue {
    private final Date time;

    public PrayTimeValue(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }
}
