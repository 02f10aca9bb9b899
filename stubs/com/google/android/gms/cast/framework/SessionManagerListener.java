// Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionManagerListener (SDK not served by any reachable registry).
package com.google.android.gms.cast.framework;

/**
 * Hears a Cast session's life: starting, started, failed to start, ending, ended, resuming, resumed, failed to
 * resume, suspended.
 */
public interface SessionManagerListener<T> {

    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
