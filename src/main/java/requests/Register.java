/*
 * Holds the six registration values exactly as given: no getters, and nothing checks for empty or
 * null values or trims them.
 */
package requests;

/** The registration request body. */
public class Register {
    String appId;
    String firstName;
    String lastName;
    String userName;
    String phone;
    String password;

    public Register(String appId, String firstName, String lastName, String userName, String phone, String password) {
        this.appId = appId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.phone = phone;
        this.password = password;
    }
}
