/*
 * Declares the login actions a presenter must handle: email login or signup with an int type,
 * Facebook and Twitter sign-in, the clicks that open terms and privacy pages, and switching
 * between the account dialogs.
 */
package core2.maz.com.core2.login;

public interface ILoginPresenter {

    void handleLogInSignupWithEmail(String email, String password, int type);

    void handleFaceBookApiCall();

    void handleTwitterApiCall(String twitterToken, String twitterSecret, int loginType);

    void performClickToOpenTermsOfUse();

    void performClickToOpenFaceBookPrivacyPolicy();

    void performClickToOpenEmailPrivacyPolicy();

    void performClickToShowForgotPasswordDialog();

    void performClickOnFacebookButton();

    void performCancelLoginDialogOperation();

    void performClickToShowCreateAnAccountDialog();

    void handleClickOnHaveAccount();

    void handleClickOnDoNotHaveAccount();

}
