// Stand-in for the SpotX SDK's com.spotxchange.v4.SpotXAdPlayer (SDK not served by any reachable registry).
package com.spotxchange.v4;

import com.spotxchange.v4.datamodel.SpotXAd;
import com.spotxchange.v4.datamodel.SpotXAdGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ad player. Observers supply the ad request and hear what happens. No ad is served here: a load ends in
 * {@link Observer#onLoadedAds} with no group and an exception, so no ad ever starts.
 */
public abstract class SpotXAdPlayer {

    /** Supplies the ad request and hears the ads' life. Calls come on the main looper. */
    public interface Observer {

        SpotXAdRequest requestForPlayer(SpotXAdPlayer player);

        /** The load is done: group holds the ads, or is null (with exception) when none were served. */
        void onLoadedAds(SpotXAdPlayer player, SpotXAdGroup group, Exception exception);

        void onGroupStart(SpotXAdGroup group);

        void onStart(SpotXAd ad);

        void onPlay(SpotXAd ad);

        void onPause(SpotXAd ad);

        void onTimeUpdate(SpotXAd ad, double elapsedSeconds);

        void onClick(SpotXAd ad);

        void onComplete(SpotXAd ad);

        void onSkip(SpotXAd ad);

        void onUserClose(SpotXAd ad);

        void onError(SpotXAd ad, Exception exception);

        void onGroupComplete(SpotXAdGroup group);
    }

    private final List<Observer> observers = new ArrayList<>();

    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    /** A copy of the registered observers, safe to walk while they unregister. */
    protected List<Observer> getObservers() {
        return new ArrayList<>(observers);
    }

    /** Plays the loaded ads. Nothing is ever loaded here, so there is nothing to play. */
    public void start() {
    }
}
