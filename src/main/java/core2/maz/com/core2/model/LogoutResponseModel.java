/*
 * Gson fills the fields by name from the sign-out JSON; success is public and read directly, the
 * rest through getters.
 */
package core2.maz.com.core2.model;

/**
 * The sign-out answer (Gson): success, error, and the temporary user the device falls back to
 * (auth_token, user_id).
 */
public class LogoutResponseModel {

    public boolean success;
    private String auth_token;
    /**
     * 0 when the answer carries no user_id.
     */
    private long user_id;
    private String error;

    public String getAuth_token() {
        return auth_token;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getError() {
        return error;
    }
}
