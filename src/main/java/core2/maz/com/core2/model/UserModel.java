/*
 * Each constructor fills one kind of user and leaves the rest null. app_id is always set from
 * AppConstants at construction, and gdpr is added afterwards through setGdpr. login_type is an
 * Integer, so the temporary-user form leaves it null rather than 0.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

import core2.maz.com.core2.constants.AppConstants;

/**
 * The "app_user" of a user_sync request (Gson): the credentials of one way in (login_type 0 e-mail
 * log-in, 1 e-mail sign-up, 2 Facebook, 4 Twitter, 5 log-out), or the device id of a temporary
 * user, with the app id and the GDPR consent.
 */
public class UserModel implements Serializable {

    private Integer login_type;
    private String email;
    private String password;
    private String fb_oauth_token;
    private String tw_auth_token;
    private String tw_auth_secret;
    private String temp_username;
    private String app_id = AppConstants.APP_ID;
    private GdprModel gdpr;

    public UserModel(int login_type, String email, String password, String fb_oauth_token, String tw_auth_token, String tw_auth_secret) {
        this.login_type = login_type;
        this.email = email;
        this.password = password;
        this.fb_oauth_token = fb_oauth_token;
        this.tw_auth_token = tw_auth_token;
        this.tw_auth_secret = tw_auth_secret;
    }

    /**
     * A temporary user, known by this device's id.
     */
    public UserModel(String temp_username) {
        // Only temp_username and app_id are set on this path.
        this.temp_username = temp_username;
    }

    public void setGdpr(GdprModel gdpr) {
        this.gdpr = gdpr;
    }

    @Override
    public String toString() {
        // Leaves out the password and the Facebook and Twitter tokens, so logging a user doesn't
        // print them.
        return "UserModel{" +
                "login_type=" + login_type +
                ", email='" + email + '\'' +
                ", temp_username='" + temp_username + '\'' +
                ", app_id='" + app_id + '\'' +
                ", gdpr=" + gdpr +
                '}';
    }
}
