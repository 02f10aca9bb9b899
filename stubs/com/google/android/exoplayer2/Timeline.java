// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Timeline (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

/**
 * What a prepared media source holds: here at most one window (one video or one live stream), with its
 * duration and whether it can be seeked and whether it still grows (live).
 */
public class Timeline {

    /** The timeline of a player that has no prepared source: no windows. */
    public static final Timeline EMPTY = new Timeline();

    private final boolean hasWindow;
    private final long durationMs;
    private final boolean isSeekable;
    private final boolean isDynamic;

    private Timeline() {
        hasWindow = false;
        durationMs = C.TIME_UNSET;
        isSeekable = false;
        isDynamic = false;
    }

    /**
     * A timeline of one window.
     *
     * @param durationMs the window's duration in ms, or {@link C#TIME_UNSET} when it isn't known (live)
     */
    public Timeline(long durationMs, boolean isSeekable, boolean isDynamic) {
        hasWindow = true;
        this.durationMs = durationMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
    }

    /** Fills window with the window at windowIndex and returns it. */
    public Window getWindow(int windowIndex, Window window) {
        if (!hasWindow || windowIndex != 0) {
            throw new IndexOutOfBoundsException("No window " + windowIndex);
        }
        window.isSeekable = isSeekable;
        window.isDynamic = isDynamic;
        window.durationMs = durationMs;
        return window;
    }

    /** One window of a timeline, filled by {@link #getWindow(int, Window)}. */
    public static final class Window {

        /** Whether a position inside the window can be seeked to. */
        public boolean isSeekable;
        /** Whether the window may still change (a live stream). */
        public boolean isDynamic;
        /**
         * Kept in ms; ExoPlayer's Window stores durationUs and converts it in getDurationMs().
         */
        private long durationMs = C.TIME_UNSET;

        public Window() {
        }

        /** The window's duration in ms, or {@link C#TIME_UNSET}. */
        public long getDurationMs() {
            return durationMs;
        }
    }
}
