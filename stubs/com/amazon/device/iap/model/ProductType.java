// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.ProductType (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

/**
 * The kind of thing bought: used up, owned for good (entitled), or a subscription.
 */
public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
