// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.ExtractorMediaSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * A plain media file (not a streaming manifest). Preparing reads the file's header through a data source and takes
 * the duration from it; see {@link DefaultExtractorsFactory} for the formats known.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;

    /**
     * @param eventHandler  accepted for the real signature; the stand-in reports no load events
     * @param eventListener accepted for the real signature (the app passes null)
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public Timeline prepareSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            long durationMs = extractorsFactory.readDurationMs(dataSource.open(uri));
            // Always seekable here; ExoPlayer's source marks the window seekable only once the
            // extractor's seek map allows seeking.
            return new Timeline(durationMs, true, false);
        } finally {
            dataSource.close();
        }
    }
}
