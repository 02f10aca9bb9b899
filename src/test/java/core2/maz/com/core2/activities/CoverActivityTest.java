/*
 * Follows an hpub issue that is not yet on the device from a deep link to the reader. The deep
 * link opens the cover screen, Download fetches and unpacks the zip on background work while the
 * test advances the looper clock, and the reader then loads the unpacked chapter file. Finally the
 * test checks that a web link inside a chapter goes to the in-app browser. The feed and the
 * download progress map are reset before each test so that state from earlier runs does not carry
 * over.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.WebViewFragment;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * An hpub issue that is not on the device yet opens on its cover (from a deep link to one
 * of its articles); Download fetches and unpacks the zip from the local server, and the issue's
 * chapters open in the reader. "h2" (Issue 3) has the article "c1", the id of its book's chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    /**
     * refreshFeed runs after server(), so the issue "h2" and its item "c1" come from the local
     * server's feed.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // The map is static. Clearing it makes the later check that "h2" has no entry reflect only
        // this download.
        AppFeedManager.progressMap.clear();
    }

    @Test
    public void issueDownloadsUnpacksAndOpensItsChapters() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clearing here drops anything MainActivity started during setup, so the next started
        // activity can only come from the deep link.
        shadowOf(main).clearNextStartedActivities();
        AppUtils.handleDeeplink(main, "core2app://open/issues/h2?item=c1");
        Intent coverIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), coverIntent.getComponent().getClassName());

        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, coverIntent).setup().get();
        cover.findViewById(R.id.coverAction).performClick();
        // The progress container is visible straight after the click, before any looper time
        // passes.
        assertEquals(View.VISIBLE, cover.findViewById(R.id.coverProgressContainer).getVisibility());
        Intent readerIntent = null;
        // The loop gives up to 40 rounds, each advancing the looper clock by 500 ms (20 s of clock
        // time in total) and sleeping 50 ms for real so the download thread can run. It stops as
        // soon as the cover screen starts the reader.
        for (int i = 0; i < 40 && readerIntent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            readerIntent = shadowOf(cover).getNextStartedActivity();
        }
        File issue = FileManager.getFolderOnExternalDirectory("Hpubs/h2");
        assertTrue(new File(issue, "book.json").exists());
        assertTrue(new File(issue, "chapter1.html").exists());
        // After unpacking, the issue no longer has an entry in the progress map.
        assertFalse(AppFeedManager.progressMap.containsKey("h2"));
        assertEquals(WebViewActivity.class.getName(), readerIntent.getComponent().getClassName());
        // The reader is started with ITEM_TYPE set to true.
        assertTrue(readerIntent.getBooleanExtra(Constant.ITEM_TYPE, false));

        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, readerIntent).setup().get();
        idle();
        assertEquals(1, reader.viewPager.getAdapter().getCount());
        assertEquals("c1", reader.getSelectedMenu().getIdentifier());
        WebView page = null;
        // If there are several WebViewFragments, the last one in the manager's list wins. This
        // test expects only one, since the pager has a single page.
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) {
                page = ((WebViewFragment) fragment).webView;
            }
        }
        // The chapter loads from the unpacked file on external storage, not from the network.
        assertEquals("file://" + new File(issue, "chapter1.html").getAbsolutePath(), shadowOf(page).getLastLoadedUrl());

        // A web link in a chapter opens in the in-app browser.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.publisher.example/more"));
        // shouldOverrideUrlLoading returned true, so the WebView does not load the link itself.
        // The reader instead starts DefaultBrowserActivity with the URL under "web_url_key".
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(DefaultBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.publisher.example/more", browser.getStringExtra("web_url_key"));
    }
}
