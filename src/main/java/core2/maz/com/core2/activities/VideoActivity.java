/*
 * Runs a full-screen video playlist: it builds a list of playable menu items from the launching
 * intent (a feed, the saved list or search results), plays them one after another in an ExoPlayer
 * instance, and shows a SpotX interstitial ad before every Nth video. The list `menus` and the
 * index `currentItem` are the shared state that nearly every method reads. `mPlayer` is created
 * lazily in initPlayer and released in nextVideo, releasePlayer or onPlayerError. Lifecycle order
 * matters: onCreate builds the list, onResume starts playback (or restores saved state once), and
 * onStop or back saves the remembered spot and releases the player. Static flags in AppConstants
 * let an ad screen pause the content without onStop tearing the player down. Locked feeds are
 * gated by a view-count metering check or by a timed unlock countdown kept in persistent storage.
 */
package core2.maz.com.core2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.spotxchange.v4.SpotXAdPlayer;
import com.spotxchange.v4.SpotXAdRequest;
import com.spotxchange.v4.SpotXInterstitialAdPlayer;
import com.spotxchange.v4.datamodel.SpotXAd;
import com.spotxchange.v4.datamodel.SpotXAdGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MenuAccess;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own listener for player state, control visibility and SpotX ad events. The ad
 * callbacks hop onto the main looper before touching the player or views.
 */
