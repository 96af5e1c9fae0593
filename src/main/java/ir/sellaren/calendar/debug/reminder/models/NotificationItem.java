/*
 * Holds one reminder's fields as a mutable bean whose setters store values with no checks, so
 * callers keep the values consistent. Text fields start as null and the counters and repeat type
 * as 0. The interval starts at 1 and the weekday flags as seven false slots.
 */
package ir.sellaren.calendar.debug.reminder.models;

/**
 * One saved reminder: what the notification says, when it is first shown and how it repeats.
 * The amount, cheque number, payment type and photo name are the cheque's; module names the list
 * the entry belongs to.
 */
public class NotificationItem {
    /**
     * Stays 0 until a caller sets it; nothing here assigns one.
     */
    private int id;
    private String module;
    private String title;
    private String content;
    private String content2;
    private String amount;
    private String checkNumber;
    private String paymentType;
    private String photoName;
    /** In DateUtils' date-and-time form. */
    private String dateAndTime;
    /** 0 none, 1 hourly, 2 daily, 3 weekly, 4 monthly, 5 yearly, 6 on the chosen weekdays. */
    private int repeatType;
    /**
     * Defaults to 1, the smallest count the custom repeat picker offers, so an item whose interval
     * is never set repeats every single unit.
     */
    private int interval = 1;
    /** "true" or "false". */
    private String foreverState;
    private int numberToShow;
    private int numberShown;
    private String icon;
    private String colour;
    /** Saturday first. */
    private boolean[] daysOfWeek = new boolean[7];

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    /**
     * Stored as given; no check keeps it within the 0 to 6 values listed on the field.
     */
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Any int is stored, including 0 or a negative number.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getForeverState() {
        return foreverState;
    }

    public void setForeverState(String foreverState) {
        this.foreverState = foreverState;
    }

    public int getNumberToShow() {
        return numberToShow;
    }

    public void setNumberToShow(int numberToShow) {
        this.numberToShow = numberToShow;
    }

    public int getNumberShown() {
        return numberShown;
    }

    public void setNumberShown(int numberShown) {
        this.numberShown = numberShown;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    /**
     * Returns the array itself, not a copy, so writing to it changes this item.
     */
    public boolean[] getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * Keeps the given array by reference, for example the one WeekDaysDialog passes to its
     * listener, so a later change to it shows up here. A null or shorter array replaces the
     * seven-slot default with no check.
     */
    public void setDaysOfWeek(boolean[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }
}
