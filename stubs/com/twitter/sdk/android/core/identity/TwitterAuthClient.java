// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (SDK not served by any reachable registry).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a user in with Twitter. There is no Twitter app and no consumer key here, so authorising fails at once
 * (the callback's failure gets a {@link TwitterException}) and no sign-in activity is started.
 */
public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Authorize failed: Twitter sign-in is not available"));
    }

    /** Asks for the signed-in user's email; without a signed-in session that fails. */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("No signed-in Twitter session to ask for an email"));
    }

    /** Hands an activity result to a pending sign-in; none is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
