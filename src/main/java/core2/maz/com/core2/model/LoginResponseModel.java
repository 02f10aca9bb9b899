/*
 * Serializable result of a login call. It carries a success flag, user id, auth token, display
 * name, an already_exists flag, nested subscriber data, an error string and a unified_login flag.
 * The field names and accessors use snake_case mirroring the payload keys, because no annotations
 * rename them.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class LoginResponseModel implements Serializable {

    private boolean success;
    /**
     * Primitive int, so an unset or missing id is 0, not null.
     */
    private int user_id;
    private String auth_token;
    private String display_name;
    private boolean already_exists;
    private SubscriberDataModel subscriberdata;
    /**
     * Holds an error message as text. Nothing here ties it to success being false, so callers
     * should check both.
     */
    private String error;

    private boolean unified_login;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public boolean isAlready_exists() {
        return already_exists;
    }

    public void setAlready_exists(boolean already_exists) {
        this.already_exists = already_exists;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }


    public SubscriberDataModel getSubscriberdata() {
        return subscriberdata;
    }

    public void setSubscriberdata(SubscriberDataModel subscriberdata) {
        this.subscriberdata = subscriberdata;
    }

    public boolean isUnified_login() {
        return unified_login;
    }

    public void setUnified_login(boolean unified_login) {
        this.unified_login = unified_login;
    }

    /**
     * Lists every field in declaration order, with string fields wrapped in single quotes, so a
     * null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginResponseModel{" +
                "success=" + success +
                ", user_id=" + user_id +
                ", auth_token='" + auth_token + '\'' +
                ", display_name='" + display_name + '\'' +
                ", already_exists=" + already_exists +
                ", subscriberdata=" + subscriberdata +
                ", error='" + error + '\'' +
                ", unified_login=" + unified_login +
                '}';
    }
}
