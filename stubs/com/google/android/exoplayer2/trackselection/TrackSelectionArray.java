// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelectionArray (SDK not served by any reachable registry).
package com.google.android.exoplayer2.trackselection;

/**
 * The selected tracks, as {@code onTracksChanged} passes them. The stand-in player exposes no tracks and never
 * reports a change, so none is ever made.
 */
public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
