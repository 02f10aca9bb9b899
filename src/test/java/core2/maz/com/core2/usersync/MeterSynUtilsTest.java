/*
 * Checks the round trip of a feed's timed-access state through the server's meters endpoint for a
 * newly signed-up user. Setting a local value uploads it, converting milliseconds to whole
 * seconds. A value written on the server and pulled with callRequestForGetMeterSyn comes back
 * converted from seconds to milliseconds, and zero becomes Constant.EXPIRED.
 */
package core2.maz.com.core2.usersync;

import static core2.maz.com.core2.AppTestSupport.callServer;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The timed-access state of a feed (PersistentManager.getFeedUnLockedTime: "",
 * "Locked", "Expired" or milliseconds left) kept in the user's feed_time meter on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterSynUtilsTest {

    @Test
    public void timeLeftGoesToTheServerInSecondsAndComesBackInMilliseconds() throws Exception {
        // nanoTime makes the address unique per run, so signUp makes a fresh user whose meters
        // start empty.
        LoginResponseModel user = signUp("timed" + System.nanoTime() + "@example.com");
        String meters = "/user_sync/api/v1/app_users/" + user.getUser_id() + "/meters";
        String auth = "auth_token=" + user.getAuth_token();

        // A reader paused the countdown with 12 s left.
        PersistentManager.setFeedUnLockedTime("news", "12000");
        // 12000 ms reaches the server as the string "12". waitFor polls because the upload happens
        // in the background.
        assertTrue(waitFor(() -> "[{\"news\":\"12\"}]".equals(callServer(meters + "?" + auth, null).path("meters").path("time").toString())));

        // On another device the time ran out (0) and another feed has 45 s left.
        callServer(meters, "{\"auth_token\":\"" + user.getAuth_token()
                + "\",\"meters\":{\"type\":\"feed_time\",\"time\":[{\"news\":\"0\"},{\"features\":\"45\"}]}}");
        MeterSynUtils.callRequestForGetMeterSyn();
        assertTrue(waitFor(() -> Constant.EXPIRED.equals(PersistentManager.getFeedUnLockedTime("news"))));
        // Read without waiting: the wait for news above already saw the same download, which wrote
        // features as 45 s times 1000.
        assertEquals("45000", PersistentManager.getFeedUnLockedTime("features"));
    }
}
