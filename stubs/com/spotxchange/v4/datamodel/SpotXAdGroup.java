// Stand-in for the SpotX SDK's com.spotxchange.v4.datamodel.SpotXAdGroup (SDK not served by any reachable registry).
package com.spotxchange.v4.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads loaded for one request (an ad pod). No ad is served here, so none is ever made.
 */
public final class SpotXAdGroup {

    /** The loaded ads, in play order. */
    public final List<SpotXAd> ads = new ArrayList<>();

    private SpotXAdGroup() {
    }
}
