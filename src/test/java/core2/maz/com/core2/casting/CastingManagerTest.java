/*
 * Checks the Cast queue the app would send, built from a mixed list, with no Cast device present.
 * CastingManager is started on a plain activity and has no session, so loadRemoteMedia returns
 * without sending. Its private filter is called directly to get the list of videos a session would
 * receive. loadRemoteMedia still sets state that getSelectedMedia reads when it builds queue
 * items, such as whether titles are written. The second test checks that destroying MainActivity
 * takes its listener off the shared Cast session manager.
 */
package core2.maz.com.core2.casting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.model.DfpAd;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Casting: no Cast device is ever found here, so there is no session and nothing is sent;
 * the queue a session would get holds only the videos of a mixed list, from the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingManagerTest {

    @Test
    public void mixedListIsFilteredToItsVideosAndNothingIsSentWithoutADevice() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CastingManager cast = CastingManager.getInstance(activity);
        cast.initializeCast(activity);
        // With no device there is no session, so nothing later can reach a receiver.
        assertNull(cast.getmCastSession(activity));

        Menu v1 = AppFeedManager.getItem("v1");
        ArrayList<ItemNAd> mixed = new ArrayList<>(Arrays.asList(AppFeedManager.getItem("a1"), new DfpAd(), v1,
                AppFeedManager.getItem("img1"), AppFeedManager.getItem("v2")));
        // Without a session this returns quietly, ad entry and all.
        cast.loadRemoteMedia(0, mixed, 4, false);

        // What a connected session would be sent: the two videos, starting at the second.
        ArrayList<Menu> queued = ReflectionHelpers.callInstanceMethod(cast, "getOnlyVideoList",
                ClassParameter.from(ArrayList.class, mixed), ClassParameter.from(int.class, 4));
        // From a1, an ad, v1, img1 and v2 only v1 and v2 remain; position 4 in the mixed list (v2)
        // becomes index 1 in this queue.
        assertEquals(Arrays.asList(v1, AppFeedManager.getItem("v2")), queued);
        assertEquals(1, (int) ReflectionHelpers.getField(cast, "currentItem"));
        MediaQueueItem first = cast.getSelectedMedia(queued)[0];
        assertEquals(v1.getContentUrl(), first.getMedia().getContentId());
        // The feed's video address is sent as an HLS playlist type.
        assertEquals("application/x-mpegurl", first.getMedia().getContentType());
        assertEquals("The park in one minute", first.getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));

        // A "fake" (live channel) playlist goes without titles.
        cast.loadRemoteMedia(0, mixed, 4, true);
        // The true flag passed to loadRemoteMedia makes getSelectedMedia leave titles out.
        assertNull(cast.getSelectedMedia(queued)[0].getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The flag is set back to false so the next queue item built is not affected.
        cast.loadRemoteMedia(0, mixed, 4, false);

        // Any other address is sent as MP4 video.
        Menu mp4 = new Menu();
        mp4.setContentUrl("https://feed.publisher.example/core2app/videos/clip.mp4");
        // An address that is not treated as a playlist is sent as video/mp4.
        assertEquals("video/mp4", cast.getSelectedMedia(new ArrayList<>(Arrays.asList(mp4)))[0].getMedia().getContentType());
    }

    @Test
    public void aClosedScreenNoLongerListensForSessions() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The session manager's own listener list, read before and after to count registrations.
        List<?> listeners = ReflectionHelpers.getField(CastContext.getSharedInstance(main.get()).getSessionManager(), "listeners");
        int open = listeners.size();
        main.pause().stop().destroy();
        // Destroying MainActivity removes exactly one listener, the one it added.
        assertEquals(open - 1, listeners.size());
    }
}
