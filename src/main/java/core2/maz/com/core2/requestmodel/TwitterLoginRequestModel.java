/*
 * Adds tw_auth_token, tw_auth_secret and a display name to the inherited login fields. Each is
 * exposed through a plain getter and setter.
 */
package core2.maz.com.core2.requestmodel;

public class TwitterLoginRequestModel extends MasterLoginRequestModel {

    private String tw_auth_token, tw_auth_secret, display_name;

    public String getTw_auth_token() {
        return tw_auth_token;
    }

    public void setTw_auth_token(String tw_auth_token) {
        this.tw_auth_token = tw_auth_token;
    }

    public String getTw_auth_secret() {
        return tw_auth_secret;
    }

    public void setTw_auth_secret(String tw_auth_secret) {
        this.tw_auth_secret = tw_auth_secret;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Prints only the three fields declared in this class. Nothing from MasterLoginRequestModel
     * appears, because super.toString is not called.
     */
    @Override
    public String toString() {
        return "TwitterLoginRequestModel{" +
                "tw_auth_token='" + tw_auth_token + '\'' +
                ", tw_auth_secret='" + tw_auth_secret + '\'' +
                ", display_name='" + display_name + '\'' +
                '}';
    }
}
