// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

/**
 * Measures download bandwidth for adaptive playback. The stand-in player reads only manifests and headers and
 * adapts nothing, so this meter measures nothing; it is handed to the factories as their transfer listener.
 */
public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
