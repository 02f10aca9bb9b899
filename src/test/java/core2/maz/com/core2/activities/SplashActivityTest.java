/*
 * Checks that SplashActivity still reaches SponsorActivity when the server can't be reached. With
 * an offline copy, the splash must rebuild the same menus as a normal load; with none, it must
 * still move on, and SponsorActivity then goes straight to MainActivity. forgetTheFeed empties the
 * in-memory feed and its three maps, so only the offline copy can restore them. The After method
 * turns the server back on even when a test fails.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Start without the server: SplashActivity falls back to the feed's offline copy. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Emptying the job queues first means the pending-jobs set below holds only what this
        // start queued.
        AppTestSupport.resetJobQueues();
    }

    @After
    public void serverBack() {
        AppTestSupport.serverUnreachable(false);
    }

    private static void forgetTheFeed() {
        // All four are cleared; a leftover map entry would let getMenus answer without the offline
        // copy ever being read.
        CachingManager.setAppFeed(null);
        AppFeedManager.myMap.clear();
        AppFeedManager.keyHashMap.clear();
        AppFeedManager.parentMap.clear();
    }

    @Test
    public void withoutTheServerTheSplashLoadsTheOfflineCopyAndGoesOnToTheSponsor() throws Exception {
        // Loading once with the server up gives the counts the offline load must reproduce, and
        // the first section's identifier is kept so its rows can be counted too.
        AppFeedManager.refreshFeed(false);
        String firstSection = AppFeedManager.getMenus("sections").get(0).getIdentifier();
        int sections = AppFeedManager.getMenus("sections").size();
        int rows = AppFeedManager.getMenus(firstSection).size();
        forgetTheFeed();
        AppTestSupport.serverUnreachable(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStarted(splash);

        assertEquals(SponsorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(sections, AppFeedManager.getMenus("sections").size());
        assertEquals(rows, AppFeedManager.getMenus(firstSection).size());
        // The meter sync and the Saved tab's icons are queued as background work.
        Set<String> jobs = new HashSet<>();
        for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // getShortClassName drops the package prefix, so the names compare as they are written
            // below; the set makes order and repeats irrelevant.
            jobs.add(job.getService().getShortClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(".service.MeterSynService", ".service.DownloadService")), jobs);
    }

    @Test
    public void withNeitherServerNorCopyTheAppStillReachesTheHomeScreen() throws Exception {
        forgetTheFeed();
        AppTestSupport.serverUnreachable(true);

        Intent sponsorIntent = waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(SponsorActivity.class.getName(), sponsorIntent.getComponent().getClassName());
        // No copy and no server, so the feed stays null after the splash.
        assertNull(CachingManager.getAppFeed());

        // No feed, so no sponsor: straight on to MainActivity, with no timer.
        SponsorActivity sponsor = Robolectric.buildActivity(SponsorActivity.class, sponsorIntent).setup().get();
        Intent main = shadowOf(sponsor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
