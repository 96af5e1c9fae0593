/*
 * Holds the app id, user name, password and remember flag exactly as given, with no checks and no
 * getters.
 */
package requests;

/** The login request body. */
public class Login {
    String appId;
    String userName;
    String password;
    boolean remember;

    public Login(String appId, String userName, String password, boolean remember) {
        this.appId = appId;
        this.userName = userName;
        this.password = password;
        this.remember = remember;
    }
}
