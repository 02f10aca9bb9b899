/*
 * Drives a notification tap through NotificationEventServiceReciever and NotificationEventService
 * under Robolectric, and checks which activity the app then starts and with which extras. Each
 * test builds a tap intent and hands it to deliver. deliver runs the receiver, checks that exactly
 * one job was queued for the service, runs the service's onHandleWork with the same intent, and
 * returns the next activity the application started. Whether a feed is cached decides the route.
 * With a feed the tap opens MainActivity. Without one it opens SplashActivity, which passes the
 * link on through SponsorActivity to MainActivity.
 */
package core2.maz.com.core2.service;

import static core2.maz.com.core2.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.activities.SplashActivity;
import core2.maz.com.core2.activities.SponsorActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.ItemNotification;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A tapped notification reaches the receiver, the service, then the app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationEventServiceTest {

    /**
     * The same deep link is put into the payload's URL and into the notification_lurl extra, so
     * the tests can check it arrives unchanged at the end of either route.
     */
    private static final String LINK = "core2app://open/news?item=a1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Emptying the job queues matters because deliver asserts exactly one pending job; a job
        // left over from an earlier test would make the count two.
        AppTestSupport.resetJobQueues();
    }

    /**
     * Builds a tap carrying every extra the service reads: message, link, article id and an
     * ItemNotification payload holding the same link and id. The payload-only test leaves out all
     * but payload_item.
     */
    private Intent notificationTap() {
        ItemNotification payload = new ItemNotification();
        payload.setUrl(LINK);
        payload.setArticleId("a1");
        return new Intent().putExtra("notification_msg", "Read this").putExtra("notification_lurl", LINK)
                .putExtra("articleId", "a1").putExtra("payload_item", payload);
    }

    /** The receiver's work, as the job scheduler would run it. */
    private Intent deliver(Intent tap) {
        // onReceive only queues work with the JobScheduler, so the job is checked here and then
        // run by hand on the next lines.
        new NotificationEventServiceReciever().onReceive(app, tap);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(NotificationEventService.class.getName(), jobs.get(0).getService().getClassName());
        // The service's work runs on the test thread, so the activity it starts is already
        // recorded when getNextStartedActivity reads it.
        Robolectric.buildService(NotificationEventService.class).create().get().onHandleWork(tap);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withACachedFeedMainActivityOpensWithThePayload() throws Exception {
        // refreshFeed(false) fills the cached feed, which sends the service down the MainActivity
        // route.
        AppFeedManager.refreshFeed(false);

        Intent opened = deliver(notificationTap());

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Compared with equals, so any flag beyond NEW_TASK and CLEAR_TOP fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        assertEquals(LINK, opened.getStringExtra("notification_lurl"));
        // The service also stores the payload and a launched-from-notification mark in
        // PersistentManager for MainActivity to read.
        assertEquals("a1", PersistentManager.getItemPayLoadObject().getArticleId());
        assertTrue(PersistentManager.isAppLauchedFromNotification());
    }

    @Test
    public void aNotificationWithOnlyItsPayloadOpensItsArticle() throws Exception {
        AppFeedManager.refreshFeed(false);
        ItemNotification payload = new ItemNotification();
        payload.setUrl("core2app://open/features?item=a4");

        // Only payload_item is given here, so the article has to come from the payload URL's
        // item=a4. MainActivity, opened from the delivered intent, then starts WebViewActivity for
        // that menu.
        MainActivity main = AppTestSupport.home(deliver(new Intent().putExtra("payload_item", payload)));

        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a4", ((Menu) article.getSerializableExtra("menu")).getIdentifier());
    }

    @Test
    public void withoutAFeedTheAppStartsAtSplashAndHandsTheLinkOn() throws Exception {
        // With no cached feed the service cannot open MainActivity directly and starts
        // SplashActivity instead.
        CachingManager.setAppFeed(null);

        Intent opened = deliver(notificationTap());
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        Intent sponsorIntent = waitForStarted(splash);
        assertEquals(SponsorActivity.class.getName(), sponsorIntent.getComponent().getClassName());
        // Splash marks the sponsor intent as coming from a notification, and the MainActivity
        // intent at the end still carries the original link and article id.
        assertTrue(sponsorIntent.getBooleanExtra("notification", false));
        SponsorActivity sponsor = Robolectric.buildActivity(SponsorActivity.class, sponsorIntent).setup().get();
        Intent main = waitForStarted(sponsor);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LINK, main.getStringExtra("notification_lurl"));
        assertEquals("a1", main.getStringExtra("articleId"));
    }
}
