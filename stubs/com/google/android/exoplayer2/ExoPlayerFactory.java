// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Makes players.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * A player whose events come on the calling thread's looper (the main looper if the thread has none).
     * The track selector, load control, DRM session manager (the app passes null) and extension renderer mode
     * are accepted for the real signature; the stand-in decodes no tracks and needs none of them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, MappingTrackSelector trackSelector,
                                                    LoadControl loadControl, Object drmSessionManager,
                                                    int extensionRendererMode) {
        return new SimpleExoPlayer();
    }
}
