/*
 * Unlike the e-mail containers it has no force flag. The app_user type, FBSignUpLoginRequestModel,
 * supplies the token and display-name fields.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The Facebook log-in body: {"app_user": {email, fb_oauth_token, display_name, app_id, app_type}}.
 */
public class FacebookRequestContainer extends MasterRequest {

    private FBSignUpLoginRequestModel app_user;

    public FBSignUpLoginRequestModel getApp_user() {
        return app_user;
    }

    public void setApp_user(FBSignUpLoginRequestModel app_user) {
        this.app_user = app_user;
    }
}
