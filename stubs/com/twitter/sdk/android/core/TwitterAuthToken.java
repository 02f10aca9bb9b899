// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthToken (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * A signed-in user's OAuth token and secret.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
