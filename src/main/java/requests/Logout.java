package requests;

/** The logout request body: the session's token. */
public class Logout {
    String token;

    public Logout(String token) {
        this.token = token;
    }
}
