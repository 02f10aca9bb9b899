// Stand-in for Moat analytics' com.moat.analytics.mobile.bbg.MoatFactory (SDK not served by any reachable registry).
package com.moat.analytics.mobile.bbg;

import android.view.ViewGroup;

/**
 * Makes ad trackers. No ad is served here, so there is nothing to measure: the trackers record and send nothing.
 */
public final class MoatFactory {

    private MoatFactory() {
    }

    public static MoatFactory create() {
        return new MoatFactory();
    }

    /** A tracker for the ad shown in adView (a WebView or an ad view). */
    public WebAdTracker createWebAdTracker(ViewGroup adView) {
        return new WebAdTracker() {
            @Override
            public void startTracking() {
            }

            @Override
            public void stopTracking() {
            }
        };
    }
}
