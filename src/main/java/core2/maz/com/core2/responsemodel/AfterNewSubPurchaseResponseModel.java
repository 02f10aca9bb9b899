/*
 * Maps a JSON response onto four flags (allowSkip, fb, em and tw), a header image string, and a
 * UnifiedLoginStrings object under the strings key. Jackson binds each field through
 * @JsonProperty, so renaming a Java field keeps the same JSON key.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.model.UnifiedLoginStrings;

/**
 * Keys not declared below are ignored when reading, so extra fields from the server do not make
 * parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfterNewSubPurchaseResponseModel {

    /**
     * Booleans absent from the JSON stay false, Java's default, because Jackson only sets keys
     * that are present.
     */
    @JsonProperty("allowSkip")
    private boolean allowSkip;

    @JsonProperty("fb")
    private boolean fb;

    @JsonProperty("em")
    private boolean em;

    @JsonProperty("tw")
    private boolean tw;

    @JsonProperty("headerImage")
    private String headerImage;

    /**
     * The nested strings object is read into UnifiedLoginStrings; if the key is missing, the
     * getter returns null.
     */
    @JsonProperty("strings")
    private UnifiedLoginStrings unifiedLoginStrings;

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public boolean isFb() {
        return fb;
    }

    public void setFb(boolean fb) {
        this.fb = fb;
    }

    public boolean isEm() {
        return em;
    }

    public void setEm(boolean em) {
        this.em = em;
    }

    public boolean isTw() {
        return tw;
    }

    public void setTw(boolean tw) {
        this.tw = tw;
    }

    public UnifiedLoginStrings getUnifiedLoginStrings() {
        return unifiedLoginStrings;
    }

    public void setUnifiedLoginStrings(UnifiedLoginStrings unifiedLoginStrings) {
        this.unifiedLoginStrings = unifiedLoginStrings;
    }
}
