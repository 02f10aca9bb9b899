// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelection (SDK not served by any reachable registry).
package com.google.android.exoplayer2.trackselection;

/**
 * A choice among a source's tracks. The stand-in player has no tracks; only the factory type is used.
 */
public interface TrackSelection {

    /** Makes track selections for a track selector. */
    interface Factory {
    }
}
