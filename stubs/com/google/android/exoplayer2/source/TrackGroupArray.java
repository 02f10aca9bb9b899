// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source;

/**
 * The track groups of a source, as {@code onTracksChanged} passes them. The stand-in player exposes no tracks and
 * never reports a change, so none is ever made.
 */
public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
