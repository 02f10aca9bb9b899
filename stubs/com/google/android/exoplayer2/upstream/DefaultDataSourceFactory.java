// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Makes {@link DefaultDataSource}s: local files directly, everything else through the given HTTP factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    /** context and listener are accepted for the real signature; no transfer is reported to the listener. */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(baseDataSourceFactory.createDataSource());
    }
}
