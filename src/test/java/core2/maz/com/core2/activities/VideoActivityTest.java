/*
 * Checks that the video screen plays a feed's videos in turn, closes at the end of its list and
 * keeps each video's watched share. Each test builds the screen through open(), which runs the
 * full lifecycle and drains the main looper. play() then advances the looper clock, so a 10 s
 * video ends after play(10). spot() reads the share that RememberSpot stored, and setUp clears the
 * AppConstants statics the screen reads at start, so no test inherits another's playlist position,
 * pause flag or deep link.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.usersync.RememberSpot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The video player opened from the home screen plays its feed's videos one after the
 * other (the feed asks for a SpotX ad before each; none is served) and remembers where the
 * viewer stopped. The data set's videos are a 10 s HLS playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same loaded feed with nothing saved, so titles and spots come
        // only from what the test itself plays.
        AppTestSupport.loadFeedWithNothingSaved();
        // These are static fields, so they outlive a test's activity; without the reset a later
        // test would open at the video an earlier test reached.
        AppConstants.currVideoNum = 0;
        AppConstants.isPauseFromAd = false;
        AppConstants.currDeeplinkMenu = null;
    }

    /**
     * Fails at once if the intent is not aimed at VideoActivity, then runs create to resume and
     * idles so the first video is prepared before any assertion.
     */
    private static ActivityController<VideoActivity> open(Intent intent) {
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Reads the player from the screen's view, so after the screen moves to the next video this
     * returns the new instance; it is null when the screen found nothing to play.
     */
    private static SimpleExoPlayer player(VideoActivity activity) {
        return ((SimpleExoPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    /**
     * Advancing the main looper's clock is what plays the video: playing for 10 s reaches the end
     * of a 10 s video and starts the next one.
     */
    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The stored share of an item watched, from 0 to 1: 4 s of a 10 s video gives 0.4.
     */
    private static double spot(String identifier) {
        return RememberSpot.getInstance(RuntimeEnvironment.getApplication()).getPercentage(AppFeedManager.getItem(identifier));
    }

    @Test
    public void playlistAdvancesToTheNextVideoAndRemembersTheSpot() {
        ArrayList<Menu> videos = AppFeedManager.getMenus("videos");
        // Starts at index 0 of the "videos" menu; the other arguments are passed to
        // AppTestSupport.launchIntent as given.
        VideoActivity activity = open(AppTestSupport.launchIntent(videos, 0, 30, "", false)).get();
        SimpleExoPlayer first = player(activity);
        assertEquals(10000, first.getDuration());
        // The ad asked for first was not served: the video plays on.
        assertTrue(first.getPlayWhenReady());
        assertEquals("The park in one minute", PersistentManager.getItemTitle());

        // The first video is 10 s long, so 10 s of play ends it and the screen moves on to a new
        // player.
        play(10);
        assertNotSame(first, player(activity));
        assertEquals("Night train, the film", PersistentManager.getItemTitle());
        // Played to its end, the first video is stored as fully watched.
        assertEquals(1.0, spot("v1"), 0.01);

        // 4 s into the second 10 s video, leaving stores 4 / 10 = 0.4.
        play(4);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0.4, spot("v2"), 0.01);

        // Opened again, the second video goes on from 4 s, and the end of the list closes the player.
        activity = open(AppTestSupport.launchIntent(videos, 1, 30, "", false)).get();
        SimpleExoPlayer last = player(activity);
        // The saved 0.4 of 10 000 ms resumes at 4 000 ms; 100 ms of slack allows for the looper
        // steps run while opening.
        assertEquals(4000, last.getCurrentPosition(), 100);
        // 4 s + 7 s = 11 s passes the 10 s end, and the second video is the last in the list, so
        // the screen finishes.
        play(7);
        assertTrue(activity.isFinishing());
        assertEquals(1.0, spot("v2"), 0.01);
        // Its player is released, not only stopped: it holds the screen no more.
        assertTrue(((Collection<?>) ReflectionHelpers.getField(last, "listeners")).isEmpty());
    }

    @Test
    public void videoWhoseFeedIsGoneOpensAndItsSavedCopyClosesAtItsEnd() {
        // Built by hand and not placed in the feed, so the screen cannot find a parent menu to
        // build a playlist from.
        Menu gone = new Menu();
        gone.setIdentifier("gone");
        gone.setType("vid");
        gone.setTitle("Gone from the feed");
        gone.setContentUrl(AppFeedManager.getItem("v1").getContentUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("menu", gone);
        // Without a parent in the feed there is no playlist: the screen opens with nothing to play.
        assertNull(player(open(intent).get()));

        // Saved, it plays alone, and the player closes at its end.
        CachingManager.setSaveItemList(new ArrayList<>(Arrays.asList(gone)));
        // The same intent, now with isSave, makes the screen play from the saved list; 11 s passes
        // the 10 s end.
        VideoActivity activity = open(intent.putExtra("isSave", true)).get();
        play(11);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchResultThatIsNoVideoOfTheListPlaysItsFirstVideo() {
        // A "live" item at position 3 of a search result whose only video entry is v1; the screen
        // is expected to start on v1, not on the item tapped.
        Menu live = new Menu();
        live.setIdentifier("live1");
        live.setType("live");
        live.setContentUrl(AppFeedManager.getItem("v2").getContentUrl());
        CachingManager.setSearchResult(new ArrayList<>(Arrays.asList(AppFeedManager.getItem("a1"),
                AppFeedManager.getItem("a2"), AppFeedManager.getItem("v1"), live)));
        open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("menu", live)
                .putExtra("position", 3).putExtra("isSearch", true));
        assertEquals("The park in one minute", PersistentManager.getItemTitle());
    }

    @Test
    public void afterARotationLeavingAndComingBackGoesOnWithTheVideoReached() {
        // Rotation recreates the activity; the test then checks that the video reached after it
        // survives leaving and returning.
        ActivityController<VideoActivity> controller = open(AppTestSupport.launchIntent(AppFeedManager.getMenus("videos"), 0, 30, "", false));
        // Rotated, then the first video ends and the second plays.
        controller.recreate();
        idle();
        play(10);
        assertEquals("Night train, the film", PersistentManager.getItemTitle());
        // Leaving the app and coming back runs the full pause-to-resume cycle, which must not
        // restart at the first video.
        controller.pause().stop().start().resume();
        idle();
        assertEquals("Night train, the film", PersistentManager.getItemTitle());
    }

    @Test
    public void savedVideoPlaysAloneAndTheSavedListKeepsItsOtherItems() {
        // An article, then a video: index 1 opens the video, and the article must stay in the
        // saved list.
        ArrayList<Menu> saved = new ArrayList<>(Arrays.asList(AppFeedManager.getItem("a1"), AppFeedManager.getItem("v2")));
        CachingManager.setSaveItemList(saved);
        VideoActivity activity = open(AppTestSupport.launchIntent(saved, 1, 30, "isSave", true)).get();
        // Opening a saved video does not trim the saved list down to the videos it plays.
        assertEquals(2, CachingManager.getSaveItemList().size());
        assertEquals("Night train, the film", PersistentManager.getItemTitle());

        // The saved list's only video ends and the player closes.
        play(11);
        // v2 is the only video among the saved items, so its end is also the end of the list.
        assertTrue(activity.isFinishing());
        assertFalse(CachingManager.getSaveItemList().isEmpty());
    }

    @Test
    public void leavingTheAppAfterTheAdWasRefusedRemembersTheSpotAndStopsThePlayer() {
        ActivityController<VideoActivity> controller = open(AppTestSupport.launchIntent(AppFeedManager.getMenus("videos"), 0, 30, "", false));
        SimpleExoPlayer player = player(controller.get());
        // 3 s of the 10 s first video, stored on leaving as 3 / 10 = 0.3.
        play(3);
        controller.pause().stop();
        assertEquals(0.3, spot("v1"), 0.01);
        // After stop the old player no longer has a duration, so it has let go of its media.
        assertEquals(C.TIME_UNSET, player.getDuration());
    }
}
