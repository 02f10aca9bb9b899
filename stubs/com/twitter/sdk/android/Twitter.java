// Stand-in for Twitter Kit's com.twitter.sdk.android.Twitter (SDK not served by any reachable registry).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Entry point of Twitter Kit: the session manager of signed-in Twitter users.
 */
public final class Twitter {

    private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<>();

    private Twitter() {
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSION_MANAGER;
    }
}
