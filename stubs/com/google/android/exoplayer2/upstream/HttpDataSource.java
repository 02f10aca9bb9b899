// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.HttpDataSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

/**
 * A data source that reads over HTTP(S).
 */
public interface HttpDataSource extends DataSource {

    /** Makes HTTP data sources. */
    interface Factory extends DataSource.Factory {

        @Override
        HttpDataSource createDataSource();
    }
}
