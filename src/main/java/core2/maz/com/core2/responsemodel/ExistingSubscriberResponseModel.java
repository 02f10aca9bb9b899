/*
 * Maps a JSON response onto the allowSkip, fb, em and tw flags, a headerImage string, and a
 * UnifiedLoginStrings object from the strings key. Jackson fills each field by the key named in
 * its @JsonProperty.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.model.UnifiedLoginStrings;

/**
 * Extra keys in the response are skipped instead of failing the read, so the server can add fields
 * without breaking this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExistingSubscriberResponseModel {

    /**
     * If the key is missing, the flag keeps Java's default of false.
     */
    @JsonProperty("allowSkip")
    private boolean allowSkip;

    @JsonProperty("fb")
    private boolean fb;

    @JsonProperty("em")
    private boolean em;

    @JsonProperty("tw")
    private boolean tw;

    /**
     * Holds whatever string the server sends; null when the key is missing.
     */
    @JsonProperty("headerImage")
    private String headerImage;

    /**
     * Read from a nested JSON object; stays null when strings is absent, so callers of
     * getUnifiedLoginStrings may get null.
     */
    @JsonProperty("strings")
    private UnifiedLoginStrings unifiedLoginStrings;

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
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

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }
}
