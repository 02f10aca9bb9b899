/*
 * Gson fills the fields by reflection, which is why there are getters but no setters. A field
 * absent from the answer stays null.
 */
package core2.maz.com.core2.responsemodel;

/**
 * The BConnect log-in / sign-up answer (Gson): the user's API key, id and e-mail.
 */
public class BBLoginResponse {

    private String userKey;
    private String userId;
    private String email;

    public String getUserKey() {
        return userKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a missing one appears as 'null'.
        return "BBLoginResponse{" +
                "userKey='" + userKey + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
