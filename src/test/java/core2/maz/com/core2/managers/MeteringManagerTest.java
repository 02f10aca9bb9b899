/*
 * Exercises MeteringManager against the local server and its feed. It covers when the free-view
 * period starts, when resetDate clears the count both locally and on the server, and which news
 * items getPostListOfMenuItem lets a reader swipe to under the view limit. loadFeed starts the
 * server and refreshes the feed before each test. Expected dates are built by daysAgo relative to
 * today, in the dd/MMM/yyyy form that getFreeViewedCountStartingDate is compared against.
 */
package core2.maz.com.core2.managers;

import static core2.maz.com.core2.AppTestSupport.callServer;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The meter's period (resetAfter 30 days) and the pages a metered reader may swipe to. */
@RunWith(RobolectricTestRunner.class)
public class MeteringManagerTest {

    @Before
    public void loadFeed() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
    }

    /**
     * daysAgo(0) gives today's date, which is what the first view stores as the period start.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd/MMM/yyyy").format(day.getTime());
    }

    @Test
    public void theMeterStartsAgainTheDayAfterResetAfterDaysHereAndOnTheServer() throws Exception {
        // Signing up provides the user id and auth token that the meters endpoint needs.
        LoginResponseModel user = signUp("period" + System.nanoTime() + "@example.com");
        String meters = "/user_sync/api/v1/app_users/" + user.getUser_id() + "/meters?auth_token=" + user.getAuth_token();
        // The first view sets the period start to today and is uploaded as a single view.
        MeteringManager.updateViewCount("a2", null);
        assertEquals(daysAgo(0), PersistentManager.getFreeViewedCountStartingDate());
        // waitFor polls because the upload completes after updateViewCount returns.
        assertTrue(waitFor(() -> callServer(meters, null).path("meters").path("views").size() == 1));

        // A start exactly 30 days ago is still inside the period, so the count is kept: one of
        // three free views is spent and two remain.
        PersistentManager.setFreeViewedStartingDate(daysAgo(30));
        MeteringManager.resetDate(RuntimeEnvironment.getApplication());
        assertEquals(2, MeteringManager.getRemaningFreeAccessCount());

        // A start 31 days ago is past resetAfter (30), so resetDate drops the local view map and
        // the server's views, and all three free views come back.
        PersistentManager.setFreeViewedStartingDate(daysAgo(31));
        MeteringManager.resetDate(RuntimeEnvironment.getApplication());
        assertNull(MeteringManager.getViewCountObject());
        assertEquals(3, MeteringManager.getRemaningFreeAccessCount());
        assertTrue(waitFor(() -> callServer(meters, null).path("meters").path("views").size() == 0));

        // The next view starts the new period today.
        MeteringManager.updateViewCount("img1", null);
        assertEquals(daysAgo(0), PersistentManager.getFreeViewedCountStartingDate());
    }

    @Test
    public void aMeteredReaderSwipesOnlyAmongTheItemsTheMeterStillAllows() throws Exception {
        // One view (a2) is spent before signing in.
        MeteringManager.updateViewCount("a2", null);
        // Not signed in, registerAfter (2) views: the one read and the tapped one.
        assertEquals(Arrays.asList("a1", "a2"), pages(0));
        assertEquals(Arrays.asList("a2", "img1"), pages(2));

        // Signed in, freeViews (3); views spent in other sections count too.
        signUp("swipe" + System.nanoTime() + "@example.com");
        assertEquals(Arrays.asList("a1", "a2", "img1"), pages(0));
        HashMap<String, Integer> views = MeteringManager.getViewCountObject();
        // With a2 and v1 spent, only one of three free views is left, so from position 2 the list
        // narrows to the already-read a2 and the tapped img1.
        views.put("v1", 1);
        MeteringManager.setViewCountObject(views);
        assertEquals(Arrays.asList("a2", "img1"), pages(2));
    }

    /** The News pages the reader opened at position may swipe to (BaseActivity.handleClickEvent). */
    private static List<String> pages(int position) {
        // Collects identifiers only, so the assertions compare ordered lists of ids.
        List<String> identifiers = new ArrayList<>();
        for (Menu menu : MeteringManager.getPostListOfMenuItem(AppFeedManager.getMenus("news"), position)) {
            identifiers.add(menu.getIdentifier());
        }
        return identifiers;
    }
}
