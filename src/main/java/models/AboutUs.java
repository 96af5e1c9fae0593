package models;

/** The about-us page: title, logo and picture paths under the site address, HTML description. */
public class AboutUs {
    String title;
    String logo;
    String imageUrl;
    String description;

    public AboutUs(String title, String logo, String imageUrl, String description) {
        this.title = title;
        this.logo = logo;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
