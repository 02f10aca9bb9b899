/*
 * Runs RefreshFeedService's work directly and checks that it loads the feed from the local server
 * into CachingManager and AppFeedManager. It also checks that the static isIntentServiceRunning
 * flag stays set after the work and clears only when the service is destroyed.
 */
package core2.maz.com.core2.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** RefreshFeedService loads the feed from the server in the background. */
@RunWith(RobolectricTestRunner.class)
public class RefreshFeedServiceTest {

    @Test
    public void refreshesTheFeedAndIsMarkedRunningUntilDestroyed() throws Exception {
        AppTestSupport.server();
        // Clearing the cached feed and keyHashMap first means the assertions can only pass if this
        // service run loaded them.
        CachingManager.setAppFeed(null);
        AppFeedManager.keyHashMap.clear();
        ServiceController<RefreshFeedService> controller = Robolectric.buildService(RefreshFeedService.class).create();

        controller.get().onHandleWork(new Intent());

        assertNotNull(CachingManager.getAppFeed());
        // Every section of the loaded feed must also be listed under the "sections" key.
        assertEquals(CachingManager.getAppFeed().getSections().size(), AppFeedManager.getMenus("sections").size());
        // Still true after the work finishes; only destroy clears it.
        assertTrue(RefreshFeedService.isIntentServiceRunning);
        controller.destroy();
        assertFalse(RefreshFeedService.isIntentServiceRunning);
    }
}
