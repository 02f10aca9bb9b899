/*
 * Builds the settings screen from cached app state and runs the actions behind its rows. onResume
 * calls updateRows each time the screen comes back. That pass recomputes every row's visibility
 * from the user-sync switch, the log-in state, the cached feed, string resources, the cached GDPR
 * data and the login UI metadata. The same getters feed both that pass and onClick, so a row shows
 * exactly when its tap has something to open. Taps go through one onClick switch to dialogs, other
 * screens, a mail app or the sign-out call; a successful sign-out clears the device-side user and
 * reruns updateRows. Consent screens are chained through onActivityResult.
 */
package core2.maz.com.core2.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.constants.GoogleAnalyticConstant;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.gdpr.PrivacyWebActivity;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.LogoutResponseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.SecretUnlockRequest;
import core2.maz.com.core2.utills.Utils;

import java.util.Locale;

/**
 * The settings screen. SettingActivity_ViewBinding binds its rows: account (log in, log out),
 * subscriptions (manage, restore purchases), help (FAQ, technical support, feedback), downloads
 * (delete the downloaded PDFs), data (the user's location and the privacy consents), legal
 * (privacy policy, terms), the testing options on staging and the credit row. A row with nothing
 * to open is hidden together with its divider.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which consent screen returned; openConsent picks
     * 617 for type 0 and 618 for any other type.
     */
    private static final int REQUEST_CODE_PARTNER_CONSENT = 617;
    private static final int REQUEST_CODE_THIRD_PARTY_CONSENT = 618;

    /**
     * Views filled in by ButterKnife.bind in onCreate; they stay null before that call and must
     * not be touched earlier.
     */
    Toolbar toolbarContainer;
    TextView toolbar_title;
    TextView tv_save_content;
    View view_create_account;
    RelativeLayout rel_create_account;
    TextView login;
    TextView logout;
    TextView tv_subscriptions;
    TextView tv_subscription_settings;
    TextView restore;
    TextView tv_help;
    TextView tvFAQ;
    View viewFAQ;
    TextView tv_technical_support;
    View view_technical_support;
    TextView feedback;
    View line_view;
    TextView deletePdf;
    LinearLayout linLay_data;
    LinearLayout linLay_location;
    TextView tv_data;
    TextView tv_location;
    TextView tv_countryName;
    TextView tv_legal;
    TextView privacyPolicy;
    TextView terms;
    LinearLayout linLay_testing;
    TextView tv_testing_option;
    TextView tv_maz;
    RelativeLayout progressContainer;
    View view_subscription;

    /**
     * Feed snapshot read once in onCreate and reused by updateRows on every resume, so a different
     * feed object cached later is not seen while this activity lives.
     */
    private Feed mFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks the views up from the decor view, so the content must be set first.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mFeed = CachingManager.getAppFeed();

        setSupportActionBar(toolbarContainer);
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden and an up arrow shown; a tap on the arrow
            // arrives as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbarContainer, this);
        // Testing options appear only on staging builds; this is decided once here rather than in
        // updateRows.
        linLay_testing.setVisibility(AppConfig.IS_STAGING ? View.VISIBLE : View.GONE);
        GoogleAnalyaticHandler.logScreenView(GoogleAnalyticConstant.SETTING_SCREEN, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Log-in, consents and purchases can change on the screens opened from here.
        updateRows();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, returning to whichever screen opened settings
        // rather than to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows each row only when it has something to do.
     */
    private void updateRows() {
        // With user sync off neither log-in nor log-out shows. With it on, exactly one does:
        // logged out shows log-in and the create-account block, logged in shows log-out.
        boolean userSync = AppUtils.isUserSyncOn();
        boolean loggedIn = PersistentManager.isUserAuthenticationDone();
        setVisible(userSync && !loggedIn, login, rel_create_account, view_create_account);
        setVisible(userSync && loggedIn, logout);

        // Subscription settings need a non-null feed with a non-empty subscription list; a missing
        // feed hides the row instead of failing.
        boolean hasSubscriptions = mFeed != null && !AppUtils.isEmpty(mFeed.getSubscriptions());
        setVisible(hasSubscriptions, tv_subscription_settings, view_subscription);

        // An empty string resource means the app has no such destination, so that row and its
        // divider go away; the help heading stays only while at least one of the three remains.
        boolean hasFaq = !TextUtils.isEmpty(getString(R.string.kFAQUrl));
        boolean hasSupport = !TextUtils.isEmpty(getString(R.string.kSupportEmail));
        boolean hasFeedback = !TextUtils.isEmpty(getString(R.string.kFeedbackEmail));
        setVisible(hasFaq, tvFAQ, viewFAQ);
        setVisible(hasSupport, tv_technical_support, view_technical_support);
        setVisible(hasFeedback, feedback, line_view);
        setVisible(hasFaq || hasSupport || hasFeedback, tv_help);

        // The data section, location row included, needs partner or third-party consent data. The
        // location text is worked out only when the section shows, because it queries the
        // telephony service.
        boolean hasConsents = hasPartnerConsentItem() || hasThirdPartyConsentItem();
        setVisible(hasConsents, linLay_data);
        if (hasConsents) {
            tv_countryName.setText(getLocationText());
        }

        // Each URL is read once so the rows and the heading agree; the legal heading hides when
        // both links are null or empty.
        String policyUrl = getPolicyUrl();
        String termsUrl = getTermsUrl();
        setVisible(!TextUtils.isEmpty(policyUrl), privacyPolicy);
        setVisible(!TextUtils.isEmpty(termsUrl), terms);
        setVisible(!TextUtils.isEmpty(policyUrl) || !TextUtils.isEmpty(termsUrl), tv_legal);

        // The credit row always shows the app name and version; the version part is empty when
        // getVersionName cannot read one.
        tv_maz.setText(getString(R.string.screens_setting_version, getString(R.string.kAppName), getVersionName()));
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space and the rows below close up.
     */
    private void setVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The one handler of the 13 clickable rows (SettingActivity_ViewBinding), told apart by id.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewSettingLogIn:
                launchLogin();
                break;
            case R.id.textViewSettingLogout:
                confirmLogout();
                break;
            case R.id.tv_subscription_settings:
                Intent subscription = new Intent(this, SubscriptionActivity.class);
                subscription.putExtra("isSettings", true);
                startActivity(subscription);
                break;
            case R.id.restore:
                // The toast is shown as soon as fetchAllPurchases returns, without reading any
                // outcome of the fetch.
                PurchaseHelper.getInstance().fetchAllPurchases(GoogleAnalyticConstant.SETTING_SCREEN);
                Toast.makeText(this, R.string.screens_setting_restore_done, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvFAQ:
                openWebPage(getString(R.string.kFAQUrl));
                break;
            case R.id.tv_technical_support:
                // Support mail gets the device-info body and feedback mail does not; both subjects
                // are formatted with the app name.
                sendMail(getString(R.string.kSupportEmail), getString(R.string.screens_setting_support_subject, getString(R.string.kAppName)), true);
                break;
            case R.id.textViewSettingFeedback:
                sendMail(getString(R.string.kFeedbackEmail), getString(R.string.screens_setting_feedback_subject, getString(R.string.kAppName)), false);
                break;
            case R.id.deletePdf:
                confirmDeletePdf();
                break;
            case R.id.linLay_location:
                // The location row sits inside linLay_data, which updateRows shows only when some
                // consent item exists. So when partner data is absent, third-party data must be
                // there: type 0 opens the partner screen, 2 the third-party one.
                openConsent(hasPartnerConsentItem() ? 0 : 2);
                break;
            case R.id.textViewSettingPrivacyPolicy:
                openWebPage(getPolicyUrl());
                break;
            case R.id.textViewSettingTermsAndCondition:
                openWebPage(getTermsUrl());
                break;
            case R.id.tv_testing_option:
                showTestingOptions();
                break;
            case R.id.tv_maz:
                // The credit link opens through AppUtils.openIntentForURL rather than the in-app
                // web screen; an empty credit URL makes the tap do nothing.
                if (!TextUtils.isEmpty(getString(R.string.kCreditUrl))) {
                    AppUtils.openIntentForURL(this, getString(R.string.kCreditUrl));
                }
                break;
            default:
                break;
        }
    }

    private void launchLogin() {
        // Repeats the visibility test from updateRows, so a tap that races a state change opens
        // nothing when sync is off or the user is already logged in.
        if (!AppUtils.isUserSyncOn() || PersistentManager.isUserAuthenticationDone()) {
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(Constant.IS_COMIMG_FROM_SETTING, true);
        // The result returns under LOGIN_REQUEST_CODE, but onActivityResult here does not act on
        // it; the rows refresh through onResume instead.
        startActivityForResult(intent, Constant.LOGIN_REQUEST_CODE);
        // Must come right after the start call to replace that start's default transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.screens_setting_logout_confirm)
                .setPositiveButton(R.string.setting_log_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callSignOutApi();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    /**
     * Signs the user out on the server (sign_out), then clears the user on the device.
     */
    private void callSignOutApi() {
        // Checked before the progress overlay appears, so an offline tap changes nothing on screen
        // but the toast.
        if (!AppUtils.isInternetAvailableOnDevice()) {
            Toast.makeText(this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callback paths hide the overlay again; any new exit path must do the same or the
        // screen stays blocked.
        progressContainer.setVisibility(View.VISIBLE);
        // The stored Facebook email identifies the user. Platform and token are read from getters
        // of this freshly built model rather than from PersistentManager.
        String email = PersistentManager.getFBEmail();
        RegisterUserModel registerUserModel = new RegisterUserModel();
        registerUserModel.setApp_user(new UserModel(5, email, "", "", "", ""));
        // The two GDPR flags are sent as true or left out, never as false.
        MazConnectAPIClient.getRequest()
                .signOut(registerUserModel.getPlatform(), registerUserModel.getAuth_token(), email,
                        AppConstants.APP_ID, Utils.getAndroidId(this),
                        PersistentManager.isGdprConsent() ? true : null,
                        PersistentManager.isThirdPartyGdprConsent() ? true : null)
                .enqueue(new MazConnectAPICallback<LogoutResponseModel>() {
                    @Override
                    public void onSuccess(LogoutResponseModel response) {
                        progressContainer.setVisibility(View.GONE);
                        // Only a non-null response with success set counts. Anything else leaves
                        // the user logged in here and shows the server's error text, or a generic
                        // message when that text is empty.
                        if (response != null && response.success) {
                            clearSignedOutUser(response);
                            // Reruns the visibility pass so the log-out row gives way to log-in at
                            // once.
                            updateRows();
                        } else {
                            String error = response == null ? null : response.getError();
                            Toast.makeText(SettingActivity.this, TextUtils.isEmpty(error) ? getString(R.string.screens_setting_logout_failed) : error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressContainer.setVisibility(View.GONE);
                        Toast.makeText(SettingActivity.this, TextUtils.isEmpty(error) ? getString(R.string.screens_setting_logout_failed) : error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The device side of a log-out, as MembershipFragment.callSignOutApi and
     * DatabaseMigrationUtils.callSignOutApi do it (both are private, so neither can be called
     * from here): consents, Facebook session, saved items, user id and token, purchases synced
     * for the user, the print-subscriber log-in and the BConnect session are cleared, and the
     * temporary user the server hands back takes over the meter.
     */
    private void clearSignedOutUser(LogoutResponseModel response) {
        // The consents are reset only after the sign-out request has already sent their old
        // values.
        PersistentManager.setIsGdprConsent(false);
        PersistentManager.setIsThirdPartyGdprConsent(false);
        // The Facebook SDK session is closed only when a Facebook token was stored; clearFBData
        // then wipes the stored Facebook values in either case.
        if (!AppUtils.isEmpty(PersistentManager.getFBToken())) {
            LoginManager.getInstance().logOut();
        }
        PersistentManager.clearFBData();
        // Removes the file named "Save" plus the app id from the app's private storage.
        MyApplication.getAppContext().deleteFile("Save" + AppConfig.AppId);
        GoogleAnalyaticHandler.sendLogoutEventToGA();
        // Both in-memory save lists are emptied together, and only when the save list is non-null
        // and non-empty.
        if (CachingManager.getSaveList() != null && !CachingManager.getSaveList().isEmpty()) {
            CachingManager.getSaveItemList().clear();
            CachingManager.getSaveList().clear();
        }
        PersistentManager.setUserId(0L);
        PersistentManager.setAuthToken("");
        // The purchase record kept for the user is dropped before fetchAllPurchases runs again
        // with an empty source.
        PurchaseSynUtils.savePurchasesRecord(null);
        PersistentManager.setPrintSubUserInfo("");
        PurchaseHelper.getInstance().fetchAllPurchases("");
        BConnectPreference.get().clear();
        SaveFragment.isLaunchLoginActivity = true;
        // The temporary user is stored only when the server returned a token; its id is saved as
        // text, and the meter sync is requested after both values are set.
        if (!TextUtils.isEmpty(response.getAuth_token())) {
            PersistentManager.setTempUserAuthToken(response.getAuth_token());
            PersistentManager.setTempUserId(String.valueOf(response.getUser_id()));
            MeterSynUtils.callRequestForGetMeterSyn();
        }
    }

    private void confirmDeletePdf() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.screens_setting_delete_confirm)
                .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion, the analytics event and the toast happen only after OK is
                        // pressed.
                        AppUtils.deletePdf();
                        GoogleAnalyaticHandler.logEventToGA(GoogleAnalyticConstant.DOWNLOADS, GoogleAnalyticConstant.DELETE_DOWNLOAD);
                        Toast.makeText(SettingActivity.this, R.string.screens_setting_deleted, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    /**
     * Pages are shown in the app's own web page screen.
     */
    private void openWebPage(String url) {
        // getPolicyUrl and getTermsUrl may return null, so a missing URL is ignored here rather
        // than opening an empty page.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, PrivacyWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * A mail to the address; technical support mails carry the app and device versions.
     */
    private void sendMail(String address, String subject, boolean withDeviceInfo) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // ACTION_SENDTO with a mailto URI is handled only by apps that take mailto links, and the
        // address arrives prefilled.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (withDeviceInfo) {
            // Two blank lines come first, leaving room for the user's own text. Then come the app
            // name and version, and a line with the Android release and the device's manufacturer
            // and model in brackets.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + getString(R.string.kAppName) + " " + getVersionName()
                    + "\nAndroid " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")");
        }
        // With no mail app installed the tap does nothing; calling startActivity without this
        // check would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * The consent screen; after the partner consent the third-party one follows when the feed
     * asks for it.
     */
    private void openConsent(int type) {
        Intent intent = new Intent(this, DataPrivacyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("skip", true);
        // Type 0 maps to the partner request code and every other type to the third-party one,
        // which is the code onActivityResult tests.
        startActivityForResult(intent, type == 0 ? REQUEST_CODE_PARTNER_CONSENT : REQUEST_CODE_THIRD_PARTY_CONSENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the partner screen chains on, and only when third-party data
        // exists. A cancelled partner screen or a finished third-party screen ends the flow.
        if (requestCode == REQUEST_CODE_PARTNER_CONSENT && resultCode == RESULT_OK && hasThirdPartyConsentItem()) {
            openConsent(2);
        }
    }

    /**
     * Testing options, on staging builds only: a secret unlock code, the API alerts and the
     * print-subscriber log-out.
     */
    private void showTestingOptions() {
        // Both flags are read when the dialog is built. The toggle writes the opposite of that
        // snapshot, so with alerts on, choosing item 1 turns them off.
        final boolean alertsOn = PersistentManager.isAlertTestEnableOnStaging();
        final boolean printSubActive = PurchaseHelper.getInstance().isPrintSubActive();
        // The print-subscriber log-out is a third item only while a print subscription is active,
        // so the else branch below can only be reached in that case.
        String[] options = printSubActive
                ? new String[]{getString(R.string.screens_setting_testing_secret),
                getString(alertsOn ? R.string.screens_setting_testing_alerts_on : R.string.screens_setting_testing_alerts_off),
                getString(R.string.screens_setting_testing_print_logout)}
                : new String[]{getString(R.string.screens_setting_testing_secret),
                getString(alertsOn ? R.string.screens_setting_testing_alerts_on : R.string.screens_setting_testing_alerts_off)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_testing_options)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            askSecretCode();
                        } else if (which == 1) {
                            PersistentManager.setIsAlertTestEnableOnStaging(!alertsOn);
                        } else {
                            PurchaseHelper.getInstance().logOutPrintSub();
                        }
                    }
                })
                .show();
    }

    private void askSecretCode() {
        // A single-line field built in code serves as the dialog's body.
        final EditText codeText = new EditText(this);
        codeText.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.screens_setting_testing_secret)
                .setView(codeText)
                .setPositiveButton(R.string.screens_setting_unlock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, and a blank code sends no request.
                        String code = codeText.getText().toString().trim();
                        if (!TextUtils.isEmpty(code)) {
                            new SecretUnlockRequest(SettingActivity.this, code, true).execute();
                        }
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    private GdprData getGdprDataOrNull() {
        GdprData gdprData = CachingManager.getGdprData();
        // Returns null when there is no GDPR data or it has no privacy section, so the callers can
        // call getPrivacy() without their own null check.
        return gdprData == null || gdprData.getPrivacy() == null ? null : gdprData;
    }

    /**
     * Partner and third-party items are tested separately because the location row and
     * onActivityResult choose the screen by which of them exists.
     */
    private boolean hasPartnerConsentItem() {
        GdprData gdprData = getGdprDataOrNull();
        return gdprData != null && gdprData.getPrivacy().getPartner() != null;
    }

    private boolean hasThirdPartyConsentItem() {
        GdprData gdprData = getGdprDataOrNull();
        return gdprData != null && gdprData.getPrivacy().getThird_party() != null;
    }

    /**
     * The country of the mobile network, else of the SIM, else of the device's locale, with its
     * continent, e.g. "France (Europe)".
     */
    private String getLocationText() {
        String countryCode = null;
        // The telephony service may be missing, which skips straight to the locale fallback; an
        // empty network country falls back to the SIM's.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            countryCode = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        // Telephony returns lowercase ISO codes, so "fr" becomes "FR". Locale.US keeps that casing
        // independent of the user's language, and new Locale("", "FR") then names the country in
        // the default locale's language.
        countryCode = countryCode.toUpperCase(Locale.US);
        String country = new Locale("", countryCode).getDisplayCountry();
        String continent = AppUtils.getContinentFromCountryCode(countryCode);
        // With no continent known for the code, only the country name is shown. Otherwise
        // underscores in the continent become spaces before changeStringCase, and the string
        // resource joins the two.
        if (continent == null) {
            return country;
        }
        return getString(R.string.screens_setting_location_value, country, AppUtils.changeStringCase(continent.replace('_', ' ')));
    }

    private String getPolicyUrl() {
        LoginUiMetaData metaData = CachingManager.getLoginUiMetaData();
        // Returns null when the login UI metadata or its unified URLs are missing; updateRows and
        // onClick treat null like an empty string.
        return metaData == null || metaData.getUnifiedLoginUrls() == null ? null : metaData.getUnifiedLoginUrls().getPolicyUrl();
    }

    private String getTermsUrl() {
        LoginUiMetaData metaData = CachingManager.getLoginUiMetaData();
        return metaData == null || metaData.getUnifiedLoginUrls() == null ? null : metaData.getUnifiedLoginUrls().getTermsUrl();
    }

    private String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null version name, or a NameNotFoundException, gives an empty string, so the
            // formatted texts never show "null".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
