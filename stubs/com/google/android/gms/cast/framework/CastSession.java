// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastSession (SDK not served by any reachable registry).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A session with a Cast device. The stand-in finds no device, so none is ever made; the type exists for the
 * session listener and the checks the app makes.
 */
public final class CastSession {

    private CastSession() {
    }

    /** Whether the session is connected to a receiver; a session without a device never is. */
    public boolean isConnected() {
        return false;
    }

    /** The media client of a connected session, or null when not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
