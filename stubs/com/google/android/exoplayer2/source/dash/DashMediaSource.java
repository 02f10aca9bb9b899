// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.dash.DashMediaSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.format.DateTimeParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DASH stream (.mpd). Preparing reads the MPD manifest: type="dynamic" is live (no duration, not seekable);
 * otherwise the duration is its mediaPresentationDuration (unknown when absent).
 */
public final class DashMediaSource implements MediaSource {

    private static final Pattern DURATION = Pattern.compile("mediaPresentationDuration\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern DYNAMIC = Pattern.compile("<MPD[^>]*\\btype\\s*=\\s*\"dynamic\"");

    private final Uri manifestUri;
    private final DataSource.Factory manifestDataSourceFactory;

    /**
     * @param chunkSourceFactory accepted for the real signature; the stand-in reads no chunks
     * @param eventHandler       accepted for the real signature; the stand-in reports no load events
     * @param eventListener      accepted for the real signature (the app passes null)
     */
    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           Object eventListener) {
        this.manifestUri = manifestUri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    @Override
    public Timeline prepareSource() throws IOException {
        DataSource dataSource = manifestDataSourceFactory.createDataSource();
        String manifest;
        try {
            manifest = new String(Util.toByteArray(dataSource.open(manifestUri)), StandardCharsets.UTF_8);
        } finally {
            dataSource.close();
        }
        if (!manifest.contains("<MPD")) {
            throw new IOException("Not a DASH manifest: " + manifestUri);
        }
        if (DYNAMIC.matcher(manifest).find()) {
            // Live is never seekable here; ExoPlayer's DASH timeline allows seeking within the
            // manifest's time-shift window.
            return new Timeline(C.TIME_UNSET, false, true);
        }
        Matcher duration = DURATION.matcher(manifest);
        if (!duration.find()) {
            return new Timeline(C.TIME_UNSET, true, false);
        }
        try {
            return new Timeline(Duration.parse(duration.group(1)).toMillis(), true, false);
        } catch (DateTimeParseException e) {
            throw new IOException("Bad mediaPresentationDuration in " + manifestUri, e);
        }
    }
}
