// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultDataSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a URI with no scheme or the "file" scheme from the file system, and any other URI through the base
 * (HTTP) data source.
 */
public final class DefaultDataSource implements DataSource {

    private final DataSource baseDataSource;
    private InputStream fileStream;

    public DefaultDataSource(DataSource baseDataSource) {
        this.baseDataSource = baseDataSource;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            fileStream = new FileInputStream(uri.getPath());
            return fileStream;
        }
        return baseDataSource.open(uri);
    }

    @Override
    public void close() throws IOException {
        if (fileStream != null) {
            fileStream.close();
            fileStream = null;
        }
        baseDataSource.close();
    }
}
