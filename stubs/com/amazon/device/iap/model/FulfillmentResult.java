// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.FulfillmentResult (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

/**
 * What the app tells the store about a purchase it was given.
 */
public enum FulfillmentResult {
    /** The purchase was granted to the user. */
    FULFILLED
}
