/*
 * Calls the BConnect server through the same client and callback the app uses and checks what
 * reaches onSuccess or onError. answer() enqueues a call, polls until the callback has stored a
 * result and returns it. Error results are turned into strings, so a test can compare them to the
 * server's message. setUp registers print subscribers on the test server and builds a plain
 * activity for the callback to use.
 */
package core2.maz.com.core2.apiclient;

import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.requestmodel.Info;
import core2.maz.com.core2.requestmodel.LoginUser;
import core2.maz.com.core2.responsemodel.BBLoginResponse;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;

/**
 * The BConnect variant's calls that LoginActivityTest does not make through the screens
 * (Twitter, print subscriptions, refusals) as LoginPresenter, PrintSubActivity and AppUtils make
 * them, through BConnectAPIClient and BConnectAPICallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BConnectAPIClientTest {

    /**
     * The context handed to every BConnectAPICallback; it is rebuilt for each test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        AppTestSupport.addPrintSubscribers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Enqueues the call with the app's callback; the answer, or "error: " and the error text. */
    private <T> Object answer(Call<T> call) throws InterruptedException {
        // The callback may run on another thread, so the result is handed over through an atomic
        // reference that waitFor polls.
        AtomicReference<Object> answer = new AtomicReference<>();
        call.enqueue(new BConnectAPICallback<T>(activity) {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onError(String error) {
                answer.set("error: " + error);
            }
        });
        // Fails the test if neither onSuccess nor onError was called within waitFor's limit.
        assertTrue(waitFor(() -> answer.get() != null));
        return answer.get();
    }

    /**
     * Email and password are used for email accounts, token and secret for Twitter accounts; the
     * fields not needed are passed as null.
     */
    private static LoginUser user(String email, String password, String token, String secret) {
        Info info = new Info();
        info.setEmail(email);
        info.setPassword(password);
        info.setToken(token);
        info.setTwitterSecret(secret);
        LoginUser user = new LoginUser();
        user.setInfo(info);
        return user;
    }

    /**
     * A print subscription checked against the account number and postal code the test server's
     * print subscribers hold.
     */
    private static AddSubscriptionModel printSubscription(String account, String zip) {
        AddSubscriptionModel model = new AddSubscriptionModel();
        model.setProvider("QSS");
        model.setType("PRINT");
        model.setSubscriptionId(account);
        model.setPostalCode(zip);
        return model;
    }

    @Test
    public void accountsAndAPrintSubscription() throws Exception {
        // nanoTime makes each run's email new, so creating the account never collides with one
        // left on the server by an earlier run.
        String email = "bb" + System.nanoTime() + "@example.com";
        BBLoginResponse created = (BBLoginResponse) answer(BConnectAPIClient.getRequest().userCreate(user(email, "pw", null, null)));
        BBLoginResponse twitter = (BBLoginResponse) answer(BConnectAPIClient.getRequest().userTwitterLogin(user(null, null, "tw" + email, "s")));
        // A Twitter login with a different token creates a second account rather than reusing the
        // email account.
        assertNotEquals(created.getUserId(), twitter.getUserId());

        // Kept as LoginActivity.saveUserData keeps it, then validated and added as PrintSubActivity does.
        BConnectPreference preference = BConnectPreference.get();
        preference.setUserKey(created.getUserKey());
        preference.setUserId(created.getUserId());
        preference.setBConnectIsLogin(true);
        AddSubscriptionModel print = printSubscription("100200", "10001");
        // The validation answer is only checked through its string form, which must report
        // valid=true.
        assertTrue(answer(BConnectAPIClient.getRequest().validateUserSubscriptions(print)).toString().contains("valid=true"));
        answer(BConnectAPIClient.getRequest().addUserSubscriptions(preference.getUserKey(), preference.getUserId(), print));
        // getSub runs its own request and sets the active-subscription flag later, so the test
        // polls for it.
        AppUtils.getSub(activity, print);
        assertTrue(waitFor(preference::getIsActiveSub));
    }

    @Test
    public void refusalsAndAnUnreachableServerReachOnError() throws Exception {
        String email = "bb" + System.nanoTime() + "@example.com";
        BBLoginResponse created = (BBLoginResponse) answer(BConnectAPIClient.getRequest().userCreate(user(email, "pw", null, null)));
        // The server's refusal text is passed through to onError as it is, behind the "error: "
        // prefix added by answer().
        assertEquals("error: No print subscription matches these details",
                answer(BConnectAPIClient.getRequest().validateUserSubscriptions(printSubscription("999999", null))));
        assertEquals("error: Invalid user key", answer(BConnectAPIClient.getRequest()
                .addUserSubscriptions("not-the-key", created.getUserId(), printSubscription("100200", "10001"))));

        // Restored in finally so a failed assertion cannot leave later tests without a server.
        AppTestSupport.serverUnreachable(true);
        try {
            // With the server unreachable the callback reports the app's no-internet message, not
            // the network exception.
            assertEquals("error: " + activity.getString(R.string.no_internet_msg),
                    answer(BConnectAPIClient.getRequest().userLoginEmail(user(email, "pw", null, null))));
        } finally {
            AppTestSupport.serverUnreachable(false);
        }
    }
}
