package core2.maz.com.core2.model;

import java.io.Serializable;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.utills.Utils;

/**
 * The fields every user_sync request carries (Gson, field names are the keys): the user's
 * auth_token (the temporary user's when nobody is logged in), the platform and this device's id
 * as token. They are read from app state when the object is made.
 */
public class BaseModel implements Serializable {

    private String token;
    private String platform;
    private String auth_token;

    public BaseModel() {
        this.token = Utils.getAndroidId(MyApplication.getAppContext());
        this.platform = AppConstants.isAmazon ? "amazon_mobile" : "android_mobile";
        this.auth_token = Utils.getAuthToken();
    }

    public String getToken() {
        return token;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAuth_token() {
        return auth_token;
    }
}
