/*
 * Describes one purchase record: whether it is an in-app purchase, its SKU code, a provider, an
 * all-access flag, two long timestamps and an active flag. All fields are set through setters
 * after construction. toString prints every field, which makes it useful for logging a whole
 * record in one call.
 */
package core2.maz.com.core2.model;

public class PurchaseBean {

    /**
     * The in-app and active flags start false explicitly, so a new bean counts as a non-in-app,
     * inactive purchase until a setter says otherwise.
     */
    private boolean isIap = false;
    private String skuCode;
    /**
     * The provider defaults to "android" unless setProvider replaces it. Passing null stores null,
     * not the default.
     */
    private String provider = "android";
    private boolean allAccess;
    /**
     * Both time fields start at 0 until they are set. No unit or epoch is applied here, so the
     * caller decides what the numbers mean.
     */
    private long purchaseDateTime;
    private long expiracyDateTime;
    private boolean isActive = false;

    public boolean isIap() {
        return isIap;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * The accessor pair is named after "active", not "isActive". Any tool that reads bean
     * properties will see the property as active.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isAllAccess() {
        return allAccess;
    }

    public void setAllAccess(boolean allAccess) {
        this.allAccess = allAccess;
    }

    /**
     * In the same way, the flag is exposed as the bean property iap.
     */
    public void setIap(boolean iap) {
        isIap = iap;
    }

    public String getProvider() {
        return provider;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public long getExpiracyDateTime() {
        return expiracyDateTime;
    }

    public void setExpiracyDateTime(long expiracyDateTime) {
        this.expiracyDateTime = expiracyDateTime;
    }


    public long getPurchaseDateTime() {
        return purchaseDateTime;
    }

    public void setPurchaseDateTime(long purchaseDateTime) {
        this.purchaseDateTime = purchaseDateTime;
    }


    /**
     * String fields are wrapped in single quotes and the others are not. For example, a bean with
     * no SKU set prints skuCode='null', provider='android', purchaseDateTime=0.
     */
    @Override
    public String toString() {
        return "PurchaseBean{" +
                "isIap=" + isIap +
                ", skuCode='" + skuCode + '\'' +
                ", provider='" + provider + '\'' +
                ", allAccess=" + allAccess +
                ", purchaseDateTime=" + purchaseDateTime +
                ", expiracyDateTime=" + expiracyDateTime +
                ", isActive=" + isActive +
                '}';
    }
}
