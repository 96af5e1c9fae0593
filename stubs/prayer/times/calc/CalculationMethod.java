// Stand-in for the prayer-times library's calculation methods (package prayer.times.calc), which no
// registry serves. Angles of the sun below the horizon for fajr, isha and maghrib.
package prayer.times.calc;

public enum CalculationMethod {
    /** Institute of Geophysics, University of Tehran. */
    TEHRAN(17.7, 14, 4.5);

    final double fajrAngle;
    final double ishaAngle;
    final double maghribAngle;

    CalculationMethod(double fajrAngle, double ishaAngle, double maghribAngle) {
        this.fajrAngle = fajrAngle;
        this.ishaAngle = ishaAngle;
        this.maghribAngle = maghribAngle;
    }
}
