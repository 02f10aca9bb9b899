// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * A signed-in Twitter user. Authorising always fails here, so none is ever made.
 */
public class TwitterSession {

    private final TwitterAuthToken authToken;

    private TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