public class VideoActivity extends BaseActivity implements ExoPlayer.EventListener,
        PlaybackControlView.VisibilityListener, SpotXAdPlayer.Observer {


    private static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * One static meter shared by adaptive track selection and by the metered data-source factory,
     * so bandwidth estimates carry over from one player instance to the next.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private Handler mainHandler;
    private SimpleExoPlayerView simpleExoPlayerView;
    private RelativeLayout mProgressContainer;
    /**
     * Recomputed for the current item's parent feed in initializePlayer; analytics, metering and
     * the post-ad counter update all read it.
     */
    private boolean isLocked;
    private SimpleExoPlayer mPlayer;
    /**
     * Set to true each time a player is created, so every new instance gets a media source
     * prepared.
     */
    private boolean playerNeedsSource;
    private ArrayList<Menu> menus;
    private View blurView;
    /**
     * Milliseconds left on the unlock countdown at its last tick; onPause writes it to persistent
     * storage.
     */
    private long mPersistTime;
    private FeedCountDown feedCountDown;
    private boolean mShouldAutoPlay;
    private MappingTrackSelector trackSelector;
    /**
     * Set by releasePlayer and restoreState; initPlayer uses it to decide whether to seek to the
     * saved window and whether prepare keeps that position.
     */
    private boolean mShouldRestorePosition;
    /**
     * Index of the item the viewer opened, after filtering; isAutoPlayCheck compares against it.
     */
    int defaultPosition = 0;
    /**
     * Index into menus of the item playing now; it must be re-checked against menus.size() after
     * any increment.
     */
    private int currentItem = 0;
    private DataSource.Factory mediaDataSourceFactory;
    private String mUserAgent;
    /**
     * Created on the main looper when an ad is due and set back to null by unRegisterSpotXPlayer.
     */
    private SpotXInterstitialAdPlayer spx_player;
    /**
     * Bundle from onCreate, held until the first onResume consumes it.
     */
    private Bundle saveState = null;
    /**
     * Set on back press so that an ad arriving afterwards is closed instead of played.
     */
    private boolean isBack = false;
    /**
     * The window index and position captured by releasePlayer; onSaveInstanceState stores them and
     * restoreState reads them back.
     */
    private int playerWindow;
    private long playerPosition;
    private boolean isComeFromSaved = false;
    private boolean isComeFromSearch = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.video_activity;
    }

    /**
     * Picks the playlist and starting index from the intent, narrows it to playable items, reads
     * the feed's ad setting, and sends a one-time analytics event for a locked feed the viewer has
     * unlocked. No player is created here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.setStatusBarColor(this);
        blurView = findViewById(R.id.videoBackground);
        blurView.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            if (!AppUtils.isEmpty(intent.getSerializableExtra("menu"))) {
                Menu parentSubMenu = (Menu) intent.getSerializableExtra("menu");
                // A "fake" menu acts as a container whose own children form the playlist; any
                // other item plays within its parent's children.
                if ("fake".equalsIgnoreCase(parentSubMenu.getType())) {
                    this.menus = AppFeedManager.getMenus(parentSubMenu.getIdentifier());
                } else {
                    Menu parentMenu = AppFeedManager.getParent(parentSubMenu.getIdentifier());
                    if (!AppUtils.isEmpty(parentMenu)) {
                        this.menus = AppFeedManager.getMenus(parentMenu.getIdentifier());
                    }
                }
            }
        }
        // The "position" extra selects the starting item; it defaults to 0.
        currentItem = intent.getIntExtra("position", 0);
        mPurchaseHelper = PurchaseHelper.getInstance();
        if (intent != null && intent.getExtras() != null) {
            isComeFromSaved = intent.getExtras().getBoolean("isSave", false);
            isComeFromSearch = intent.hasExtra("isSearch");
        }
        // When the saved or search flag is set, that cached list replaces the feed list; if both
        // are set, the search list wins because it is assigned last.
        if (isComeFromSaved) {
            menus = new ArrayList<>(CachingManager.getSaveItemList());
        }
        // Search results get a stricter filter that also drops videos from locked feeds; other
        // lists keep every non-ad video, live or fake item.
        if (isComeFromSearch) {
            menus = new ArrayList<>(CachingManager.getSearchResult());
            if (!AppUtils.isEmpty(menus)) {
                searchOnlyVidMenu();
            }
        } else {
            if (!AppUtils.isEmpty(menus))
                onlyVidMenu();
        }
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        mProgressContainer = (RelativeLayout) findViewById(R.id.progressBar);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setBackgroundColor(Color.parseColor("#000000"));
        mainHandler = new Handler();

        mUserAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        // Segment and progressive loads go through this metered factory; buildMediaSource builds
        // separate unmetered factories for DASH and SmoothStreaming manifests.
        mediaDataSourceFactory = buildDataSourceFactory(true);

        mShouldAutoPlay = true;
        this.saveState = savedInstanceState;
        if (menus != null && !menus.isEmpty()) {
            Menu parentMenu = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
            // Ads default to on and are turned off only when a parent feed exists and disables
            // video ads.
            AppConstants.showAd = true;
            if (parentMenu != null) {
                AppConstants.showAd = parentMenu.isShowVideoAd();
            }
            AppConstants.isResumedFromAd = false;

            isLocked = mPurchaseHelper.isLocked(parentMenu);

            // A metered locked feed counts a view as soon as the activity is created.
            if (isLocked && MeteringManager.isMeteringExist()) {
                //update counter
                updateViewCounter(menus.get(currentItem).getIdentifier());
            }

            if (parentMenu != null && parentMenu.isLocked()) {
                if (!isLocked) {
                    // Consumed feeds are kept as one comma-joined string of identifiers. For
                    // example, "" becomes ",a" after feed a, which splits to ["", "a"], so the
                    // event for feed a is sent only once.
                    if (!Arrays.asList(PersistentManager.getConsumedFeed().split(",")).contains(parentMenu.getIdentifier())) {
                        GoogleAnalyaticHandler.sendMazInternalEvent(parentMenu);
                        PersistentManager.setConsumedFeed(PersistentManager.getConsumedFeed() + "," + parentMenu.getIdentifier());
                    }
                }
            }
        }
    }

    /*Create and initialize SpotX Ad*/
    private void initializeSpotXPlayer() {
        // Built on the main looper; registering before load lets this activity receive
        // requestForPlayer and the load and playback callbacks below.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                spx_player = new SpotXInterstitialAdPlayer();
                //receive ad events from the SpotX SDK
                spx_player.registerObserver(VideoActivity.this);
                spx_player.load(VideoActivity.this);
            }
        });
    }


    /**
     * Narrows a search list to the playable item set. If the selected item's feed is unlocked or
     * expired, every "vid" item whose own feed is unlocked is kept. Otherwise only the selected
     * item is kept. For example, results [vidA unlocked, article, vidB locked] with vidA selected
     * give [vidA] and index 0. With vidB selected, they give [vidB] and index 0.
     */
    private void searchOnlyVidMenu() {

        // The copy is needed because menus is cleared and refilled from it.
        ArrayList<Menu> menuArrayListCopy = new ArrayList<>(menus);
        //fall back to the first item if the position is out of range
        if (currentItem > menus.size() - 1) {
            currentItem = 0;
        }
        Menu selectedItem = menus.get(currentItem);
        menus.clear();
        Menu parentItem = AppFeedManager.getParent(selectedItem.getIdentifier());
        boolean isFeedLocked = mPurchaseHelper.isLocked(parentItem);
        boolean isFeedExpired = AppUtils.isExpired(parentItem, mPurchaseHelper);
        // An expired feed is treated like an unlocked one here, so the whole unlocked-video list
        // is built.
        if (!isFeedLocked || isFeedExpired) {
            for (int j = 0; j < menuArrayListCopy.size(); j++) {

                Menu parent = AppFeedManager.getParent(menuArrayListCopy.get(j).getIdentifier());
                boolean isLocked = mPurchaseHelper.isLocked(parent);
                /*
                 * keep only unlocked videos
                 */
                if (menuArrayListCopy.get(j).getType().equalsIgnoreCase("vid")) {
                    if (!isLocked) {
                        menus.add(menuArrayListCopy.get(j));
                    }
                }
            }

            // This re-finds the selected item in the filtered list. If it was filtered out, the
            // first item plays.
            currentItem = 0;
            for (int i = 0; i < menus.size(); i++) {
                if (menus.get(i).getIdentifier().equals(selectedItem.getIdentifier())) {
                    currentItem = i;
                    defaultPosition = i;
                    break;
                }
            }
        } else {
            //only add selected video menu
            menus.add(selectedItem);
            currentItem = 0;
            defaultPosition = 0;
        }
    }

    /**
     * Keeps, in their original order, the items that are not DFP ads and whose type is "vid",
     * "live" or "fake", then moves currentItem to the selected item's new index. For example,
     * [article, vid1, vid2] with index 2 becomes [vid1, vid2] with currentItem and defaultPosition
     * both 1.
     */
    private void onlyVidMenu() {

        // A copy, because menus is cleared below and refilled from it.
        ArrayList<Menu> menuArrayListCopy = new ArrayList<>(menus);
        /*
        * here get the current selected item and then finally set this item as selected
        */
        Menu selectedItem = menus.get(currentItem);
        menus.clear();
        for (int j = 0; j < menuArrayListCopy.size(); j++) {
            if (!menuArrayListCopy.get(j).isDfpAd()) {
                if ("vid".equalsIgnoreCase(menuArrayListCopy.get(j).getType()) || "live".equalsIgnoreCase(menuArrayListCopy.get(j).getType()) || "fake".equalsIgnoreCase(menuArrayListCopy.get(j).getType())) {
                    menus.add(menuArrayListCopy.get(j));
                }
            }
        }

        // Matching is by identifier, because the list was rebuilt and an index no longer points at
        // the same item.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getIdentifier().equals(selectedItem.getIdentifier())) {
                currentItem = i;
                defaultPosition = i;
                break;
            }
        }
    }

    /*
   *Player event to handle states of player
   */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Buffering shows the progress overlay and ready hides it. Ended logs the end event and
        // 100 percent watched, then advances to the next item.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                mProgressContainer.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_ENDED:
                if (menus.size() > 0) {
                    Menu menu = menus.get(currentItem);
                    if (!AppUtils.isEmpty(menu) && !"fake".equalsIgnoreCase(menu.getType())) {
                        // The end-time event skips fake items and items under a fake parent; for
                        // fake feeds, onStart logs the start event instead of initializePlayer.
                        if (!AppUtils.isEmpty(AppFeedManager.getParent(menu.getIdentifier())) && !"fake".equalsIgnoreCase(AppFeedManager.getParent(menu.getIdentifier()).getType()))
                            GoogleAnalyaticHandler.setVideoEndTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved, isAutoPlayCheck(), isComeFromSearch);
                    }
                }
                // The label is the section title plus the item title for feed playback, or the
                // saved or search label from getSearchScreenLabel.
                GoogleAnalyaticHandler.sendVideoPlayedInPercentageEvent((!isComeFromSaved && !isComeFromSearch) ? AppFeedManager.sectionTitle + " | " + Utils.getTitleForAnalytics(menus.get(currentItem)) : getSearchScreenLabel(isComeFromSaved, isLocked, menus.get(currentItem)), 100);
                // The index is incremented before nextVideo because nextVideo saves the remembered
                // spot for currentItem - 1, the item that just ended.
                ++currentItem;
                nextVideo();
                break;
            case ExoPlayer.STATE_READY:
                mProgressContainer.setVisibility(View.GONE);
                break;
            case ExoPlayer.STATE_IDLE:
                Log.d("STATE_IDLE", "onPlayerStateChanged: STATE_IDLE");
                break;
        }
    }

    /**
     * Builds the analytics label for saved or search playback. The saved label takes precedence
     * over the locked one: "Saved | title", else "Search | Locked | title", else "Search | title".
     */
    private String getSearchScreenLabel(boolean isComeFromSaved, boolean isLocked, Menu menu) {
        String mLabel = "";
        if (isComeFromSaved) {
            mLabel = "Saved" + " | " + Utils.getTitleForAnalytics(menu);
        } else if (isLocked) {
            mLabel = "Search | Locked | " + Utils.getTitleForAnalytics(menu);
        } else {
            mLabel = "Search | " + Utils.getTitleForAnalytics(menu);
        }
        return mLabel;
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    /*
    * Error callback of Player
    */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The player is released and set to null before advancing. As a result, nextVideo's
        // remember-spot call finds no player and stores nothing for the failed item, and the
        // failed item is skipped rather than retried.
        Log.d("onPlayerError", "onPlayerError: ");
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            currentItem++;
            nextVideo();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * DefaultDataSourceFactory wraps the HTTP factory so that file, asset and content URIs load
     * too; the bandwidth meter is attached only when requested.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return new DefaultDataSourceFactory(this, useBandwidthMeter ? BANDWIDTH_METER : null,
                buildHttpDataSourceFactory(useBandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // The final true allows redirects between http and https; the connect and read timeouts
        // are the library defaults.
        return new DefaultHttpDataSourceFactory(mUserAgent, useBandwidthMeter ? BANDWIDTH_METER : null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource
                .DEFAULT_READ_TIMEOUT_MILLIS, true);
    }

    /**
     * Runs the per-item setup only when no player exists: it logs the open and start events,
     * records the title, recomputes isLocked and, for metered locked feeds, checks whether viewing
     * is allowed. When the check fails it returns before any player is built. With a player
     * already present, the call reaches initPlayer, which does nothing in that case.
     */
    private void initializePlayer(String url) {
        if (mPlayer == null) {
            AnswersWrapper.logContentViewEvent(menus.get(currentItem), "VideoOpen");
            PersistentManager.setItemTitle(menus.get(currentItem).getTitle());

            Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());

            isLocked = mPurchaseHelper.isLocked(parent);
            Menu menu = menus.get(currentItem);
            if (!AppUtils.isEmpty(menu) && !"fake".equalsIgnoreCase(menu.getType())) {
                if (!AppUtils.isEmpty(AppFeedManager.getParent(menu.getIdentifier())) && !"fake".equalsIgnoreCase(AppFeedManager.getParent(menu.getIdentifier()).getType())) {
                    GoogleAnalyaticHandler.setVideoStartTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved, isAutoPlayCheck(), isComeFromSearch);
                }
            }
            if( !isComeFromSaved && !isComeFromSearch ) {
                GoogleAnalyaticHandler.screenNameLogEvent(menus.get(currentItem), isLocked);
            } else {
                String mScreenlabel = getSearchScreenLabel(isComeFromSaved, isLocked, menus.get(currentItem));
                GoogleAnalyaticHandler.logScreenView(mScreenlabel, "");
            }
            if (isLocked) {
                if (MeteringManager.isMeteringExist()) {
                    // Fake and live items under a metered lock show the background view behind the
                    // player before the metering check.
                    if ("fake".equals(menus.get(currentItem).getType()) || "live".equalsIgnoreCase(menus.get(currentItem).getType()))
                        blurView.setVisibility(View.VISIBLE);
                    // A false result stops here with no player created; a true result counts this
                    // view.
                    boolean canPlay = isMeteringConditionVerify(menus.get(currentItem).getIdentifier(), currentItem, menus.get(currentItem).getType(), "row_click", "", isComeFromSaved);
                    if (!canPlay) {
                        return;
                    } else {
                        //update counter
                        updateViewCounter(menus.get(currentItem).getIdentifier());
                    }
                }
            }
        }
        initPlayer(url);
    }

    /**
     * Creates the player with adaptive track selection, attaches it to the view, applies any saved
     * position, prepares the source and seeks to the remembered spot. It then asks checkForAd
     * whether an ad should come first. It does nothing if a player already exists.
     */
    private void initPlayer(String url) {
        if (mPlayer == null) {
            // 1. Create a default TrackSelector
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // 2. Create a default LoadControl
            LoadControl loadControl = new DefaultLoadControl();
            // 3. Create the player
            mPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl, null, 0);
            mPlayer.addListener(this);
            simpleExoPlayerView.setPlayer(mPlayer);

            mPlayer.setPlayWhenReady(mShouldAutoPlay);
            playerNeedsSource = true;

            // A stored position of C.TIME_UNSET means the window could not be seeked, so only its
            // default position is used.
            if (mShouldRestorePosition) {
                if (playerPosition == C.TIME_UNSET) {
                    mPlayer.seekToDefaultPosition(playerWindow);
                } else {
                    mPlayer.seekTo(playerWindow, playerPosition);
                }
            }

            if (playerNeedsSource && url != null) {
                Uri uri = Uri.parse(url);
                MediaSource mediaSource = buildMediaSource(uri, null);
                // With a saved position to keep, prepare is told not to reset it; a fresh start
                // resets to the beginning.
                mPlayer.prepare(mediaSource, !mShouldRestorePosition, false);

                RememberSpot rememberSpot = RememberSpot.getInstance(this);
                float rememberSpotInSeconds = rememberSpot.getCurrentTimeInSeconds(menus.get(currentItem));
                // A percentage of 1 or more means the item was watched to the end, so playback
                // restarts from zero.
                if (rememberSpot.getPercentage(menus.get(currentItem)) >= 1) {
                    rememberSpotInSeconds = 0;
                }
                int timeInMilliSec = 0;
                // The seek below runs after any restore seek. Playback therefore starts at the
                // remembered spot, or at 0 ms when none is stored. For example, 42.5 s becomes
                // 42500 ms.
                if (rememberSpotInSeconds > 0)
                    timeInMilliSec = (int) (rememberSpotInSeconds * 1000);
                mPlayer.seekTo(timeInMilliSec);

            }
            // check whether an ad should play before this video
            Log.d(TAG, "initializePlayer: checkForAd");
            // The current item's URL is passed so the player can be rebuilt with it after the ad
            // if it was released meanwhile.
            checkForAd(menus.get(currentItem).getContentUrl());
        }
    }


    /**
     * Chooses the source type from the extension of the URI's last path segment, because the only
     * caller passes a null override. For example, ".mpd" gives DASH, ".m3u8" gives HLS, ".ism"
     * gives SmoothStreaming, and ".mp4" falls to the extractor source.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension)
                ? "." + overrideExtension : uri.getLastPathSegment());

        switch (type) {
            case C.TYPE_DASH:
                // The DASH and SmoothStreaming manifests load through a new factory without the
                // bandwidth meter, while their chunks use the shared metered factory.
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(), mainHandler, null);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Moves to currentItem, which the caller has already incremented. It first saves the previous
     * item's spot, then replaces the player and runs the full per-item setup again, including
     * metering and the ad check. Past the end of the list it resets to index 0 and loops only when
     * the first item's parent is fake; otherwise it closes. For example, with 3 items and index 2
     * ending, currentItem 3 fails the size check and wraps.
     */
    private void nextVideo() {

        setRememberSpot(currentItem - 1);
        if (currentItem < menus.size()) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            initializePlayer(menus.get(currentItem).getContentUrl());
        } else {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            currentItem = 0;
            if (!AppUtils.isEmpty(AppFeedManager.getParent(menus.get(currentItem).getIdentifier())) && "fake".equalsIgnoreCase(AppFeedManager.getParent(menus.get(currentItem).getIdentifier()).getType()))
                initializePlayer(menus.get(currentItem).getContentUrl());
            else {
                finish();
            }
        }
    }

    /**
     * Logs the start event only for fake feeds, where the first item is fake or its parent is
     * fake; initializePlayer logs all other items. The test uses the first item but the event
     * reports currentItem.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (menus != null && menus.size() > 0) {
            Menu menu = menus.get(0);
            if (!AppUtils.isEmpty(menu) && "fake".equalsIgnoreCase(menu.getType())) {
                GoogleAnalyaticHandler.setVideoStartTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved, isAutoPlayCheck(), isComeFromSearch);
            } else if (!AppUtils.isEmpty(menu)) {
                if (!AppUtils.isEmpty(AppFeedManager.getParent(menu.getIdentifier())) && "fake".equalsIgnoreCase(AppFeedManager.getParent(menu.getIdentifier()).getType()))
                    GoogleAnalyaticHandler.setVideoStartTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved, isAutoPlayCheck(), isComeFromSearch);
            }
        }
    }

    @Override
    public void onStop() {

        // Leaving the app ends the time-in-feed measurement.
        if (AppUtils.isApplicationSentToBackground()) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }

        // While an ad screen covers the activity, loadAd has set this flag. The stop is then
        // absorbed once and the player is kept, so the content can resume after the ad. Any other
        // stop saves the spot and releases.
        if (!AppConstants.isPauseFromAd) {
            setRememberSpot(currentItem);
            releasePlayer();
        } else
            AppConstants.isPauseFromAd = false;
        super.onStop();
    }

    /**
     * Logs the end event and the watched percentage, then captures the play state and position and
     * releases the player. For example, position 30000 ms of 120000 ms gives 25.
     */
    private void releasePlayer() {
        if (mPlayer != null) {

            if (currentItem < menus.size()) {
                GoogleAnalyaticHandler.setVideoEndTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved, isAutoPlayCheck(), isComeFromSearch);
                if (mPlayer != null) {
                    int percentage = (int) (((float) mPlayer.getCurrentPosition() / (float) mPlayer.getDuration()) * 100);
                    GoogleAnalyaticHandler.sendVideoPlayedInPercentageEvent((!isComeFromSaved && !isComeFromSearch) ? AppFeedManager.sectionTitle + " | " + Utils.getTitleForAnalytics(menus.get(currentItem)) : getSearchScreenLabel(isComeFromSaved, isLocked, menus.get(currentItem)), percentage);
                }
            }


            // The play-when-ready state is kept, so a paused video stays paused when the player is
            // rebuilt on resume.
            mShouldAutoPlay = mPlayer.getPlayWhenReady();
            mShouldRestorePosition = true;
            Timeline timeline = mPlayer.getCurrentTimeline();
            if (timeline != null) {
                playerWindow = mPlayer.getCurrentWindowIndex();
                // Only a window after the first that is not dynamic updates playerPosition;
                // C.TIME_UNSET marks a window that cannot be seeked.
                if (playerWindow > 0) {
                    Timeline.Window window = timeline.getWindow(playerWindow, new Timeline.Window());
                    if (!window.isDynamic) {
                        mShouldRestorePosition = true;
                        playerPosition = window.isSeekable ? mPlayer.getCurrentPosition() : C.TIME_UNSET;
                    }
                }
            }

            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * restoreState reads back these keys; the restore flag is stored as true whatever the current
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentItem", currentItem);
        outState.putBoolean("restorePosition", true);
        outState.putInt("playerWindow", playerWindow);
        outState.putLong("playerPosition", playerPosition);

    }

    /**
     * Applies the saved index and position, then starts the player at the saved item.
     */
    private void restoreState(Bundle savedState) {
        currentItem = savedState.getInt("currentItem");
        // The Bundle saved before a recreation is restored here on the first onResume only;
        // onResume then drops it, so later resumes take the fresh-start path.
        mShouldRestorePosition = savedState.getBoolean("restorePosition");
        playerWindow = savedState.getInt("playerWindow");
        playerPosition = savedState.getLong("playerPosition");

        initializePlayer(menus.get(currentItem).getContentUrl());
    }

    /**
     * The countdown's remaining time must be stored before the activity can be stopped or killed,
     * so it can resume from that point.
     */
    @Override
    protected void onPause() {
        persistTimeOnSharedPreference();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e(getClass().getName(), "onDestroy event occured");
        callRateUsBroadCastIntent();
        // Clears the title that initializePlayer recorded for the playing item.
        PersistentManager.setItemTitle("");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

    /**
     * Resets the metering date. When no metering applies, it starts or resumes the timed unlock
     * countdown. Then it starts playback fresh, or, on the first resume after recreation, restores
     * the saved state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MeteringManager.resetDate(this);
        if (!MeteringManager.isMeteringExist() && menus != null && !menus.isEmpty()) {
            Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
            showCounterForLockedFeed(parent);
        }

        if (saveState == null) {
            if (menus != null && !menus.isEmpty()) {
                initializePlayer(menus.get(currentItem).getContentUrl());
                // The time-in-feed start event is sent only when no mParticle metering category is
                // stored.
                if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && menus.get(currentItem) != null) {
                    Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                    GoogleAnalyaticHandler.TimeInFeedStartLogEvent(parent, (mPurchaseHelper.isLocked(parent)) ? "Time in Feed (locked)" : "Time in Feed (unlocked)");
                }
            }
        } else if (menus != null && !menus.isEmpty()) {
            restoreState(saveState);
            saveState = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Set first so that an ad load finishing after this point is closed rather than started.
        isBack = true;
        setRememberSpot(currentItem);
        releasePlayer();
        if (AppConstants.currDeeplinkMenu != null && AppConstants.isDeeplinkAccessed) {
            if (AppConstants.currDeeplinkMenu.isLastViewed()) {
                String deeplinkUrl;
                String contentId = menus.get(currentItem).getIdentifier();
                deeplinkUrl = AppUtils.getDeeplinkUrl(AppConstants.currDeeplinkMenu.getCustomUrl(), contentId);

                // For a last-viewed deeplink, the URL for the current item is stored under the
                // deeplink menu's identifier plus "url". commit writes synchronously, before
                // finish.
                SharedPreferences.Editor editor = getSharedPreferences("LastViewed", MODE_PRIVATE).edit();

                editor.putString(AppConstants.currDeeplinkMenu.getIdentifier() + "url", deeplinkUrl);
                editor.commit();
                AppConstants.isDeeplinkAccessed = false;
            }
        }
        finish();
    }

    /**
     * Counts down a locked feed's timed access in 1000 ms ticks. Each tick records the remaining
     * milliseconds. On finish, the parent feed is marked "Expired", the expiry is logged and the
     * activity closes.
     */
    private class FeedCountDown extends CountDownTimer {

        public FeedCountDown(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (menus != null && !menus.isEmpty() && menus.size() > currentItem) {
                Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                PersistentManager.setFeedUnLockedTime(parent.getIdentifier(), "Expired");
                GoogleAnalyaticHandler.meteringExpiredLogEvent(menus.get(currentItem));
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mPersistTime = millisUntilFinished;
            AppUtils.convertSecondsToMinutes(millisUntilFinished);
        }
    }

    /**
     * Cancels the running countdown and stores its remaining milliseconds for the current item's
     * locked parent feed, unless that feed has already expired. For example, a 300000 ms timer
     * paused with 120000 ms left stores "120000" for showCounterForLockedFeed to resume.
     */
    private void persistTimeOnSharedPreference() {
        if (menus != null && !menus.isEmpty()) {
            if (currentItem < menus.size()) {
                Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                if (parent != null) {
                    if (parent.isLocked()) {
                        if (feedCountDown != null) {
                            feedCountDown.cancel();
                            feedCountDown = null;
                        }
                        if (!AppUtils.isExpired(parent, mPurchaseHelper)) {
                            PersistentManager.setFeedUnLockedTime(parent.getIdentifier(), String.valueOf(mPersistTime));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored value for the feed. An empty or "Locked" value starts a new countdown from
     * the menu access time in seconds (300 becomes 300000 ms), or, when that time is 0, stores
     * "Locked". A numeric value resumes from it. "Expired" does nothing.
     */
    private void showCounterForLockedFeed(Menu parent) {
        if (AppUtils.isEmpty(parent)) {
            return;
        }
        String unLockedFeed = PersistentManager.getFeedUnLockedTime(parent.getIdentifier());
        MenuAccess menuAccess = parent.getMenuAccess();
        if (unLockedFeed.equals("") || unLockedFeed.equals("Locked")) {
            if (menuAccess != null) {

                long timer = (menuAccess.getTimed() * 1000);
                if (timer != 0) {
                    PersistentManager.setFeedUnLockedTime(parent.getIdentifier(), String.valueOf(timer));
                    // An existing timer is reused; CountDownTimer.start restarts it from the
                    // duration it was built with.
                    if (feedCountDown == null) {
                        feedCountDown = new FeedCountDown(timer, 1000);

                    }
                    feedCountDown.start();
                } else {
                    PersistentManager.setFeedUnLockedTime(parent.getIdentifier(), "Locked");
                }
            }
        } else if (!unLockedFeed.equals("Expired")) {
            GoogleAnalyaticHandler.meteringStartLogEvent(parent, menus.get(currentItem));
            long mUnMCurrentLockedFeedTimer = Long.valueOf(unLockedFeed);
            if (feedCountDown == null) {
                feedCountDown = new FeedCountDown(mUnMCurrentLockedFeedTimer, 1000);
            }
            feedCountDown.start();
        }
    }

    /**
     * The flags are set before the ad player loads, so the stop caused by the ad screen keeps the
     * content player alive.
     */
    private void loadAd() {
        Log.d("Video Activity", "loadAd: ");
        AppConstants.isPauseFromAd = true;
        AppConstants.isResumedFromAd = true;
        initializeSpotXPlayer();
    }

    /**
     * The content URL in effect when the ad was requested; the ad callbacks rebuild the player
     * from it if none exists.
     */
    private String currUrl;

    /**
     * Shows an ad when (currVideoNum - firstAdIndex) is a multiple of the interval and
     * currVideoNum has reached firstAdIndex. For example, with first 1 and interval 3, videos 1, 4
     * and 7 get ads. Video 0 gives -1 % 3 = -1 in Java, so no ad. The counter advances on every
     * call while ads are enabled.
     */
    private void checkForAd(String mCurrUrl) {
        if (!AppUtils.playAd())
            return;
        int firstAdIndex = CachingManager.getAppFeed().getFirstVideoAdIndex();
        if (((AppConstants.currVideoNum - firstAdIndex) % AppUtils.getSpotXAdInterval()) == 0) {
            if (AppConstants.currVideoNum >= firstAdIndex) {
                currUrl = mCurrUrl;
                loadAd();
            }
        }
        AppConstants.currVideoNum++;
    }

    /**
     * Builds an ad request for the feed's channel with a pod of one ad. It adds the current item's
     * key-value pairs as custom parameters, but only for keys in the cached allowed list. A String
     * value becomes a one-element list, a JSONArray becomes a list of each element as a string,
     * and other value types are left out. For example, genre ["news","sport"] becomes
     * custom[genre] = ["news","sport"].
     */
    @Override
    public SpotXAdRequest requestForPlayer(@NonNull SpotXAdPlayer spotXAdPlayer) {
        SpotXAdRequest adRequest = new SpotXAdRequest();
        adRequest.channel = CachingManager.getAppFeed().getSpotxId(); // your spotx channel id
        adRequest.putCustom("pod[size]", 1L);
        Menu currMenu = menus.get(currentItem);
        if (!AppUtils.isEmpty(currMenu)) {
            List<String> keysList = CachingManager.getSpotxKeys();
            Map<String, Object> spotxKvps = currMenu.getSpotxKvp();
            String keyName;
            if (!AppUtils.isEmpty(keysList) && !AppUtils.isEmpty(spotxKvps)) {
                Iterator iterator = spotxKvps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry next = (Map.Entry) iterator.next();
                    keyName = (String) next.getKey();
                    Object value = next.getValue();
                    // The try sits inside the loop, so one bad entry is logged and the remaining
                    // entries are still added.
                    try {
                        if (keysList.contains(keyName) && !AppUtils.isEmpty(value)) {
                            if (value instanceof String) {
                                String tempValue = String.valueOf(value);
                                List<String> list = new ArrayList<>();
                                list.add(tempValue);
                                adRequest.putCustom("custom[" + keyName + "]", list);
                            } else if (value instanceof JSONArray) {
                                JSONArray array = (JSONArray) value;
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(String.valueOf(array.get(i)));
                                }
                                adRequest.putCustom("custom[" + keyName + "]", list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        try {
            Log.d("SpotxRequest", "requestForPlayer: " + adRequest.getCustomJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adRequest;
    }


    @Override
    public void onLoadedAds(SpotXAdPlayer spotXAdPlayer, SpotXAdGroup spotXAdGroup, Exception e) {
        // When ads are present and back was not pressed, the content is paused and the ad starts.
        if (spotXAdGroup != null && spotXAdGroup.ads.size() > 0) {
            Log.d(TAG, "onLoadedAds: " + spotXAdGroup.ads.size());
            // After back is pressed a loaded ad is not started; its player is closed.
            if (!isBack) {
                pausePlayer();
                GoogleAnalyaticHandler.logEventToGA("Ads", "Video Ad Play");
                spotXAdPlayer.start();
            } else {
                unRegisterSpotXPlayer();
            }
        } else {
            // handle here ads not found; no ad screen will stop this one, so the next stop is the
            // viewer's own and must save the spot and release the player (see loadAd)
            AppConstants.isPauseFromAd = false;
            unRegisterSpotXPlayer();
            showNoAdsMessage();
        }
    }

    @Override
    public void onGroupStart(SpotXAdGroup spotXAdGroup) {
        Log.d(TAG, "onGroupStart: ");
    }

    @Override
    public void onStart(SpotXAd spotXAd) {
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onPlay(SpotXAd spotXAd) {
        Log.d(TAG, "onPlay: ");
    }

    @Override
    public void onPause(SpotXAd spotXAd) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onTimeUpdate(SpotXAd spotXAd, double v) {
        Log.d(TAG, "onTimeUpdate: ");
    }

    @Override
    public void onClick(SpotXAd spotXAd) {
        Log.d(TAG, "onClick: ");
    }

    @Override
    public void onComplete(SpotXAd spotXAd) {
        Log.d(TAG, "onComplete: ");
        unRegisterSpotXPlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(true);
                } else {
                    initializePlayer(currUrl);
                }
                if (menus != null && !menus.isEmpty()) {
                    Menu parent = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                    if (isLocked) {
                        if (MeteringManager.isMeteringExist()) {
                            //update counter
                            updateViewCounter(menus.get(currentItem).getIdentifier());
                        } else {
                            showCounterForLockedFeed(parent);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onSkip(SpotXAd spotXAd) {
        Log.d(TAG, "onSkip: ");
        unRegisterSpotXPlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(true);
                } else {
                    initializePlayer(currUrl);
                }
                GoogleAnalyaticHandler.logEventToGA("Ads", "Video Ad Skip");
            }
        });
    }

    @Override
    public void onUserClose(SpotXAd spotXAd) {
        Log.d(TAG, "onUserClose: ");
    }

    @Override
    public void onError(SpotXAd spotXAd, Exception e) {
        Log.d(TAG, "onError: ");
        onComplete(spotXAd);
    }

    @Override
    public void onGroupComplete(SpotXAdGroup spotXAdGroup) {
        Log.d(TAG, "onGroupComplete: ");
        unRegisterSpotXPlayer();
        playPlayer();
    }


    /**
     * Stops, closes and clears the ad player on the main looper. The null check makes later posts
     * do nothing once the first has run, and unregistering sits in a try so that stop and close
     * still run if it throws.
     */
    private void unRegisterSpotXPlayer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (spx_player != null) {
                    Log.d(TAG, "run: ");
                    try {
                        spx_player.unregisterObserver(VideoActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    spx_player.stop();
                    spx_player.close();
                    spx_player = null;
                }
            }
        });
    }

    /**
     * Posted to the main looper; it does nothing when no content player exists.
     */
    private void pausePlayer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(false);
                }
            }
        });
    }

    /**
     * Posted to the main looper like pausePlayer; it does nothing when no content player exists.
     */
    private void playPlayer() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(true);
                }
            }
        });
    }

    private void showNoAdsMessage() {
        Log.d(TAG, "No Ad Found");
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from launchLoginActivity's log-in closes the player.
        if (requestCode == Constant.LOGIN_REQUEST_CODE_FOR_CTA && resultCode != Activity.RESULT_OK) {
            // Other request codes are ignored here.
            finish();
        }
    }


    /**
     * This method is used to update the remember spot value of a video
     *
     * @param mVideoPostion it is video number for which remember spot time is getting updated
     */
    private void setRememberSpot(int mVideoPostion) {
        // Stores position and duration in seconds, for example 42500 ms as 42.5. It saves only
        // when playback has moved past zero and the index is within the list.
        if (mPlayer != null && mPlayer.getCurrentPosition() > 0 && mVideoPostion < menus.size()) {
            RememberSpot rs = RememberSpot.getInstance(this);
            rs.setRememberSpotForItem(menus.get(mVideoPostion), mPlayer.getCurrentPosition() / 1000.0F, mPlayer.getDuration() / 1000.0F, null);
        }
    }

    private int getDefaultInitialPosition() {
        return defaultPosition;
    }

    /**
     * True when the current index differs from the item first opened, meaning it was reached by
     * advancing. For example, defaultPosition 2 with currentItem 3 gives true.
     */
    private boolean isAutoPlayCheck() {
        return (currentItem != getDefaultInitialPosition()) ? true : false;
    }
}
