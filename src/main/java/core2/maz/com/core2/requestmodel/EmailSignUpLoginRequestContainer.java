/*
 * Same shape as the Bloomberg container but carries the password-bearing model. The two containers
 * differ only in their app_user type.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The e-mail log-in / sign-up body: {"app_user": {...}, "force": false}.
 */
public class EmailSignUpLoginRequestContainer extends MasterRequest {

    private EmailSignUpLoginRequestModel app_user;
    /**
     * A primitive, so an unset flag still reads false rather than missing.
     */
    private boolean force;

    public EmailSignUpLoginRequestModel getApp_user() {
        return app_user;
    }

    public void setApp_user(EmailSignUpLoginRequestModel app_user) {
        this.app_user = app_user;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
