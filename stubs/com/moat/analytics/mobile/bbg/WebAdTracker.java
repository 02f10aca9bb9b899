// Stand-in for Moat analytics' com.moat.analytics.mobile.bbg.WebAdTracker (SDK not served by any reachable registry).
package com.moat.analytics.mobile.bbg;

/**
 * Measures how an ad in a view is seen, between start and stop.
 */
public interface WebAdTracker {

    void startTracking();

    void stopTracking();
}
