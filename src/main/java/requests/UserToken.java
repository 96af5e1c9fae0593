package requests;

/** The body of a member's requests: the session's token. */
public class UserToken {
    String token;

    public UserToken(String token) {
        this.token = token;
    }
}
