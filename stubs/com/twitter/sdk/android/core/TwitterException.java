// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterException (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * A failed Twitter request or sign-in.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
