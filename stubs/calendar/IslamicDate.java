// Stand-in for the date library's Hijri date type (package calendar), which no registry serves.
// A DateValue whose fields are Hijri year, month and day, so a formatter can tell it apart.
package calendar;

public class IslamicDate extends DateValue {
    public IslamicDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
