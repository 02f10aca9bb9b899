// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdRequest (SDK not served by any reachable registry).
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for an ad from Google Ad Manager (DFP).
 */
public final class PublisherAdRequest {

    private final List<String> testDevices;

    private PublisherAdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
    }

    /** Builds a {@link PublisherAdRequest}. */
    public static final class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder() {
        }

        /** Marks a device (by its hashed id) as one that gets test ads. */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
