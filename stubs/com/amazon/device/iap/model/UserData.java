// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.UserData (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

/**
 * The store's user.
 */
public final class UserData {

    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
