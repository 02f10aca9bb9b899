// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.MappingTrackSelector (SDK not served by any reachable registry).
package com.google.android.exoplayer2.trackselection;

/**
 * The base of the track selectors a player is made with.
 */
public abstract class MappingTrackSelector {
}
