// Stand-in for the prayer-times library's list of times (package prayer.times.calc), which no registry serves.
package prayer.times.calc;

public enum PrayTime {
    FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}
