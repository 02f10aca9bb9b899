// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.UserDataResponse (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

/**
 * The answer to a user data request.
 */
public final class UserDataResponse {

    /** How the request went. */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final UserData userData;
    private final RequestStatus requestStatus;

    public UserDataResponse(UserData userData, RequestStatus requestStatus) {
        this.userData = userData;
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }
}
