// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.DefaultTrackSelector (SDK not served by any reachable registry).
package com.google.android.exoplayer2.trackselection;

/**
 * The default track selector. The stand-in player decodes no tracks, so it selects none.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    /** adaptiveVideoTrackSelectionFactory is accepted for the real signature; there are no tracks to adapt. */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    }
}
