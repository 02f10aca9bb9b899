/*
 * Declares what a login screen offers its presenter. This covers alert dialogs by string resource
 * or message, toasts, opening the terms and privacy pages, and the account and password dialogs.
 * The screen also receives a CoreException or a BBLoginResponse to save. It answers queries about
 * the pager position, the print-sub origin and skipped login, and hands out the hosting Activity.
 */
package core2.maz.com.core2.login;

import android.app.Activity;
import android.os.Bundle;

import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.responsemodel.BBLoginResponse;

public interface ILoginView {

    void showAlertDialog(int stringID);

    void showAlertDialog(String message);

    void showAlertDialogWithListener(int stringID);

    void showToastOnUiThread(String message);

    void updateLoginTypeValueInActivity(int type);

    void openTermsOfUse();

    void openFacebookPrivacyPolicy();

    void openEmailPrivacyPolicy();

    void showCreateAccountDialog();

    void showForgotPasswordDialog();

    void cancelLoginDialog();

    void callDataPrivacyPolicy(Bundle bundle);

    String getHeaderTitle();

    void clickOnDoNotHaveAccount();

    void clickOnHaveAccount();

    void facebookButtonClick();

    void passCoreExceptionObjectToView(CoreException coreExceptionObject);

    void saveUserData(BBLoginResponse bbLoginResponse);

    int getViewPagerItem();
    boolean checkIfFromPrintSub();
    boolean isLoginSkip();
    Activity getLoginActivity();
    
}
