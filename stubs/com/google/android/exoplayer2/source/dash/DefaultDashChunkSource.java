// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.dash.DefaultDashChunkSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Loads the media chunks of a DASH stream. The stand-in player reads only the manifest, so only the factory the
 * app hands to {@link DashMediaSource} is here.
 */
public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    /** Says where the chunks would be read from. */
    public static final class Factory {

        /** dataSourceFactory is accepted for the real signature; no chunk is ever read through it. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
