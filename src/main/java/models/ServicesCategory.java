package models;

/** One service category of the services tab and list: title and picture path under the site address. */
public class ServicesCategory {
    String title;
    String image;

    public ServicesCategory(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
