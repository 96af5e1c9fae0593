/*
 * Holds one message as values fixed at construction, except the read flag, which setRead can
 * change in place.
 */
package ir.dormeVio.okhttp.Modles;

/** One inbox message; image is a path under the site address. */
public class NotificationModel {
    String id;
    String title;
    String message;
    String image;
    String comment;
    boolean read;
    boolean exclusive;

    public NotificationModel(String id, String title, String message, String image, String comment, boolean read, boolean exclusive) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.image = image;
        this.comment = comment;
        this.read = read;
        this.exclusive = exclusive;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getComment() {
        return comment;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The only mutator here: a list can mark a message as opened without rebuilding the object,
     * and every other field stays as the constructor set it.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isExclusive() {
        return exclusive;
    }
}
