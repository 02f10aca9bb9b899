// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.model.Receipt (SDK not served by any reachable registry).
package com.amazon.device.iap.model;

import java.util.Date;

/**
 * A purchase the user made: receipt id, SKU, product type, when bought and, once cancelled, when cancelled.
 */
public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final Date purchaseDate;
    private final Date cancelDate;

    public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, Date cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /** When the purchase was cancelled, or null. */
    public Date getCancelDate() {
        return cancelDate;
    }

    public boolean isCanceled() {
        return cancelDate != null;
    }
}
