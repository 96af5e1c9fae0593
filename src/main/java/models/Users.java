package models;

import java.util.List;

/** The server's answer to register, login, logout and exists: success, its message, the user. */
public class Users {
    boolean success;
    String message;
    List<User> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<User> getData() {
        return data;
    }
}
