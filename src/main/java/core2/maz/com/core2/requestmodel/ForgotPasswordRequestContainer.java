/*
 * Wraps the reset request in app_user. Its model adds nothing to MasterLoginRequestModel, so only
 * email, app_id and app_type go out.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The forgot-password body: {"app_user": {email, app_id, app_type}}.
 */
public class ForgotPasswordRequestContainer extends MasterRequest {

    private ForgotPasswordRequestModel app_user;

    public ForgotPasswordRequestModel getApp_user() {
        return app_user;
    }

    public void setApp_user(ForgotPasswordRequestModel app_user) {
        this.app_user = app_user;
    }
}
