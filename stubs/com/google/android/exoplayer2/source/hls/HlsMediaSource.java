// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.hls.HlsMediaSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * An HLS stream (.m3u8). Preparing reads the playlist (following a master playlist to its first variant) and sums
 * its #EXTINF segment durations; a playlist without #EXT-X-ENDLIST is live: no duration, not seekable, dynamic.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * @param eventHandler  accepted for the real signature; the stand-in reports no load events
     * @param eventListener accepted for the real signature (the app passes null)
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Timeline prepareSource() throws IOException {
        Uri playlistUri = uri;
        String playlist = read(playlistUri);
        String variant = firstVariant(playlist);
        if (variant != null) {
            playlistUri = Uri.parse(URI.create(playlistUri.toString()).resolve(variant).toString());
            playlist = read(playlistUri);
        }
        if (!playlist.contains("#EXT-X-ENDLIST")) {
            return new Timeline(C.TIME_UNSET, false, true);
        }
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                try {
                    seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
                } catch (NumberFormatException e) {
                    throw new IOException("Bad #EXTINF line in " + playlistUri + ": " + line, e);
                }
            }
        }
        return new Timeline(Math.round(seconds * 1000), true, false);
    }

    private String read(Uri playlistUri) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        String text;
        try {
            text = new String(Util.toByteArray(dataSource.open(playlistUri)), StandardCharsets.UTF_8);
        } finally {
            dataSource.close();
        }
        if (!text.trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist (no #EXTM3U header): " + playlistUri);
        }
        return text;
    }

    /** The URI line after the first #EXT-X-STREAM-INF of a master playlist, or null for a media playlist. */
    private static String firstVariant(String playlist) {
        boolean afterStreamInf = false;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                afterStreamInf = true;
            } else if (afterStreamInf && !line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }
}
