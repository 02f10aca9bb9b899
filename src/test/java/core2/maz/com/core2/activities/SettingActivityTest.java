/*
 * Exercises SettingActivity against the test server: logging out, restoring purchases, deleting
 * downloaded PDFs and opening the privacy policy. setUp starts the server, enables ButterKnife
 * clicks, loads the feed and gives the device a fixed ANDROID_ID, so any read of the device id
 * returns a known value. Rows that ask before acting are tapped through tapAndConfirm, which
 * accepts the latest dialog; results are read from row visibility, toasts, PersistentManager and
 * the intents the screen starts.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.gdpr.PrivacyWebActivity;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.purchases.PurchaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen's account, restore, downloads and privacy-policy rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.enableButterKnifeClicks();
        AppFeedManager.refreshFeed(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-settings");
    }

    /**
     * Assumes the tapped row opens an AlertDialog; with no dialog, getLatestDialog gives null and
     * the getButton call throws, failing the test.
     */
    private static void tapAndConfirm(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void logOutClearsTheUserAndShowsTheLogInRowAgain() throws Exception {
        String email = "settings" + System.nanoTime() + "@example.com";
        AppTestSupport.signUp(email);
        // Kept before logout because logout empties it; the direct signOut call further down uses
        // it to check that the server ended that session.
        String token = PersistentManager.getAuthToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logIn = settings.findViewById(R.id.textViewSettingLogIn);
        View logOut = settings.findViewById(R.id.textViewSettingLogout);
        assertEquals(View.GONE, logIn.getVisibility());
        assertEquals(View.VISIBLE, logOut.getVisibility());

        // While the server can't be reached the user stays logged in and is told so.
        AppTestSupport.serverUnreachable(true);
        // The finally block brings the server back even when an assertion fails, so the remaining
        // steps and later tests can reach it.
        try {
            tapAndConfirm(settings, R.id.textViewSettingLogout);
            assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        } finally {
            AppTestSupport.serverUnreachable(false);
        }
        assertTrue(PersistentManager.isUserAuthenticationDone());
        assertEquals(View.VISIBLE, logOut.getVisibility());

        // With the server back, the second logout goes through, and the rows swap only once the
        // answer has been handled, hence waitFor.
        tapAndConfirm(settings, R.id.textViewSettingLogout);
        assertTrue(waitFor(() -> logIn.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, logOut.getVisibility());
        assertFalse(PersistentManager.isUserAuthenticationDone());
        assertEquals(0L, PersistentManager.getUserId());
        assertEquals("", PersistentManager.getAuthToken());
        // The device's temporary user takes over, and the old session has ended on the server.
        assertFalse(PersistentManager.getTempUserAuthToken().isEmpty());
        // Signing out again with the old token must get 401, which shows the first sign-out ended
        // the session on the server and not only on the device.
        assertEquals(401, MazConnectAPIClient.getRequest()
                .signOut("android_mobile", token, email, "core2app", null, null, null).execute().code());

        // The log-in row, visible again, starts LoginActivity with the from-settings flag set.
        logIn.performClick();
        idle();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_comimg_from_setting", false));
    }

    @Test
    public void restoreDeleteDownloadsAndPrivacyPolicyRows() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.restore).performClick();
        idle();
        // Restore shows its done toast even when the store has nothing to give back.
        assertEquals(settings.getString(R.string.screens_setting_restore_done), ShadowToast.getTextOfLatestToast());
        // The store stand-in owns nothing, so restoring unlocks nothing.
        assertFalse(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());

        File pdf = new File(FileManager.getFolderOnExternalDirectory("Pdfs"), "issue-1.pdf");
        // createNewFile returns false when the file already exists, so a file left by an earlier
        // run fails the test here rather than hiding a delete that did nothing.
        assertTrue(pdf.createNewFile());
        tapAndConfirm(settings, R.id.deletePdf);
        assertFalse(pdf.exists());
        assertEquals(settings.getString(R.string.screens_setting_deleted), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.textViewSettingPrivacyPolicy).performClick();
        idle();
        // The policy URL travels in the url extra; the privacy screen must load that same URL in
        // its WebView with JavaScript turned on.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.publisher.example/privacy", page.getStringExtra("url"));
        PrivacyWebActivity privacy = Robolectric.buildActivity(PrivacyWebActivity.class, page).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        assertEquals("https://www.publisher.example/privacy", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
