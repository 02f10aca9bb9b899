/*
 * Runs LoginAndRegistrationManger's Twitter log-in against the local test server with the app's
 * single-sign-on resource forced on. It then checks the stored authentication, the registration
 * analytics label and the reading spot pulled down for p1. The flag comes from SingleSignOnApp,
 * which @Config installs as the application, so every getResources call in the run sees it. The
 * other account's progress must be on the server before loginWithTwitter runs, so the sync has
 * something to download. A second test passes no cover URL to the image saver.
 */
package core2.maz.com.core2.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.GoogleAnalyticConstant;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.usersync.RememberSpot;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The single-sign-on Twitter log-in of LoginAndRegistrationManger (a build with
 * kSingleSignOn on) against the local server, and the reading progress it syncs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginAndRegistrationMangerTest.SingleSignOnApp.class)
public class LoginAndRegistrationMangerTest {

    /** The app as a build with R.bool.kSingleSignOn set to true. */
    public static class SingleSignOnApp extends MyApplication {
        /**
         * Built lazily on the first getResources call and then reused for every later caller.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Uses the base assets, metrics and configuration, so every lookup except the
                // overridden getBoolean behaves as in the base resources.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Returns true for kSingleSignOn whatever its real value; every other id
                        // falls back to the base resources' value.
                        return id == R.bool.kSingleSignOn || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void singleSignOnTwitterLogInIsRecordedAsTwitter() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // The same Twitter account read half of p1 on another device.
        String token = "tw-token-" + System.nanoTime();
        JsonNode earlier = AppTestSupport.callServer("/user_sync/api/v1/app_users", "{\"app_user\":{\"tw_auth_token\":\"" + token + "\",\"tw_auth_secret\":\"tw-secret\"}}");
        // Uploads progress p = 0.5 for p1 under the earlier user's id and auth token; this 0.5 is
        // the value the last assertion waits for.
        AppTestSupport.callServer("/user_sync/api/v1/app_users/" + earlier.get("user_id") + "/item_views", "{\"auth_token\":\"" + earlier.get("auth_token").asText()
                + "\",\"items\":{\"p1\":{\"p\":\"0.5\",\"t\":\"4.0\",\"type\":\"pdf\"}}}");
        LoginAndRegistrationManger.loginWithTwitter(token, "tw-secret");

        assertTrue(PersistentManager.isUserAuthenticationDone());
        assertTrue(PersistentManager.getUserId() > 0);
        String label = null;
        // Keeps overwriting the label, so it ends up holding the label of the last registration
        // event.
        for (GoogleAnalyaticHandler.Event event : GoogleAnalyaticHandler.getRecentEvents()) {
            if (GoogleAnalyticConstant.REGISTERATION.equals(event.category)) {
                label = event.label;
            }
        }
        // The registration event names the way in (not always "facebook").
        assertEquals("twitter", label);
        // Nothing was read here: the empty upload is accepted and the server's spot comes down.
        Menu p1 = AppFeedManager.getItem("p1");
        // waitFor gives the spot time to arrive after loginWithTwitter returns.
        assertTrue(AppTestSupport.waitFor(() -> RememberSpot.getInstance(MyApplication.getAppContext()).getPercentage(p1) == 0.5));
    }

    @Test
    public void aSavedItemWithoutACoverSavesNoImage() throws Exception {
        // Covers both a null and an empty URL; neither call may leave a file named nocover.
        LoginAndRegistrationManger.downloadAndSaveImage(null, "nocover");
        LoginAndRegistrationManger.downloadAndSaveImage("", "nocover");
        assertFalse(FileManager.isFileExist("nocover"));
    }
}
