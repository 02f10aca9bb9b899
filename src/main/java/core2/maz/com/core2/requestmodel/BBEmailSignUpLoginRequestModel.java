/*
 * Adds only key to the email, app_id and app_type inherited from MasterLoginRequestModel, so this
 * model carries no password field.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The Bloomberg e-mail sign-up credentials: the inherited fields plus the API key, no password.
 */
public class BBEmailSignUpLoginRequestModel extends MasterLoginRequestModel {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
