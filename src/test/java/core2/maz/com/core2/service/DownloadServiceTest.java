/*
 * Runs DownloadService's work directly through onHandleWork. It checks the saved and filled icons
 * written under the external saved_images and saved_filled_images folders, the
 * subscriptionLogo.png beside them, and the URLs stored in PersistentManager. In one test, a
 * second run with the same feed downloads nothing even after the icon files are deleted, while the
 * stored path matches the feed's URL. In the other, an unreachable server leaves both stored paths
 * empty and the next reachable run downloads the icons. serverBack restores reachability after
 * every test.
 */
package core2.maz.com.core2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The Saved tab's icons, downloaded by DownloadService from the feed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The two files the service writes for the feed's saved and saved-filled icons.
     */
    private final File saved = new File(FileManager.getFolderOnExternalDirectory("saved_images"), "saved.png");
    private final File filled = new File(FileManager.getFolderOnExternalDirectory("saved_filled_images"), "saved_filled.png");

    @Before
    public void loadFeed() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
    }

    @After
    public void serverBack() {
        AppTestSupport.serverUnreachable(false);
    }

    private static void runService() {
        // onHandleWork is called directly on the test thread, and the assertions run right after
        // runService returns.
        Robolectric.buildService(DownloadService.class).create().get().onHandleWork(new Intent());
    }

    @Test
    public void downloadsTheTabSizedIconsOnceForTheFeedsUrls() {
        runService();

        // The feed's icon with the tab_icon_size suffix ("-96"): the data set's 96 px icon.
        assertTrue(saved.exists() && filled.exists());
        assertEquals(96, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(96, BitmapFactory.decodeFile(filled.getPath()).getWidth());
        assertTrue(new File(saved.getParentFile(), "subscriptionLogo.png").exists());
        assertEquals(CachingManager.getAppFeed().getSavedIconUrl(), PersistentManager.getSavedImagePath());

        // The same feed again: nothing is downloaded.
        assertTrue(saved.delete() && filled.delete());
        runService();
        assertFalse(saved.exists() || filled.exists());
    }

    @Test
    public void aFailedDownloadIsTriedAgainOnTheNextRun() {
        AppTestSupport.serverUnreachable(true);
        runService();
        // Both paths stay empty, the same as on a fresh install.
        assertEquals("", PersistentManager.getSavedImagePath());
        assertEquals("", PersistentManager.getSavedFillImagePath());
        assertFalse(saved.exists() || filled.exists());

        AppTestSupport.serverUnreachable(false);
        runService();
        assertTrue(saved.exists() && filled.exists());
    }
}
