// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (SDK not served by any reachable registry).
package com.google.android.gms.ads;

/**
 * Hears whether an ad view got an ad. Override what is needed; the defaults do nothing.
 */
public abstract class AdListener {

    /**
     * No ad was loaded.
     *
     * @param errorCode 0 internal error, 1 invalid request, 2 network error, 3 no fill (no ad to serve)
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad was loaded and is shown. */
    public void onAdLoaded() {
    }
}
