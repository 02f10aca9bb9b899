/*
 * Tests the account screens by building LoginActivity from the exact intent
 * AppUtils.launchLoginActivity starts, typing into its fields and tapping its views. The checks
 * cover the JSON bodies the shared local server received, the state stored in PersistentManager or
 * BConnectPreference, and the dialogs and toasts shown. Network work is asynchronous, so results
 * are polled with waitFor. When consent flags are not set first, the login screen opens
 * DataPrivacyActivity, and agreeToConsent completes that screen and feeds its result back to
 * continue. Tests that switch servers or variants through system properties restore them in
 * finally, and emails carry a nanoTime suffix so accounts never clash on the shared server.
 */
package core2.maz.com.core2.login;

import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.apiclient.BConnectAPIClient;
import core2.maz.com.core2.activities.ForgotPasswordActivity;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.requestmodel.Info;
import core2.maz.com.core2.requestmodel.LoginUser;
import core2.maz.com.core2.responsemodel.BBLoginResponse;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Accounts: LoginActivity with LoginPresenter against the local server (and as
 * the BConnect variant); Facebook and Twitter only as far as their SDKs run here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Base path of the user-sync endpoints; sign_in, password and a user's item_views are appended
     * to it.
     */
    private static final String USERS = "/user_sync/api/v1/app_users";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Enables the click handlers bound through ButterKnife, which the taps in these tests rely
        // on.
        AppTestSupport.enableButterKnifeClicks();
        AppFeedManager.refreshFeed(false);
    }

    /** The screen a first save opens (AppUtils.launchLoginActivity), with the intent it builds. */
    private LoginActivity firstSaveScreen() {
        // A plain host activity records the intent launchLoginActivity starts, so LoginActivity is
        // built exactly as the app would open it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.launchLoginActivity(host, true, false);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String register(String name) throws Exception {
        // The nanoTime suffix makes each registered email unique on the shared server.
        String email = name + System.nanoTime() + "@example.com";
        RegisterUserModel known = new RegisterUserModel();
        known.setApp_user(new UserModel(1, email, "secret1", "", "", ""));
        // The account is registered straight through the API with a synchronous call, bypassing
        // the screen under test.
        MazConnectAPIClient.getRequest().registerUser(known).execute();
        return email;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test checks its effects.
        idle();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Agrees on the consent screen the login screen opened, and hands its answer back. */
    private static void agreeToConsent(LoginActivity login, int expectedType) {
        // The consent screen must have been the last activity the login screen started; its type
        // extra says which consent is asked.
        Intent consent = shadowOf(login).getNextStartedActivity();
        assertEquals(DataPrivacyActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(expectedType, consent.getIntExtra("type", -1));
        DataPrivacyActivity privacy = Robolectric.buildActivity(DataPrivacyActivity.class, consent).setup().get();
        ((CheckBox) privacy.findViewById(R.id.privacyAgree)).setChecked(true);
        tap(privacy, R.id.privacySubmit);
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        // Hands the consent screen's result back to the login screen as its activity result, which
        // lets the interrupted sign-up or log-in go on.
        shadowOf(login).receiveResult(consent, Activity.RESULT_OK, shadowOf(privacy).getResultIntent());
    }

    @Test
    public void signUpThenLogInByEmailSendsTheConsentAndStoresTheUser() throws Exception {
        String email = "reader" + System.nanoTime() + "@example.com";
        LoginActivity signUp = firstSaveScreen();
        // The email is typed with spaces around it; the body sent to the server must carry it
        // trimmed.
        type(signUp, R.id.editTextLoginEmail, " " + email + " ");
        type(signUp, R.id.editTextLoginPassword, "secret1");
        tap(signUp, R.id.textViewCreateAccount);
        // Nothing is sent before the partner consent: the consent screen opens instead.
        agreeToConsent(signUp, 0);

        // Sign-up finishes asynchronously once the server answers, so the test waits for the
        // screen to finish.
        assertTrue(waitFor(signUp::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // No position was passed in, so the caller gets no result intent.
        assertNull(shadowOf(signUp).getResultIntent());
        JsonNode sent = AppTestSupport.server().lastBody("POST", USERS).path("app_user");
        assertEquals(email, sent.path("email").asText());
        assertTrue(sent.path("gdpr").path("partner").asBoolean());
        // Only the partner consent was asked at sign-up, so the body has no third_party key at
        // all.
        assertFalse(sent.path("gdpr").has("third_party"));
        assertTrue(PersistentManager.isUserAuthenticationDone());
        assertEquals(email, PersistentManager.getFBEmail());
        long userId = PersistentManager.getUserId();
        assertNotEquals(0L, userId);

        // A log-in also needs the third-party consent while the feed offers print subscriptions.
        PersistentManager.setIsUserAuthenticationDone(false);
        PersistentManager.setAuthToken("");
        LoginActivity logIn = firstSaveScreen();
        // Switches the screen from sign-up to log-in before the fields are filled.
        tap(logIn, R.id.textViewHaveAccount);
        type(logIn, R.id.editTextLoginEmail, email);
        type(logIn, R.id.editTextLoginPassword, "secret1");
        tap(logIn, R.id.textViewLogInWithEmail);
        // At log-in, consent type 2 is asked as well, and both answers go into the sign_in body.
        agreeToConsent(logIn, 2);

        assertTrue(waitFor(logIn::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(logIn).getResultCode());
        JsonNode gdpr = AppTestSupport.server().lastBody("POST", USERS + "/sign_in").path("app_user").path("gdpr");
        assertTrue(gdpr.path("partner").asBoolean() && gdpr.path("third_party").asBoolean());
        // Logging in to the same account stores the same user id the sign-up stored.
        assertEquals(userId, PersistentManager.getUserId());
        assertTrue(PersistentManager.isUserAuthenticationDone());
    }

    @Test
    public void aLogInSendsTheSpotsReadHereAndBringsTheServersOnes() throws Exception {
        // With both consents already stored, no consent screen interrupts the log-in.
        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
        String email = "spots" + System.nanoTime() + "@example.com";
        // The account read half of p1 on another device; here a quarter of v1 was played.
        JsonNode other = AppTestSupport.callServer(USERS, "{\"app_user\":{\"email\":\"" + email + "\",\"password\":\"secret1\"}}");
        String views = USERS + "/" + other.get("user_id") + "/item_views";
        String token = other.get("auth_token").asText();
        // Stores on the server that half of p1, a PDF, has been read.
        AppTestSupport.callServer(views, "{\"auth_token\":\"" + token + "\",\"items\":{\"p1\":{\"p\":\"0.5\",\"t\":\"4.0\",\"type\":\"pdf\"}}}");
        RememberSpot spots = RememberSpot.getInstance(RuntimeEnvironment.getApplication());
        // 15 of 60 played on v1 here, which is the 0.25 the server must hold after the log-in.
        spots.setRememberSpotForItem(AppFeedManager.getItem("v1"), 15, 60, null);

        LoginActivity login = firstSaveScreen();
        tap(login, R.id.textViewHaveAccount);
        type(login, R.id.editTextLoginEmail, email);
        type(login, R.id.editTextLoginPassword, "secret1");
        tap(login, R.id.textViewLogInWithEmail);

        // After the log-in the server's 0.5 for p1 has been merged into this device's spots.
        assertTrue(waitFor(() -> spots.getPercentage(AppFeedManager.getItem("p1")) == 0.5));
        assertEquals("0.25", AppTestSupport.callServer(views + "?auth_token=" + token, null).path("progress").path("v1").path("p").asText());
    }

    @Test
    public void logInErrorsAreShownAndTheScreenStays() throws Exception {
        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
        String email = register("known");

        LoginActivity login = firstSaveScreen();
        tap(login, R.id.textViewHaveAccount);
        // Email, password, and the message: ValidationManager's checks, then the server's refusals.
        Object[][] checks = {{"", "secret1", R.string.validation_blank_field_email},
                {"reader@example", "secret1", R.string.validation_invalid_email_msg},
                {email, "", R.string.validation_blank_field_password}, {email, "abc", R.string.validation_password},
                {email, "wrong-password", null}, {"nobody" + System.nanoTime() + "@example.com", "secret1", null},
                {"nobody" + System.nanoTime() + "@mail.my-isp.example", "secret1", null}};
        for (Object[] check : checks) {
            // Reset so the latest toast can only come from this attempt.
            ShadowToast.reset();
            type(login, R.id.editTextLoginEmail, (String) check[0]);
            type(login, R.id.editTextLoginPassword, (String) check[1]);
            tap(login, R.id.textViewLogInWithEmail);
            if (check[2] != null) {
                assertEquals(login.getString((Integer) check[2]), dialogMessage());
                // Dismissed so the next row's dialog is the latest one read.
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
                assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
            }
        }
        // None of the attempts finished the screen or stored a logged-in user.
        assertFalse(login.isFinishing());
        assertFalse(PersistentManager.isUserAuthenticationDone());
    }

    @Test
    public void anEmptyLogInAnswerIsAFailureAndTheScreenStays() throws Exception {
        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
        // A server that answers every call with 200 and an empty (null) body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("null".getBytes());
            exchange.close();
        });
        empty.start();
        // The login screen is built while the property still points at the shared server; only the
        // log-in itself goes to the empty one.
        LoginActivity login = firstSaveScreen();
        System.setProperty("core2.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            tap(login, R.id.textViewHaveAccount);
            type(login, R.id.editTextLoginEmail, "reader@example.com");
            type(login, R.id.editTextLoginPassword, "secret1");
            ShadowToast.reset();
            tap(login, R.id.textViewLogInWithEmail);
            // The toast is awaited inside try so the shared server is restored only after the
            // empty answer has been handled.
            assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        } finally {
            System.setProperty("core2.server", AppTestSupport.server().baseUrl());
            empty.stop(0);
        }
        assertEquals("Some error occurred", ShadowToast.getTextOfLatestToast());
        // After the failure no progress dialog is left on the presenter.
        assertNull(login.loginPresenter.dialog);
        assertFalse(login.isFinishing());
        assertFalse(PersistentManager.isUserAuthenticationDone());
    }

    @Test
    public void forgotPasswordOpensTheFeedsPageOrSendsTheReset() throws Exception {
        String email = register("forgot");
        LoginActivity login = firstSaveScreen();
        tap(login, R.id.textViewHaveAccount);
        // The feed names a reset web page, so the link opens it in the browser.
        String page = "https://www.publisher.example/forgot";
        // A fake browser is registered for ACTION_VIEW on the reset page so the link's intent can
        // be resolved and started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.packageName = browser.activityInfo.applicationInfo.packageName = "org.example.browser";
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        tap(login, R.id.textViewEmailForgotPassword);
        assertEquals(page, shadowOf(login).getNextStartedActivity().getDataString());

        // Without such a page it opens the reset screen (type 1) with the typed email.
        Intent intent = new Intent(login, ForgotPasswordActivity.class).putExtra("emailText", email).putExtra("resetPasswordType", 1);
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        tap(reset, R.id.forgotSubmit);
        assertTrue(waitFor(reset::isFinishing));
        // The reset request's body to the password endpoint carries the typed email.
        assertEquals(email, AppTestSupport.server().lastBody("POST", USERS + "/password").path("app_user").path("email").asText());
        // The reset screen's result is handed to the login screen, which then shows the sent
        // message naming the email.
        login.onActivityResult(751, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertEquals(login.getString(R.string.screens_forgot_sent_message, email), dialogMessage());
    }

    @Test
    public void skipOnAFirstSaveAnswersTheCallersPosition() {
        // The intent BaseActivity.launchLoginActivity builds for a save tap on row 3.
        Bundle extras = new Bundle();
        extras.putBoolean("isFirstSave", true);
        extras.putInt("position", 3);
        extras.putString("identifier", "a3");
        extras.putString("event_type", "shave_click");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtras(extras)).setup().get();
        idle();
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().findItem(R.id.skip).getActionView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        // The result carries the caller's position from the extras, 3, together with the skipped
        // flag.
        assertEquals(3, result.getIntExtra("position", -1));
        assertTrue(result.getBooleanExtra("is_skipped_pressed", false));
        assertTrue(PersistentManager.getTempSkip());
    }

    @Test
    public void theBConnectVariantLogsInThroughBConnectAndShowsItsRefusal() throws Exception {
        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
        String email = "bconnect" + System.nanoTime() + "@example.com";
        Info info = new Info();
        info.setEmail(email);
        info.setPassword("pw");
        LoginUser account = new LoginUser();
        account.setInfo(info);
        // The account is created directly through the BConnect API, and its answer gives the user
        // id expected after the log-in.
        BBLoginResponse created = BConnectAPIClient.getRequest().userCreate(account).execute().body();
        // The core2.bconnect property switches LoginActivity to the BConnect variant; it is
        // cleared in finally.
        System.setProperty("core2.bconnect", "true");
        try {
            LoginActivity login = firstSaveScreen();
            tap(login, R.id.textViewHaveAccount);
            type(login, R.id.editTextLoginEmail, email);
            type(login, R.id.editTextLoginPassword, "other");
            tap(login, R.id.textViewLogInWithEmail);
            // A wrong password gives an AlertDialog with the refusal, not a toast, and leaves the
            // BConnect login flag false.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogMessage().equals("Invalid email or password")));
            assertFalse(BConnectPreference.get().getBConnectIsLogin());
            ShadowDialog.getLatestDialog().dismiss();

            type(login, R.id.editTextLoginPassword, "pw");
            tap(login, R.id.textViewLogInWithEmail);
            // With the right password, the BConnect login flag becomes true and the stored user id
            // matches the created account.
            assertTrue(waitFor(() -> BConnectPreference.get().getBConnectIsLogin()));
            assertEquals(created.getUserId(), BConnectPreference.get().getUserId());
        } finally {
            System.clearProperty("core2.bconnect");
        }
    }

    @Test
    public void facebookAsksForConsentThenHandsOverAndTwittersFailureIsReported() {
        LoginActivity login = firstSaveScreen();
        tap(login, R.id.linLay_facebook);
        Intent consent = shadowOf(login).getNextStartedActivity();
        assertEquals(DataPrivacyActivity.class.getName(), consent.getComponent().getClassName());
        // Without stored consents, Facebook first asks for consent type 0, the same type as
        // sign-up.
        assertEquals(0, consent.getIntExtra("type", -1));

        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
        // With consent the log-in goes to Facebook's own screen.
        tap(login, R.id.linLay_facebook);
        // With both consents stored, the tap goes straight to Facebook's own activity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The Twitter failure is only printed to standard error, so it is captured here and the
        // stream is restored in finally.
        System.setErr(new PrintStream(printed, true));
        try {
            tap(login, R.id.linLay_twitter);
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("Authorize failed"));
        // After the failure no progress dialog is left and the screen stays open.
        assertNull(login.loginPresenter.dialog);
        assertFalse(login.isFinishing());
    }
}
