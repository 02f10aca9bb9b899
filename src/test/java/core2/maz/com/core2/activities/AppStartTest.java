/*
 * Follows the app's real start path under Robolectric. It resolves the manifest's launcher
 * activity, builds each activity from the intent its predecessor started (splash, then sponsor,
 * then main), and checks the home screen against the feed the local server serves. The tab titles
 * and the first section's rows are printed along the way as a readable record of what the app
 * showed. Each hop waits on the previous activity with waitForStarted, so a hop that never happens
 * fails on the next line's getComponent.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.model.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as Android would: the launcher named in the manifest, against the local server,
 * through splash and sponsor to the home screen, and prints the tabs and the first section's rows.
 * README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The two things checked are that the tab count equals the section count plus two, and that
     * the first list shows one row per item in the first section.
     */
    @Test
    public void launcherEndsOnHomeScreenWithTheFeedsSections() throws Exception {
        // The server is started before any activity is built, so the splash screen's feed fetch
        // finds it.
        AppTestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // This asserts that the first match for a MAIN/LAUNCHER intent restricted to this package
        // is SplashActivity.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent sponsorIntent = waitForStarted(splash);
        assertEquals(SponsorActivity.class.getName(), sponsorIntent.getComponent().getClassName());
        SponsorActivity sponsor = Robolectric.buildActivity(SponsorActivity.class, sponsorIntent).setup().get();
        Intent mainIntent = waitForStarted(sponsor);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        idle();

        List<Menu> sections = AppFeedManager.getMenus("sections");
        int tabs = main.viewPager.getAdapter().getCount();
        // The pager holds two tabs besides the feed's sections. A feed with 3 sections, for
        // example, gives 5 tabs.
        assertEquals(sections.size() + 2, tabs);
        System.out.println("core2 (" + (AppConstants.isAmazon ? "Amazon" : "Google Play") + " store"
                + (AppConstants.isBloomberg() ? ", BConnect variant" : "") + ") home screen, " + tabs + " tabs:");
        for (int i = 0; i < tabs; i++) {
            System.out.println("  tab " + i + ": " + main.viewPager.getAdapter().getPageTitle(i));
        }
        RecyclerView rows = main.findViewById(core2.maz.com.core2.R.id.recyclerView);
        assertNotNull(rows);
        // MeasureSpec value 0 means UNSPECIFIED with size 0. The explicit layout at 1080 × 1920 is
        // what gives the list room to bind its rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        System.out.println("first section (" + sections.get(0).getTitle() + "), rows:");
        for (Menu menu : AppFeedManager.getMenus(sections.get(0).getIdentifier())) {
            System.out.println("  " + menu.getType() + ": " + menu.getTitle());
        }
        // This compares the adapter's count with the first section's items, not with the number of
        // child views, which is limited by what fits on screen.
        assertEquals(AppFeedManager.getMenus(sections.get(0).getIdentifier()).size(), rows.getAdapter().getItemCount());
    }
}
