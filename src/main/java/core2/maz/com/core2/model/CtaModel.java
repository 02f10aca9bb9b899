/*
 * Call-to-action display settings read from JSON. They cover colours, metering texts for the full,
 * remaining and completed states, locked-state texts, and two subscription option slots (sub1 and
 * sub2), each with a text, an Android type and a button title. Every value is kept as a string,
 * including registerRequired, so any numeric or boolean meaning is parsed by callers. Unknown keys
 * are ignored, and fields with only a getter are still filled through their annotations.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CtaModel {
    /**
     * Colours are stored as raw strings; turning them into a colour value is left to the caller,
     * and null means the key was absent.
     */
    @JsonProperty("bgColor")
    private String bgColor;

    @JsonProperty("textColor")
    private String textColor;

    // Metering
    @JsonProperty("fullText")
    private String fullText;

    @JsonProperty("remainingText")
    private String remainingText;

    @JsonProperty("completedText")
    private String completedText;

    /**
     * Nested ViewModel for metering and the only non-string field; its setter sits further down,
     * next to the sub-type fields.
     */
    @JsonProperty("metering")
    private ViewModel metering;

    @JsonProperty("lockedText")
    private String lockedText;

    @JsonProperty("lockedSub1Text")
    private String lockedSub1Text;

    @JsonProperty("buttonColor")
    private String buttonColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getRemainingText() {
        return remainingText;
    }

    public void setRemainingText(String remainingText) {
        this.remainingText = remainingText;
    }

    public String getCompletedText() {
        return completedText;
    }

    public void setCompletedText(String completedText) {
        this.completedText = completedText;
    }

    public ViewModel getMetering() {
        return metering;
    }

    public String getLockedText() {
        return lockedText;
    }

    public void setLockedText(String lockedText) {
        this.lockedText = lockedText;
    }

    public String getLockedSub1Text() {
        return lockedSub1Text;
    }

    public void setLockedSub1Text(String lockedSub1Text) {
        this.lockedSub1Text = lockedSub1Text;
    }

    public String getSub1Text() {
        return sub1Text;
    }

    public void setSub1Text(String sub1Text) {
        this.sub1Text = sub1Text;
    }

    public String getSub2Text() {
        return sub2Text;
    }

    public void setSub2Text(String sub2Text) {
        this.sub2Text = sub2Text;
    }

    /**
     * Declared after their accessors; field position has no effect on binding, which goes by the
     * annotated names.
     */
    @JsonProperty("sub1Text")
    private String sub1Text;

    @JsonProperty("sub2Text")
    private String sub2Text;

    /**
     * The Android sub types and the button titles below have getters only, so nothing in this
     * class can change them after deserialization.
     */
    @JsonProperty("androidSub1Type")
    private String androidSub1Type;

    @JsonProperty("androidSub2Type")
    private String androidSub2Type;

    /**
     * Kept as a String rather than a boolean, so callers must compare its text; a missing key
     * leaves it null.
     */
    @JsonProperty("registerRequired")
    private String registerRequired;

    @JsonProperty("sub1ButtonTitle")
    private String sub1ButtonTitle;

    @JsonProperty("sub2ButtonTitle")
    private String sub2ButtonTitle;

    public void setMetering(ViewModel metering) {
        this.metering = metering;
    }

    public String getAndroidSub1Type() {
        return androidSub1Type;
    }

    public String getAndroidSub2Type() {
        return androidSub2Type;
    }

    public String getRegisterRequired() {
        return registerRequired;
    }

    public void setRegisterRequired(String registerRequired) {
        this.registerRequired = registerRequired;
    }

    public String getSub1ButtonTitle() {
        return sub1ButtonTitle;
    }

    public String getSub2ButtonTitle() {
        return sub2ButtonTitle;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }
}
