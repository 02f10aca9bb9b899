// Stand-in for the SpotX SDK's com.spotxchange.v4.datamodel.SpotXAd (SDK not served by any reachable registry).
package com.spotxchange.v4.datamodel;

/**
 * One video ad of an ad group. No ad is served here, so none is ever made.
 */
public final class SpotXAd {

    private SpotXAd() {
    }
}
