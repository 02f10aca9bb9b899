// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.DefaultLoadControl (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

/**
 * The default buffering policy handed to {@link ExoPlayerFactory}. The stand-in player buffers nothing ahead.
 */
public final class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
