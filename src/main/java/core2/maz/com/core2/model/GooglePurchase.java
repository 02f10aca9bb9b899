/*
 * Parses the store's purchase JSON once, in the constructor, and keeps four values plus the given
 * signature; nothing is re-read later and there are no setters.
 */
package core2.maz.com.core2.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase, read from the store's INAPP_PURCHASE_DATA JSON: product id (sku),
 * purchase time (ms), purchase token and package name, with the store's signature (may be null).
 */
public class GooglePurchase {

    private String sku;
    private long purchaseTime;
    private String token;
    private String packageName;
    private String signature;

    /**
     * @throws JSONException when purchaseData is not a JSON object or lacks productId,
     *                       purchaseTime or purchaseToken
     */
    public GooglePurchase(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.sku = json.getString("productId");
        this.purchaseTime = json.getLong("purchaseTime");
        this.token = json.getString("purchaseToken");
        // optString returns an empty string rather than null when packageName is absent, so this
        // field is never null, unlike a purchase that fails on the required keys.
        this.packageName = json.optString("packageName");
        // The signature is stored as given; nothing here checks it against the data.
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }
}
