/*
 * Wraps the Bloomberg credentials in the app_user slot and adds a force flag. The underscored
 * field and getter names match the JSON keys as written.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The Bloomberg e-mail sign-up body: {"app_user": {...}, "force": true}.
 */
public class BBEmailSignUpLoginRequestContainer extends MasterRequest {

    private BBEmailSignUpLoginRequestModel app_user;
    /**
     * A primitive, so it reads false, not absent, until setForce(true) is called.
     */
    private boolean force;

    public BBEmailSignUpLoginRequestModel getApp_user() {
        return app_user;
    }

    public void setApp_user(BBEmailSignUpLoginRequestModel app_user) {
        this.app_user = app_user;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
