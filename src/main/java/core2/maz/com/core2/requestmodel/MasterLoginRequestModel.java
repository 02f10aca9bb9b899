/*
 * The base of every app_user model, and itself a MasterRequest, so it is Serializable. Subclasses
 * add a password or a key, and the password-reset model adds nothing.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The "app_user" fields every log-in, sign-up and password request sends: email, app_id and
 * app_type ("ComboApp").
 */
public class MasterLoginRequestModel extends MasterRequest {

    private String email;
    /**
     * The underscored names match the JSON keys exactly. Renaming a getter such as getApp_id would
     * change the key Jackson derives from it.
     */
    private String app_id;
    private String app_type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }
}
