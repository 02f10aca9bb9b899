// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Callback (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * Hears the outcome of a Twitter request: a result, or the failure.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
