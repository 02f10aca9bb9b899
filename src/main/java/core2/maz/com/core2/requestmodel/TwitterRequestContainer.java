/*
 * The Twitter counterpart of the Facebook container: one app_user field and no force flag. The
 * secret travels inside TwitterLoginRequestModel.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The Twitter log-in body: {"app_user": {email, tw_auth_token, tw_auth_secret, display_name,
 * app_id, app_type}}.
 */
public class TwitterRequestContainer extends MasterRequest {

    private TwitterLoginRequestModel app_user;

    public TwitterLoginRequestModel getApp_user() {
        return app_user;
    }

    public void setApp_user(TwitterLoginRequestModel app_user) {
        this.app_user = app_user;
    }
}
