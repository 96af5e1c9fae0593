/*
 * Holds one public static field per flavour switch, each typed by its own enum, with this build's
 * value as its initializer. The fields are not final, so a value changed at run time is seen by
 * every reader in the process. Most switches are two-valued ON/OFF or mode pairs. calendarType
 * picks one of four calendar editions, and region one of two cities.
 */
package ir.sellaren;

/**
 * Flavour switches of this build. The screens read them to choose texts, icons and which entries
 * they show.
 */
public class AppConfig {

    public enum CalendarType {
        BANK_MELLI_CALENDAR,
        MASHINSAZI_CALENDAR,
        REFAH_BANK_CALENDAR,
        SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR
    }

    public enum DisplayMode { STATIC, DYNAMIC }

    public enum MessageMode { ON, OFF }

    public enum NewsToggle { ON, OFF }

    public enum DedicatedCalendarToggle { ON, OFF }

    public enum BackgroundMode { FILL, EMPTY }

    public enum ScreenMode { SETTINGS, PROFILE }

    public enum Region { ARAK, TEHRAN }

    public static CalendarType calendarType = CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR;
    public static DisplayMode displayMode = DisplayMode.STATIC;
    public static MessageMode messageMode = MessageMode.ON;
    public static NewsToggle newsToggle = NewsToggle.ON;
    public static DedicatedCalendarToggle dedicatedCalendarToggle = DedicatedCalendarToggle.ON;
    public static BackgroundMode backgroundMode = BackgroundMode.FILL;
    public static ScreenMode screenMode = ScreenMode.PROFILE;
    public static Region region = Region.TEHRAN;
}
