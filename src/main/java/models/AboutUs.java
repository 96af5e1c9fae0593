package models;

/** The about-us page: title, logo path under the site address, HTML description. */
public class AboutUs {
    String title;
    String logo;
    String description;

    public AboutUs(String title, String logo, String description) {
        this.title = title;
        this.logo = logo;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }
}
