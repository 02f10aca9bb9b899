/*
 * Adds an fb_oauth_token and a display name to the login fields inherited from
 * MasterLoginRequestModel. Both stay null until their setters are called.
 */
package core2.maz.com.core2.requestmodel;

public class FBSignUpLoginRequestModel extends MasterLoginRequestModel {

    private String fb_oauth_token;
    private String display_name;

    public String getFb_oauth_token() {
        return fb_oauth_token;
    }

    public void setFb_oauth_token(String fb_oauth_token) {
        this.fb_oauth_token = fb_oauth_token;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
