// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.PurchaseResponse (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

/**
 * The answer to a purchase: its status and, only when SUCCESSFUL, the receipt.
 */
public final class PurchaseResponse {

    /** How the purchase went. */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        INVALID_SKU,
        ALREADY_PURCHASED,
        NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final UserData userData;
    private final Receipt receipt;
    private final RequestStatus requestStatus;

    public PurchaseResponse(RequestId requestId, UserData userData, Receipt receipt, RequestStatus requestStatus) {
        this.requestId = requestId;
        this.userData = userData;
        this.receipt = receipt;
        this.requestStatus = requestStatus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public UserData getUserData() {
        return userData;
    }

    /** The new purchase's receipt; null unless the status is SUCCESSFUL. */
    public Receipt getReceipt() {
        return receipt;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
