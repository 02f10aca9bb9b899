/*
 * Drives login and sign-up for the login screen: it checks email input, sends the user to a
 * data-privacy step when GDPR consent is missing, and otherwise sends credentials or social tokens
 * to the Maz backend. Bloomberg builds also send them to the BConnect backend in parallel. One
 * progress dialog covers each round of calls: setApiCallCount fixes how many callbacks to expect,
 * and each callback reports to dismissProgressDialog, which closes the dialog once enough have
 * arrived. Successful Maz replies go through storeDataInSharedPreference, which logs analytics,
 * stores the user's id, token and subscriber data, and links or fetches print-subscription
 * purchases. BConnect replies go to the view's saveUserData, and errors reach the user as
 * CoreException objects passed to the view or as alert dialogs.
 */
package core2.maz.com.core2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.apiclient.BConnectAPICallback;
import core2.maz.com.core2.apiclient.BConnectAPIClient;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.LoginAndRegistrationManger;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.ValidationManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.GdprModel;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.SubscriberDataModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.requestmodel.Info;
import core2.maz.com.core2.requestmodel.LoginUser;
import core2.maz.com.core2.responsemodel.BBLoginResponse;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class LoginPresenter implements ILoginPresenter {

    //region ******************************* DATA MEMBERS
    private int count = 0, apiCalls = 0;
    /**
     * Set to false by the first completion in a round that reports failure, and set back to true
     * only by setApiCallCount; the Maz callbacks always report true, so only a BConnect error
     * clears it.
     */
    private boolean isAPISuccess = true;
    private ILoginView iLoginView;
    /**
     * The one progress dialog shared by every call in a round; it is null between rounds, so
     * showProgressDialog builds a fresh one and later dismissProgressDialog calls only change the
     * counters.
     */
    public Dialog dialog;
    private CoreException coreException;
    private CommonLoginAsyncTask commonLoginAsyncTask;
    //endregion

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * Reuses the current round's dialog if there is one, so a second call in the same round shows
     * it at most once. The login activity must implement DialogInterface.OnDismissListener or the
     * cast below throws ClassCastException, and the listener is attached again on every call.
     */
    public void showProgressDialog() {
        if (dialog == null)
            dialog = UiUtil.showProgressDialog(iLoginView.getLoginActivity());
        if(!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setOnDismissListener((DialogInterface.OnDismissListener)iLoginView.getLoginActivity());
    }

    /**
     * Each API callback calls this once: count tallies the reports and apiCalls, set by
     * setApiCallCount, is how many are awaited. Example in a Bloomberg build: apiCalls is 2, so
     * the Maz reply makes count 1 and the dialog stays, then the BConnect reply makes count 2 and
     * the dialog is dismissed.
     */
    public void dismissProgressDialog(boolean operationStatus) {
        count++;
        if (!operationStatus) {
            isAPISuccess = false;
        }

        // Dismiss only once every pending API call has reported back
        if (count >= apiCalls) {
            if(dialog != null) {
                // After any failed report the activity's dismiss listener is detached before
                // UiUtil.dismissDialog runs; in an all-success round it stays attached until after
                // that call.
                if (!isAPISuccess) {
                    dialog.setOnDismissListener(null);
                }
                UiUtil.dismissDialog(dialog);
                dialog.setOnDismissListener(null);
                dialog = null;
            }
        }
    }

    /**
     * The checks run in this order and only the first failing one is shown: blank email, malformed
     * email, blank password, a password under six characters (skipped in Bloomberg builds), then
     * no network. loginType 0 logs in and 1 creates an account.
     */
    @Override
    public void handleLogInSignupWithEmail(String emailId, String password, int loginType) {
        if (TextUtils.isEmpty(emailId))
            iLoginView.showAlertDialogWithListener(R.string.validation_blank_field_email);
        else if (!ValidationManager.isValidEmail(emailId))
            iLoginView.showAlertDialogWithListener(R.string.validation_invalid_email_msg);
        else if (TextUtils.isEmpty(password))
            iLoginView.showAlertDialogWithListener(R.string.validation_blank_field_password);
        else if(!AppConstants.isBloomberg() && password.length() < 6)
            iLoginView.showAlertDialogWithListener(R.string.validation_password);
        else if (!AppUtils.isInternetAvailableOnDevice()) {
            iLoginView.showAlertDialog(R.string.no_internet_avaialble);
        }
        else if(!PersistentManager.isGdprConsent() || ((!PersistentManager.isThirdPartyGdprConsent() && AppUtils.hasPrintSubscription()))) {
            // When general GDPR consent is missing, or third-party consent is missing for a user
            // with a print subscription, nothing is sent; the inputs go to the view under the keys
            // email, password and loginType.
            Bundle bundle = new Bundle();
            bundle.putString("email", emailId);
            bundle.putString("password", password);
            bundle.putInt("loginType", loginType);
            iLoginView.callDataPrivacyPolicy(bundle);
        }
        else {
            makeCreateLoginCall(emailId, password, loginType);
        }
    }

    /**
     * setApiCallCount must run before the calls start, because their callbacks are counted against
     * the total it sets. Non-Bloomberg builds make the single Maz call; Bloomberg builds add the
     * BConnect login (type 0) or create (type 1) call, which matches an apiCalls of 2.
     */
    public void makeCreateLoginCall(String emailId, String password, int loginType){
        setApiCallCount();
        executeCommonLoginAsyncTask(emailId, password,"","",loginType);
        if (AppConstants.isBloomberg()) {
            if(loginType == 0) {
                callUserLoginEmailApi(emailId, password);
            } else if(loginType == 1) {
                callUserCreateApi(emailId, password);
            }
        }
    }

    /**
     * Twitter uses loginType 4 on the Maz side with the token and secret and a null email, so
     * storeDataInSharedPreference leaves the stored email as it was.
     */
    @Override
    public void handleTwitterApiCall(String token, String secret, int loginRegistrationType) {
        setApiCallCount();
        executeCommonLoginAsyncTask(null, null, token, secret, 4);

        if (AppConstants.isBloomberg()) {
            callTwitterLoginApi(token, secret);
        }
    }

    /**
     * The round's counters are reset here, at the button click, not in handleFaceBookApiCall, so
     * this must run before that method for the dialog to close at the end of the Facebook round.
     */
    @Override
    public void performClickOnFacebookButton() {
        setApiCallCount();
        iLoginView.facebookButtonClick();
    }

    /**
     * Registers with the Facebook email and token already held by PersistentManager (loginType 2);
     * Bloomberg builds also send the same stored token to BConnect.
     */
    @Override
    public void handleFaceBookApiCall() {
        executeCommonLoginAsyncTask(null, null, "", "", 2);

        if (AppConstants.isBloomberg()) {
            String fbToken = PersistentManager.getFBToken();
            callFacebookLoginApi(fbToken);
        }
    }

    @Override
    public void performCancelLoginDialogOperation() {
        iLoginView.cancelLoginDialog();
    }

    @Override
    public void performClickToOpenEmailPrivacyPolicy() {
        iLoginView.openEmailPrivacyPolicy();
    }

    @Override
    public void performClickToOpenTermsOfUse() {
        iLoginView.openTermsOfUse();
    }

    @Override
    public void performClickToOpenFaceBookPrivacyPolicy() {
        iLoginView.openFacebookPrivacyPolicy();
    }

    @Override
    public void performClickToShowCreateAnAccountDialog() {
        iLoginView.showCreateAccountDialog();
    }

    @Override
    public void performClickToShowForgotPasswordDialog() {
        iLoginView.showForgotPasswordDialog();
    }

    @Override
    public void handleClickOnHaveAccount() {
        iLoginView.clickOnHaveAccount();
    }

    @Override
    public void handleClickOnDoNotHaveAccount() {
        iLoginView.clickOnDoNotHaveAccount();
    }

    /**
     * When either value is empty no request is sent and dismissProgressDialog is not called from
     * this side of the round. The two checked exceptions come from userLoginEmailAPI's signature;
     * they are printed, and again no completion is reported from here.
     */
    private void callUserLoginEmailApi(final String emailId,final String password){
        if(!TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(password)) {
            Info info = new Info();
            info.setEmail(emailId);
            info.setPassword(password);

            LoginUser loginUser = new LoginUser();
            loginUser.setInfo(info);
            try {
                userLoginEmailAPI(loginUser);
            } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void userLoginEmailAPI(LoginUser loginUser) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            // The request runs asynchronously, and each outcome calls dismissProgressDialog once,
            // true on success and false on error, so it counts toward apiCalls.
            BConnectAPIClient.getRequest().userLoginEmail(loginUser).enqueue(new BConnectAPICallback<BBLoginResponse>() {
                @Override
                public void onSuccess(BBLoginResponse loginResponse) {

                    Log.d("Success", String.format("onSuccess() called with: o = [%s]", loginResponse));
                    // The view stores the BConnect response; the Maz reply is stored separately by
                    // storeDataInSharedPreference.
                    iLoginView.saveUserData(loginResponse);
                    dismissProgressDialog(true);
                    AppUtils.showToast(loginResponse.toString());
                }

                @Override
                public void onError(String errors) {
                    Log.d("Error", String.format("onError() called with: errors = [%s]", errors));
                    // A false report makes the round close with the activity's dismiss listener
                    // detached; the server message is then shown as an alert.
                    dismissProgressDialog(false);
                    iLoginView.showAlertDialog(errors);
                }
            });

    }

    /**
     * Builds the same request shape as callUserLoginEmailApi and sends it to the account-creation
     * endpoint, with the same empty-input and exception handling.
     */
    private void callUserCreateApi(final String emailId,final String password){
        if(!TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(password)) {
            Info info = new Info();
            info.setEmail(emailId);
            info.setPassword(password);

            LoginUser loginUser = new LoginUser();
            loginUser.setInfo(info);
            try {
                userCreateAPI(loginUser);
            } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void userCreateAPI(LoginUser loginUser) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            BConnectAPIClient.getRequest().userCreate(loginUser).enqueue(new BConnectAPICallback<BBLoginResponse>() {
                @Override
                public void onSuccess(BBLoginResponse loginResponse) {

                    Log.d("Success", String.format("onSuccess() called with: o = [%s]", loginResponse));
                    iLoginView.saveUserData(loginResponse);
                    dismissProgressDialog(true);
                    AppUtils.showToast(loginResponse.toString());
                }

                @Override
                public void onError(String errors) {
                    Log.d("Error", String.format("onError() called with: errors = [%s]", errors));
                    dismissProgressDialog(false);

                    iLoginView.showAlertDialog(errors);
                }
            });
    }

    /**
     * Unlike the email paths there is no empty check, so the token and secret are sent as given.
     */
    private void callTwitterLoginApi(String token, String secret) {
        Info info = new Info();
        info.setToken(token);
        info.setTwitterSecret(secret);

        LoginUser loginUser = new LoginUser();
        loginUser.setInfo(info);
        try {
            userTwitterLoginAPI(loginUser);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void userTwitterLoginAPI(LoginUser loginUser) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // By this point executeCommonLoginAsyncTask has already shown the dialog, so while it is
        // still open this only attaches the dismiss listener again.
        showProgressDialog();
        BConnectAPIClient.getRequest().userTwitterLogin(loginUser).enqueue(new BConnectAPICallback<BBLoginResponse>() {
            @Override
            public void onSuccess(BBLoginResponse loginResponse) {

                Log.d("Success", String.format("onSuccess() called with: o = [%s]", loginResponse));
                iLoginView.saveUserData(loginResponse);
                dismissProgressDialog(true);
                AppUtils.showToast(loginResponse.toString());
            }

            @Override
            public void onError(String errors) {
                Log.d("Error", String.format("onError() called with: errors = [%s]", errors));
                dismissProgressDialog(false);
                // Twitter errors are shown twice, once as a toast and once as an alert.
                AppUtils.showToast(errors);
                iLoginView.showAlertDialog(errors);
            }
        });
    }

    /**
     * Only the token goes into this request; the Facebook email is not sent to BConnect.
     */
    private void callFacebookLoginApi(String token) {
        Info info = new Info();
        info.setToken(token);

        LoginUser loginUser = new LoginUser();
        loginUser.setInfo(info);
        try {
            userFacebookLoginAPI(loginUser);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void userFacebookLoginAPI(LoginUser loginUser) throws UnsupportedEncodingException, NoSuchAlgorithmException {

            BConnectAPIClient.getRequest().userFacebookLogin(loginUser).enqueue(new BConnectAPICallback<BBLoginResponse>() {
                @Override
                public void onSuccess(BBLoginResponse loginResponse) {

                    Log.d("Success", String.format("onSuccess() called with: o = [%s]", loginResponse));
                    iLoginView.saveUserData(loginResponse);
                    dismissProgressDialog(true);
                    AppUtils.showToast(loginResponse.toString());
                }

                @Override
                public void onError(String errors) {
                    Log.d("Error", String.format("onError() called with: errors = [%s]", errors));
                    dismissProgressDialog(false);
                    iLoginView.showAlertDialog(errors);
                }
            });
    }

    /**
     * Starts a new round: it clears the tally, the failure flag and coreException, and expects two
     * reports in Bloomberg builds (Maz plus BConnect) and one otherwise.
     */
    public void setApiCallCount() {
        count = 0;
        apiCalls = AppConstants.isBloomberg() ? 2 : 1;
        isAPISuccess = true;
        coreException = null;
    }


    //#region Async task
    private void executeCommonLoginAsyncTask(String emailId, String password, String twitterToken, String twitterSecret, int loginType) {
        // Shows the round's dialog first, then picks the Maz request by loginType; any type other
        // than 0, 1, 2 or 4 sends nothing and reports nothing.
        showProgressDialog();

        if(loginType == 0) {
            // Login is the only branch that sets GDPR itself, because callLoginUserApi does not
            // add it, while callRegisterUserApi does.
            UserModel userModel = new UserModel(loginType, emailId, password, "", "", "");
            userModel.setGdpr(new GdprModel(PersistentManager.isGdprConsent(), PersistentManager.isThirdPartyGdprConsent()));
            RegisterUserModel registerUserModel = new RegisterUserModel();
            // Bloomberg builds send email login to Maz as a forced registration instead of a plain
            // login.
            if (AppConstants.isBloomberg()) {
                registerUserModel.setForce(true);
            }
            registerUserModel.setApp_user(userModel);
            if (AppConstants.isBloomberg()) {
                callRegisterUserApi(registerUserModel, 1, emailId, "Email");
            } else {
                callLoginUserApi(registerUserModel, 0, emailId, "Email");
            }
        }
        else if(loginType == 1) {
            RegisterUserModel registerUserModel = new RegisterUserModel();
            UserModel userModel = new UserModel(loginType, emailId, password, "", "", "");
            registerUserModel.setApp_user(userModel);
            if (AppConstants.isBloomberg()) {
                registerUserModel.setForce(true);
            }
            callRegisterUserApi(registerUserModel, 1, emailId, "Email");
        }
        else if(loginType == 2) {
            RegisterUserModel registerUserModel = new RegisterUserModel();
            // The Facebook identity comes from PersistentManager, not from the arguments; emailId
            // is null here, so the stored Facebook email is not overwritten after success.
            UserModel userModel = new UserModel(loginType, PersistentManager.getFBEmail(), "", PersistentManager.getFBToken(), "", "");
            registerUserModel.setApp_user(userModel);
            callRegisterUserApi(registerUserModel, 1, emailId, "Facebook");
        }
        else if(loginType == 4) {
            RegisterUserModel registerUserModel = new RegisterUserModel();
            UserModel userModel = new UserModel(loginType, emailId, "", "", twitterToken, twitterSecret);
            registerUserModel.setApp_user(userModel);
            // The Email, Facebook or Twitter label is used only by the Facebook analytics event;
            // each registration passes source email to storeDataInSharedPreference.
            callRegisterUserApi(registerUserModel, 1, emailId, "Twitter");
        }
    }

    private class CommonLoginAsyncTask extends AsyncTask<Void, Void, Void> {

        private String emailId, password, twitterToken, twitterSecret;
        private int loginType;

        public CommonLoginAsyncTask(String emailId, String password, String twitterToken, String twitterSecret, int loginType) {
            this.emailId = emailId;
            this.password = password;
            this.twitterToken = twitterToken;
            this.twitterSecret = twitterSecret;
            this.loginType = loginType;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (loginType == 0) {
                    if (AppConstants.isBloomberg()) {
                        LoginAndRegistrationManger.signUpWithEmailId(emailId, password, true);
                    } else {
                        String message = LoginAndRegistrationManger.logInWithEmailId(emailId, password);
                        if (message != null) {
                            iLoginView.showToastOnUiThread(message);
                        }
                    }
                }
                if(loginType == 1)
                    LoginAndRegistrationManger.signUpWithEmailId(emailId, password, true);
                if(loginType == 2)
                    LoginAndRegistrationManger.loginWithFacebook();
                if(loginType == 4)
                    LoginAndRegistrationManger.loginWithTwitter(twitterToken, twitterSecret);
                if(loginType == 3)
                    LoginAndRegistrationManger.forgotPassword(emailId);
            } catch (CoreException e) {
                coreException = e;
                if (e != null && !TextUtils.isEmpty(e.getExceptionMessage())) {
                    iLoginView.showToastOnUiThread(e.getExceptionMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            iLoginView.passCoreExceptionObjectToView(coreException);
            iLoginView.updateLoginTypeValueInActivity(loginType);
            dismissProgressDialog(true);
            if(coreException == null) {
                iLoginView.getLoginActivity().setResult(Activity.RESULT_OK);
            }
        }
    }
    //#endregion Async task


    //region ****************************** LAPTOP API
    public void callLoginUserApi(RegisterUserModel registerUserModel, final int loginType, final String emailId, final String eventParam){
        // A null or unsuccessful body is wrapped as CoreException code 2008 holding the server
        // error, or a generic message when the body is null. Every outcome, onError included,
        // reports true to dismissProgressDialog, so a Maz failure never detaches the dismiss
        // listener.
        MazConnectAPIClient.getRequest().loginUser(registerUserModel).enqueue(new MazConnectAPICallback<LoginResponseModel>() {
            @Override
            public void onSuccess(LoginResponseModel loginResponseModel) {
                if (!AppUtils.isEmpty(loginResponseModel) && loginResponseModel.isSuccess()) {
                    Log.e(getClass().getSimpleName(), "onSuccess Response");
                    storeDataInSharedPreference(loginResponseModel, "login", emailId, eventParam);
                }else {
                    CoreException e = new CoreException("2008", AppUtils.isEmpty(loginResponseModel) ? "Some error occurred" : loginResponseModel.getError());
                    iLoginView.passCoreExceptionObjectToView(e);
                }
                dismissProgressDialog(true);
            }

            @Override
            public void onError(String errors) {
                dismissProgressDialog(true);
                CoreException e = new CoreException("2008", errors);
                iLoginView.passCoreExceptionObjectToView(e);
            }
        });
    }

    public void callRegisterUserApi(RegisterUserModel registerUserModel, final int loginType, final String emailId, final String eventParam){
        // GDPR consent is read at send time and written onto the app user, replacing whatever the
        // caller set.
        GdprModel gdprModel = new GdprModel(PersistentManager.isGdprConsent(), PersistentManager.isThirdPartyGdprConsent());
        registerUserModel.getApp_user().setGdpr(gdprModel);
        MazConnectAPIClient.getRequest().registerUser(registerUserModel).enqueue(new MazConnectAPICallback<LoginResponseModel>() {
            @Override
            public void onSuccess(LoginResponseModel loginResponseModel) {
                if (!AppUtils.isEmpty(loginResponseModel) && loginResponseModel.isSuccess()) {
                    Log.e(getClass().getSimpleName(), "onSuccess Response");
                    // Passes source email, so storeDataInSharedPreference picks a login or sign-up
                    // event according to already_exists.
                    storeDataInSharedPreference(loginResponseModel, "email", emailId, eventParam);
                }
                else {
                    CoreException e = new CoreException("2008", AppUtils.isEmpty(loginResponseModel) ? "Some error occurred" : loginResponseModel.getError());
                    iLoginView.passCoreExceptionObjectToView(e);
                }
                dismissProgressDialog(true);
            }

            @Override
            public void onError(String errors) {
                dismissProgressDialog(true);
                Log.e(getClass().getSimpleName(), "onError");
                CoreException e = new CoreException("2008", errors);
                iLoginView.passCoreExceptionObjectToView(e);
            }
        });
    }

    /**
     * Runs only after a successful Maz reply. All steps sit inside one try block, and any
     * exception ends the method at that step with nothing reported; analytics come first, so an
     * exception there means the user id, token and authentication flag below are not stored.
     */
    private void storeDataInSharedPreference(LoginResponseModel loginResponseModel, String source, String emailId, String eventParam){
        try {
            // Example: source login always logs a login event, while source email logs a login
            // event when already_exists is true and a sign-up event otherwise.
            if (source.equalsIgnoreCase("login")) {
                AnswersWrapper.logLoginEvent(source);
            } else {
                // for registration
                if (loginResponseModel.isAlready_exists()) {
                    AnswersWrapper.logLoginEvent(source);
                } else {
                    AnswersWrapper.logSignUpEvent(source);
                }
            }
            if (AppConfig.isEnableFaceBookAnalytics) {
                logFBLoginEvent(eventParam);
            }
            SaveFragment.isLaunchLoginActivity = false;
            // Logged only in non-Bloomberg builds, and only when the screen came from the
            // print-subscription flow and login was not skipped. getViewPagerItem must be a valid
            // index into SUBSCRIBER_LOGIN_TYPE_NAMES, or the exception ends this method.
            if (iLoginView.checkIfFromPrintSub() && !iLoginView.isLoginSkip() && !AppConstants.isBloomberg()) {
                GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access",
                        iLoginView.getHeaderTitle() + " | " + AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES[iLoginView.getViewPagerItem()]);
            }

            // The user id, auth token, unified-login flag and display name are stored exactly as
            // the reply returned them.
            PersistentManager.setUserId(loginResponseModel.getUser_id());
            PersistentManager.setAuthToken(loginResponseModel.getAuth_token());
            PersistentManager.setIsUnifiedLogin(loginResponseModel.isUnified_login());
            PersistentManager.setDisplayName(loginResponseModel.getDisplay_name());

            if(loginResponseModel != null && loginResponseModel.getSubscriberdata() != null) {
                SubscriberDataModel subscriberData = loginResponseModel.getSubscriberdata();

                // A print subscription is inserted only when both the start and end dates are
                // present.
                if (!AppUtils.isEmpty(subscriberData.getStartdate()) && !AppUtils.isEmpty(subscriberData.getEnddate())) {
                    PurchaseHelper.getInstance().insertPrintSubscription(subscriberData.getStartdate(), subscriberData.getEnddate());
                }

                // All-access is only ever turned on here, never off, and only when a message
                // description comes with it.
                if (!TextUtils.isEmpty(subscriberData.getUserMessageDescription()) && subscriberData.isAllAccess()) {
                    PersistentManager.setPrintSubAllAccessValue(true);
                }

                if(!TextUtils.isEmpty(subscriberData.getUserMessageDescription())) {
                    iLoginView.showToastOnUiThread(loginResponseModel.getSubscriberdata().getUserMessageDescription());
                }
            }
            // emailId is null on the Facebook and Twitter paths, so only the email flows overwrite
            // the stored address.
            if (emailId != null) {
                PersistentManager.setFBEmail(emailId);
            }
            PersistentManager.setIsUserAuthenticationDone(true);

            /*      Print Subscription     */
            if (!AppConstants.isBloomberg()) {
                // if App UserInfo is valid then Link to BACKEND
                if (!TextUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {
                    // Stored print-subscription user info is linked to this account; without it,
                    // local purchases are fetched and the user's purchases are requested from the
                    // server.
                    PurchaseSynUtils.linkPrintSubToLoginAppUserRequest();
                } else {
                    PurchaseHelper.getInstance().fetchAllPurchases("");
                    PurchaseSynUtils.callGetPurchasesMadeByUser();
                }
            }
            GoogleAnalyaticHandler.sendRegistrationEventToGA(source, loginResponseModel.isAlready_exists());
            // The article reading progress is then sent under the user id of the newly signed-in
            // user.
            LoginAndRegistrationManger.callSaveArticlesProgressApi(Utils.getUserId(),
                    LoginAndRegistrationManger.getArticlesProgressRequest(MyApplication.getAppContext()));
        }
        catch (Exception e){}
    }

    /**
     * Uses the Facebook App Events completed-registration event, with the method given as Email,
     * Facebook or Twitter.
     */
    private void logFBLoginEvent(String eventParam) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", eventParam);
        logFbEvent("fb_mobile_complete_registration", parameters);
    }

    private void logFbEvent(String fbEvent, Bundle parameters) {
        MyApplication.getInstance().getAppLoggerInstance().logEvent(fbEvent, parameters);
    }
    //endregion
}
