// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection (SDK not served by any reachable registry).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Picks video quality from the measured bandwidth. The stand-in player has no video tracks; only the factory the
 * app passes to {@link DefaultTrackSelector} is here.
 */
public final class AdaptiveVideoTrackSelection {

    private AdaptiveVideoTrackSelection() {
    }

    /** The factory handed to {@link DefaultTrackSelector}. */
    public static final class Factory implements TrackSelection.Factory {

        /** bandwidthMeter is accepted for the real signature. */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
