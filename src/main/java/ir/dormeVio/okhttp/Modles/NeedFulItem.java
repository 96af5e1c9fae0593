package ir.dormeVio.okhttp.Modles;

/** One useful link of a menu: title, description (may be empty) and address. */
public class NeedFulItem {
    String title;
    String description;
    String url;

    public NeedFulItem(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
