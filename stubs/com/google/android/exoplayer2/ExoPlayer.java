// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayer interface (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A media player: it is given a {@link MediaSource}, goes from idle through buffering to ready, plays while
 * "play when ready" is set, and ends at the media's duration. Events reach the listeners on the player's looper.
 */
public interface ExoPlayer {

    /** No media, or stopped, or failed. */
    int STATE_IDLE = 1;
    /** Loading the media; it can't play yet. */
    int STATE_BUFFERING = 2;
    /** Able to play from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** Hears what happens to a player. Every call comes on the player's looper. */
    interface EventListener {

        void onLoadingChanged(boolean isLoading);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /**
     * Starts loading the source. resetPosition false keeps a position set by an earlier seek; resetState is
     * accepted for the real signature (the stand-in keeps no other state across sources).
     */
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekToDefaultPosition(int windowIndex);

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    void release();

    Timeline getCurrentTimeline();

    int getCurrentWindowIndex();

    /** The duration in ms, or {@link C#TIME_UNSET} while unknown. */
    long getDuration();

    /** The playback position in ms. */
    long getCurrentPosition();
}
