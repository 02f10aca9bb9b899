// Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionManager (SDK not served by any reachable registry).
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Cast session and tells listeners when sessions start and end. No Cast device is ever found, so there
 * is never a current session and the registered listeners are never called.
 */
public final class SessionManager {

    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    SessionManager() {
    }

    /** The connected Cast session; always null, since no device is found. */
    public CastSession getCurrentCastSession() {
        return null;
    }

    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        // sessionClass is ignored here, while the Cast SDK uses it to choose which sessions'
        // events reach the listener.
        listeners.add(listener);
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }
}
