// Stand-in for the SpotX SDK's com.spotxchange.v4.SpotXInterstitialAdPlayer (SDK not served by any reachable registry).
package com.spotxchange.v4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen video ad player. load() asks each observer for its request and then, on the main looper, tells it
 * that no ad was served for that channel.
 */
public class SpotXInterstitialAdPlayer extends SpotXAdPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SpotXInterstitialAdPlayer() {
    }

    /** Loads ads for showing over activity; the answer comes on the main looper. */
    public void load(Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer observer : getObservers()) {
                    SpotXAdRequest request = observer.requestForPlayer(SpotXInterstitialAdPlayer.this);
                    observer.onLoadedAds(SpotXInterstitialAdPlayer.this, null,
                            new Exception("No ad served for channel " + request.channel));
                }
            }
        });
    }

    /** Stops the ad playing; none ever plays here. */
    public void stop() {
    }

    /** Frees the player: pending answers are dropped and observers forgotten. */
    public void close() {
        mainHandler.removeCallbacksAndMessages(null);
        for (Observer observer : getObservers()) {
            unregisterObserver(observer);
        }
    }
}
