// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A plain player that decodes nothing. prepare() reads the media source's manifest or file header (for its
 * duration) in a task posted to the player's looper: BUFFERING, then READY, or an error when the source can't be
 * read. While READY with "play when ready" set, the position follows the looper's clock
 * ({@link SystemClock#uptimeMillis()}, which Robolectric advances), and a task posted for the remaining time moves
 * the player to ENDED when the position reaches the duration. Every event reaches the listeners through a
 * {@link Handler} on that looper.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    /** The position when the clock last started or stopped. */
    private long positionMs;
    /** uptimeMillis when the clock started; the clock runs while READY and playWhenReady. */
    private long clockStartUptimeMs;
    private boolean clockRunning;

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            stopClock();
            positionMs = getDuration();
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(loadTask);
        stopClock();
        this.mediaSource = mediaSource;
        timeline = Timeline.EMPTY;
        if (resetPosition) {
            positionMs = 0;
        }
        setState(STATE_BUFFERING);
        notifyLoadingChanged(true);
        handler.post(loadTask);
    }

    private void load() {
        final Timeline loaded;
        try {
            // The source is read on the player's looper thread, which blocks it until the read
            // ends; ExoPlayer loads on its own playback thread.
            loaded = mediaSource.prepareSource();
        } catch (IOException e) {
            notifyLoadingChanged(false);
            // The state goes to IDLE without an onPlayerStateChanged call; ExoPlayer also reports
            // the IDLE state after an error.
            playbackState = STATE_IDLE;
            final ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                }
            });
            return;
        }
        timeline = loaded;
        notifyLoadingChanged(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    // Null stands for the manifest; ExoPlayer passes the source's parsed manifest,
                    // such as a DASH manifest, with the timeline.
                    listener.onTimelineChanged(loaded, null);
                }
            }
        });
        long duration = getDuration();
        if (duration != C.TIME_UNSET && positionMs > duration) {
            positionMs = duration;
        }
        setState(isAtEnd() ? STATE_ENDED : STATE_READY);
        startClockIfPlaying();
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        stopClock();
        this.playWhenReady = playWhenReady;
        startClockIfPlaying();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        // Always position 0; ExoPlayer seeks to the window's default start, which for a live
        // stream lies near the live edge.
        seekTo(windowIndex, 0);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    /** The stand-in's sources have one window, so windowIndex must be 0. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex != 0) {
            throw new IndexOutOfBoundsException("No window " + windowIndex);
        }
        stopClock();
        long duration = getDuration();
        this.positionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            setState(isAtEnd() ? STATE_ENDED : STATE_READY);
        }
        startClockIfPlaying();
    }

    @Override
    public void stop() {
        handler.removeCallbacks(loadTask);
        stopClock();
        mediaSource = null;
        timeline = Timeline.EMPTY;
        setState(STATE_IDLE);
    }

    /** Frees the player: nothing more is reported, pending events included. */
    @Override
    public void release() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        timeline = Timeline.EMPTY;
        playbackState = STATE_IDLE;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        if (timeline == Timeline.EMPTY) {
            return C.TIME_UNSET;
        }
        return timeline.getWindow(0, new Timeline.Window()).getDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        if (!clockRunning) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.uptimeMillis() - clockStartUptimeMs);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    private boolean isAtEnd() {
        long duration = getDuration();
        return duration != C.TIME_UNSET && positionMs >= duration;
    }

    private void startClockIfPlaying() {
        if (clockRunning || !playWhenReady || playbackState != STATE_READY) {
            return;
        }
        clockRunning = true;
        clockStartUptimeMs = SystemClock.uptimeMillis();
        long duration = getDuration();
        if (duration != C.TIME_UNSET) {
            handler.postDelayed(endTask, duration - positionMs);
        }
    }

    private void stopClock() {
        if (!clockRunning) {
            return;
        }
        positionMs = getCurrentPosition();
        clockRunning = false;
        handler.removeCallbacks(endTask);
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void notifyLoadingChanged(final boolean isLoading) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(isLoading);
                }
            }
        });
    }
}
