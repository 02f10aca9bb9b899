// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A playback failure reported through {@link ExoPlayer.EventListener#onPlayerError}. The stand-in player raises it
 * when the media source can't be read (unreachable URL, HTTP error, unknown format).
 */
public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /** An error that came from loading the media source. */
    static ExoPlaybackException createForSource(IOException cause) {
        // Keeps no error type; ExoPlayer's exception records TYPE_SOURCE and offers
        // getSourceException().
        return new ExoPlaybackException(cause);
    }
}
