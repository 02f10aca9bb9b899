// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * Keeps the signed-in user's session. Authorising always fails here, so there is never an active session.
 */
public final class SessionManager<T> {

    public SessionManager() {
    }

    /** The active session, or null when nobody is signed in (always, here). */
    public T getActiveSession() {
        return null;
    }
}
