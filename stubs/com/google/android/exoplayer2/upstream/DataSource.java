// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where media bytes come from. The stand-in's shape is simpler than the real one: open a URI as a stream, then
 * close the source.
 */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {

        DataSource createDataSource();
    }

    /** Opens uri for reading. */
    InputStream open(Uri uri) throws IOException;

    /** Closes what {@link #open(Uri)} opened; harmless when nothing is open. */
    void close() throws IOException;
}
