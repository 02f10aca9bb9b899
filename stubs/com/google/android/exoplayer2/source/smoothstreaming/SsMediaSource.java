// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A SmoothStreaming stream (.ism). Preparing reads the manifest (the URI with "/Manifest" added unless it already
 * ends so): IsLive="TRUE" is live; otherwise the duration is Duration over TimeScale (default 10,000,000 a second).
 */
public final class SsMediaSource implements MediaSource {

    private static final long DEFAULT_TIME_SCALE = 10000000L;

    private final Uri manifestUri;
    private final DataSource.Factory manifestDataSourceFactory;

    /**
     * @param chunkSourceFactory accepted for the real signature; the stand-in reads no chunks
     * @param eventHandler       accepted for the real signature; the stand-in reports no load events
     * @param eventListener      accepted for the real signature (the app passes null)
     */
    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                         DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                         Object eventListener) {
        this.manifestUri = "manifest".equalsIgnoreCase(manifestUri.getLastPathSegment())
                ? manifestUri : Uri.withAppendedPath(manifestUri, "Manifest");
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
        int start = manifest.indexOf("<SmoothStreamingMedia");
        if (start < 0) {
            throw new IOException("Not a SmoothStreaming manifest: " + manifestUri);
        }
        String element = manifest.substring(start, Math.max(start, manifest.indexOf('>', start)));
        if ("TRUE".equalsIgnoreCase(attribute(element, "IsLive"))) {
            return new Timeline(C.TIME_UNSET, false, true);
        }
        String duration = attribute(element, "Duration");
        String timeScale = attribute(element, "TimeScale");
        if (duration == null) {
            return new Timeline(C.TIME_UNSET, true, false);
        }
        try {
            long scale = timeScale != null ? Long.parseLong(timeScale) : DEFAULT_TIME_SCALE;
            return new Timeline(Long.parseLong(duration) * 1000 / scale, true, false);
        } catch (NumberFormatException e) {
            throw new IOException("Bad Duration or TimeScale in " + manifestUri, e);
        }
    }

    private static String attribute(String element, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(element);
        return matcher.find() ? matcher.group(1) : null;
    }
}
