// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastContext (SDK not served by any reachable registry).
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * The app's one Cast context. The stand-in never finds a Cast device, so its session manager never has a session.
 */
public final class CastContext {

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    /** The process-wide Cast context, made on first use. Must be called on the main thread. */
    public static CastContext getSharedInstance(Context context) {
        // Any thread is accepted here; the Cast SDK throws IllegalStateException when this is
        // called off the main thread.
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
