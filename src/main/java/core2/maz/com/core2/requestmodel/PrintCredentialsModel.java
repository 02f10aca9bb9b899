/*
 * Builds a serializable credentials payload from an email and a password. The remaining fields are
 * filled once, at construction, from app constants and the current session and device state.
 */
package core2.maz.com.core2.requestmodel;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.Utils;

import java.io.Serializable;

public class PrintCredentialsModel implements Serializable {

    private String email, password, app_id, platform, auth_token, temp_username;

    public PrintCredentialsModel(String email, String password) {
        this.email = email;
        this.password = password;
        this.app_id = AppConstants.APP_ID;
        // The platform is chosen once from AppConstants.isAmazon: true gives "amazon_mobile" and
        // false gives "android_mobile".
        this.platform = AppConstants.isAmazon ? "amazon_mobile" : "android_mobile";
        // The current token is captured only when PersistentManager reports that authentication is
        // done, otherwise null. An existing instance does not see a later login.
        this.auth_token = PersistentManager.isUserAuthenticationDone() ? Utils.getAuthToken() : null;
        // temp_username is set to the device id, which is read through the application context
        // from MyApplication.
        this.temp_username = Utils.getAndroidId(MyApplication.getAppContext());
    }

    @Override
    public String toString() {
        return "PrintCredentialsModel{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", app_id='" + app_id + '\'' +
                ", platform='" + platform + '\'' +
                ", auth_token='" + auth_token + '\'' +
                ", temp_username='" + temp_username + '\'' +
                '}';
    }
}
