/*
 * Jackson-bound settings for the "firstSave" section that LoginUiMetaData reads. It holds a header
 * image reference, a skip flag, three boolean flags read from the keys fb, em and tw, and a nested
 * UnifiedLoginStrings object. Jackson creates it through the public no-argument constructor and
 * fills each field from its @JsonProperty key. Setters let other code change any value after
 * parsing.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.model.UnifiedLoginStrings;

/**
 * Unknown keys are skipped rather than failing the parse, so extra server fields leave this model
 * intact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FirstSaveResponseModel {

    @JsonProperty("headerImage")
    private String headerImage;
    @JsonProperty("allowSkip")
    private boolean allowSkip;
    @JsonProperty("fb")
    private boolean fb;
    @JsonProperty("em")
    private boolean em;
    @JsonProperty("tw")
    private boolean tw;

    /**
     * The JSON key is "strings" even though the field name differs, so only the annotation value
     * has to match the payload.
     */
    @JsonProperty("strings")
    private UnifiedLoginStrings unifiedLoginStrings;

    public FirstSaveResponseModel() {
    }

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
