// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.PurchaseUpdatesResponse (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

import java.util.List;

/**
 * One page of the user's purchases, with whether more pages follow.
 */
public final class PurchaseUpdatesResponse {

    /** How the request went. */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final UserData userData;
    private final List<Receipt> receipts;
    private final RequestStatus requestStatus;
    private final boolean hasMore;

    public PurchaseUpdatesResponse(UserData userData, List<Receipt> receipts,
                                   RequestStatus requestStatus, boolean hasMore) {
        this.userData = userData;
        this.receipts = receipts;
        this.requestStatus = requestStatus;
        this.hasMore = hasMore;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    /** Whether another page can be asked for with getPurchaseUpdates(false). */
    public boolean hasMore() {
        return hasMore;
    }
}
