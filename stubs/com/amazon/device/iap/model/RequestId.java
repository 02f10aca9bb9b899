// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.RequestId (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

import java.util.UUID;

/**
 * Identifies one request to the store; its answer carries the same id.
 */
public final class RequestId {

    private final String id = UUID.randomUUID().toString();

    public RequestId() {
    }

    @Override
    public String toString() {
        return id;
    }
}
