// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

/**
 * Media a player can be prepared with.
 */
public interface MediaSource {

    /**
     * The stand-in's way of preparing a source: reads the media's manifest or file header and returns its
     * timeline (duration, seekable, live). Called by the player on its looper.
     *
     * @throws IOException when the media can't be read or isn't in the source's format
     */
    Timeline prepareSource() throws IOException;
}
