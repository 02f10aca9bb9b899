/*
 * Drives PrintSubActivity under Robolectric, from the login screen's subscriber rows through the
 * form and its answer dialog to the result handed back to LoginActivity. setUp seeds the print
 * subscribers, turns on ButterKnife click binding and loads the feed before any screen is built.
 * Each test chains the helpers in a fixed order: loginScreen, then printForm, then type and done,
 * then answer to dismiss the dialog. Outcomes are read from PersistentManager and
 * PurchaseSynUtils, and from a fresh login call to the server that shows whether the credentials
 * were linked to the app user.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * PrintSubActivity's forms (one per subscriber log-in type of the feed) checked against
 * the publisher's subscribers on the local server, and the credentials linked to the app user.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintSubActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.addPrintSubscribers();
        AppTestSupport.enableButterKnifeClicks();
        AppFeedManager.refreshFeed(false);
        // Both consents are given, so the done button submits at once; only
        // typeSixResubmissionReadsItsOwnPasswordField clears first-party consent, to reach the
        // consent screen instead.
        PersistentManager.setIsGdprConsent(true);
        PersistentManager.setIsThirdPartyGdprConsent(true);
    }

    /**
     * Starts LoginActivity the way the app does: a bare host activity calls
     * AppUtils.launchLoginActivity, and the intent it started is taken from the host's shadow and
     * built into a real LoginActivity, so the launcher's extras reach the screen.
     */
    private static LoginActivity loginScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.launchLoginActivity(host, true, false);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Set by printForm and kept after it returns, because the first test must hand this same
     * intent to receiveResult so that LoginActivity matches the result to its request.
     */
    private Intent printIntent;

    /** The print form of subscriber row `row`, opened by tapping that row on the login screen. */
    private PrintSubActivity printForm(LoginActivity login, int row) {
        ((ViewGroup) login.findViewById(R.id.listViewLoginOptions)).getChildAt(row).performClick();
        // The started intent must carry the tapped row's index as its type extra, so row 0 gives
        // type 0 and row 4 gives type 4; the check runs before the form is built.
        printIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(row, printIntent.getIntExtra("type", -1));
        return Robolectric.buildActivity(PrintSubActivity.class, printIntent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the right-hand button and then idles, so work posted by the click has run before the
     * caller looks for a dialog or a field error.
     */
    private static void done(PrintSubActivity form) {
        form.findViewById(R.id.printSubRightButton).performClick();
        idle();
    }

    /** Waits for the answer dialog, checks its title and taps its Ok. */
    private static void answer(String title) throws InterruptedException {
        // The check may answer later, so waitFor polls until the latest dialog is an AlertDialog
        // that is showing; a dismissed earlier dialog fails the isShowing part.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Resetting clears the latest dialog, so a second answer call in the same test waits for
        // the new dialog instead of matching the one just closed.
        ShadowDialog.reset();
    }

    /**
     * Logs in through the API client directly, bypassing the UI, so a test can read what the
     * server now holds for the user; execute runs the call synchronously and body is null on an
     * error response.
     */
    private static LoginResponseModel signIn(String email, String password) throws Exception {
        RegisterUserModel request = new RegisterUserModel();
        request.setApp_user(new UserModel(0, email, password, "", "", ""));
        return MazConnectAPIClient.getRequest().loginUser(request).execute().body();
    }

    @Test
    public void subscriberChecksInThenRegistersAndTheCredentialsAreLinked() throws Exception {
        LoginActivity login = loginScreen();
        PrintSubActivity form = printForm(login, 0);
        // Row 0's form takes an account number and a ZIP code; the test expects these to match a
        // subscriber seeded in setUp.
        type(form, R.id.accNum, "100200");
        type(form, R.id.zipCode1, "10001");
        done(form);
        answer("Welcome, Ada");

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Success is stored in three places: the active flag, the all-access value, and the saved
        // user info that still holds the account number until it is linked.
        assertTrue(PurchaseSynUtils.isPrintSubActive());
        assertTrue(PersistentManager.getPrintSubAllAccessValue());
        assertTrue(PersistentManager.getPrintSubUserInfo().contains("100200"));

        // Back on the login screen, a subscriber who is not signed in is sent to register.
        shadowOf(login).receiveResult(printIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(login.isFinishing());
        Intent wall = shadowOf(login).getNextStartedActivity();
        assertTrue(wall.getBooleanExtra("isRegistrationWall", false));
        LoginActivity register = Robolectric.buildActivity(LoginActivity.class, wall).setup().get();
        // nanoTime makes the address new on every run, so registration never meets an account that
        // an earlier run left on the server.
        String email = "subscriber" + System.nanoTime() + "@example.com";
        type(register, R.id.editTextLoginEmail, email);
        type(register, R.id.editTextLoginPassword, "secret1");
        register.findViewById(R.id.textViewCreateAccount).performClick();
        // Registration goes through the server, and the screen finishes only once it has answered,
        // hence waitFor.
        assertTrue(waitFor(register::isFinishing));

        // The stored credentials are linked to the new user, then forgotten on the device.
        assertTrue(waitFor(() -> PersistentManager.getPrintSubUserInfo().isEmpty()));
        // Logging in again shows the server side of the link: the unified login flag and the
        // subscriber data of the account number used above.
        LoginResponseModel again = signIn(email, "secret1");
        assertTrue(again.isUnified_login());
        assertEquals("PS-1001", again.getSubscriberdata().getMember_id());
    }

    @Test
    public void signedInUserLinksCredentialsAndUnknownOnesAreRefused() throws Exception {
        // The user signs up before the form opens, so a successful check links the credentials at
        // once and no register step follows.
        String email = "linked" + System.nanoTime() + "@example.com";
        AppTestSupport.signUp(email);
        PrintSubActivity form = printForm(loginScreen(), 1);
        type(form, R.id.email2, "reader@print.example");
        type(form, R.id.zipCode2, "99999");
        done(form);
        // A wrong ZIP code gets the not-found dialog and leaves the form open with nothing active,
        // so the same form can be retried below.
        answer("Subscription not found");
        assertFalse(form.isFinishing());
        assertFalse(PurchaseSynUtils.isPrintSubActive());

        // Only the ZIP field is retyped; the email from the first try is still in the form.
        type(form, R.id.zipCode2, "10001");
        done(form);
        answer("Welcome, Ada");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(PurchaseSynUtils.isPrintSubActive());
        // Uses the password the test expects signUp to have set; the member id shows the link was
        // made on the server.
        assertEquals("PS-1001", signIn(email, "secret1").getSubscriberdata().getMember_id());
    }

    @Test
    public void emptyAddress2IsMarkedOnItsOwnField() {
        PrintSubActivity form = printForm(loginScreen(), 2);
        // Every field of row 2's form except address2 is filled, so address2 is the only field
        // left to fail the check.
        int[] fields = {R.id.firstName, R.id.lastName, R.id.address1, R.id.city, R.id.state, R.id.zipCode, R.id.email3};
        String[] values = {"Ada", "Reader", "1 Main Street", "Springfield", "NY", "10001", "reader@print.example"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        EditText address2 = form.findViewById(R.id.address2);
        EditText city = form.findViewById(R.id.city);
        // The done button's check, then the submit that follows the consent screen.
        done(form);
        assertNotNull(address2.getError());
        assertNull(city.getError());
        // The error is cleared before doneCalled, so the next assertion proves doneCalled marks
        // the field itself rather than seeing the mark left by the button.
        address2.setError(null);
        form.doneCalled();
        assertNotNull(address2.getError());
        assertNull(city.getError());
        // Either check stops the submit, so the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void typeSixResubmissionReadsItsOwnPasswordField() throws Exception {
        PersistentManager.setIsGdprConsent(false);
        PrintSubActivity form = printForm(loginScreen(), 4);
        type(form, R.id.email, "reader@print.example");
        // password6 belongs to this form alone; the resubmit must read it for the check to pass.
        type(form, R.id.password6, "printpass");
        done(form);
        // Without consent the done button opens the consent screen first.
        assertEquals(616, shadowOf(form).getNextStartedActivityForResult().requestCode);
        // Any other screen's answer resubmits the type 6 form as it stands.
        form.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        answer("Welcome, Ada");
        assertTrue(form.isFinishing());
        assertTrue(PurchaseSynUtils.isPrintSubActive());
    }
}
