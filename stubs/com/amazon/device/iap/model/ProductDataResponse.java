// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.ProductDataResponse (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

import java.util.Set;

/**
 * The answer to a product data request, with the SKUs the store doesn't know.
 */
public final class ProductDataResponse {

    /** How the request went. */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final RequestStatus requestStatus;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestStatus requestStatus, Set<String> unavailableSkus) {
        this.requestStatus = requestStatus;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /**
     * This stub has no product map, request id or user data, unlike the Amazon SDK's
     * getProductData.
     */
    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
