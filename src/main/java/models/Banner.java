package models;

/** One home slider banner: its picture's path under the site address. */
public class Banner {
    String image;

    public Banner(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
