/*
 * Extends the shared app_user fields with a password. The Bloomberg variant uses a key instead, so
 * the two models are not interchangeable.
 */
package core2.maz.com.core2.requestmodel;

/**
 * E-mail log-in / sign-up credentials: the inherited fields plus the password.
 */
public class EmailSignUpLoginRequestModel extends MasterLoginRequestModel {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
