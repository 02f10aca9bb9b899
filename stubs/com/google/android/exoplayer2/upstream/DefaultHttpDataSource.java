// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultHttpDataSource (SDK not served by any reachable registry).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a URI over HTTP(S) with {@link HttpURLConnection}: the given user agent and timeouts, redirects followed
 * (at most 20; between http and https only when allowed), and any answer other than 2xx an IOException.
 */
public final class DefaultHttpDataSource implements HttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private static final int MAX_REDIRECTS = 20;

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private HttpURLConnection connection;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code >= 200 && code <= 299) {
                return connection.getInputStream();
            }
            String location = connection.getHeaderField("Location");
            boolean redirect = code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
            connection.disconnect();
            if (!redirect || location == null) {
                // Any answer that is neither 2xx nor a followable redirect becomes a plain
                // IOException here, unlike ExoPlayer, whose DefaultHttpDataSource throws
                // HttpDataSource.InvalidResponseCodeException, which carries the response code and
                // headers.
                throw new IOException("Response code " + code + " for " + url);
            }
            URL next = new URL(url, location);
            if (!next.getProtocol().equals(url.getProtocol()) && !allowCrossProtocolRedirects) {
                throw new IOException("Redirect from " + url.getProtocol() + " to " + next.getProtocol() + " not allowed");
            }
            url = next;
        }
        throw new IOException("Too many redirects for " + uri);
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
