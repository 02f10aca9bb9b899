// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result (SDK not served by any reachable registry).
package com.twitter.sdk.android.core;

/**
 * The successful outcome of a Twitter request.
 */
public class Result<T> {

    /** What the request produced. */
    public final T data;

    public Result(T data) {
        // Twitter Kit's Result also holds the HTTP response, but this one keeps only data.
        this.data = data;
    }
}
