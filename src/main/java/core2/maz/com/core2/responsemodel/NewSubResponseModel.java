/*
 * Holds strings and urls for a new-subscription flow, annotated for Gson. @SerializedName gives
 * the JSON keys, and @Expose keeps both fields when Gson is set to exclude fields without it. The
 * Gson annotations have no effect on Jackson.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import core2.maz.com.core2.model.UnifiedLoginStrings;
import core2.maz.com.core2.model.UnifiedLoginUrls;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewSubResponseModel {

    /**
     * Gson reads and writes this field under "strings" instead of the Java field name.
     */
    @Expose
    @SerializedName("strings")
    private UnifiedLoginStrings unifiedLoginStrings;

    /**
     * Likewise bound to the "urls" key.
     */
    @Expose
    @SerializedName("urls")
    private UnifiedLoginUrls unifiedLoginUrls;

    public UnifiedLoginStrings getUnifiedLoginStrings() {
        return unifiedLoginStrings;
    }

    public void setUnifiedLoginStrings(UnifiedLoginStrings unifiedLoginStrings) {
        this.unifiedLoginStrings = unifiedLoginStrings;
    }

    public UnifiedLoginUrls getUnifiedLoginUrls() {
        return unifiedLoginUrls;
    }

    public void setUnifiedLoginUrls(UnifiedLoginUrls unifiedLoginUrls) {
        this.unifiedLoginUrls = unifiedLoginUrls;
    }
}
