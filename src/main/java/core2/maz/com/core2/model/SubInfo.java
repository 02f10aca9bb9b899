/*
 * Mutable record of the running subscription that Jackson writes out and reads back; unknown keys
 * are skipped on reading, so extra keys don't make the load fail.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The active store subscription: its sku, purchase time (ms), store receipt id and end date (ms,
 * 0 while it runs). Stored as JSON (JacksonHandler) with those four keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubInfo {

    private String sku;
    private long purchaseTime;
    private String receiptId;
    /**
     * There is no setter, so a SubInfo built in code keeps endDate at 0, which reads as still
     * running.
     */
    private long endDate;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public long getEndDate() {
        return endDate;
    }
}
