package models;

/**
 * The signed-in user as the server sends it and ApiClient stores it. expireDate
 * ("yyyy-MM-dd HH:mm:ss") is the end of the membership: exclusive content needs it later than now.
 */
public class User {
    String firstName;
    String lastName;
    String phone;
    String image;
    String token;
    String expireDate;

    public User(String firstName, String lastName, String phone, String image, String token, String expireDate) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.image = image;
        this.token = token;
        this.expireDate = expireDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public String getToken() {
        return token;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
