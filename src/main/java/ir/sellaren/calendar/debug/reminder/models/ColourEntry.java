package ir.sellaren.calendar.debug.reminder.models;

/**
 * A colour the user chose, with when it was chosen; the colour picker offers the saved ones.
 */
public class ColourEntry {
    private final int colour;
    private final String dateTime;

    public ColourEntry(int colour, String dateTime) {
        this.colour = colour;
        this.dateTime = dateTime;
    }

    public int getColour() {
        return colour;
    }

    public String getDateTime() {
        return dateTime;
    }
}
