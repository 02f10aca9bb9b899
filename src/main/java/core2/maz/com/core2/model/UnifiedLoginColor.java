/*
 * Colour settings for a unified login screen, read by Jackson from JSON. The colours are kept as
 * strings, and unknown keys are ignored. The JSON keys are short names (bg, border, bgButton, and
 * so on) that differ from the Java field names, so the annotations, not the field names, decide
 * which key fills which field. Any key left out of the JSON leaves its field null.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnifiedLoginColor {
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgHighlightColor() {
        return bgHighlightColor;
    }

    public void setBgHighlightColor(String bgHighlightColor) {
        this.bgHighlightColor = bgHighlightColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public String getTxtButtonColor() {
        return txtButtonColor;
    }

    public void setTxtButtonColor(String txtButtonColor) {
        this.txtButtonColor = txtButtonColor;
    }

    public String getPurButtonColor() {
        return purButtonColor;
    }

    public void setPurButtonColor(String purButtonColor) {
        this.purButtonColor = purButtonColor;
    }

    public String getPurLabelColor() {
        return purLabelColor;
    }

    public void setPurLabelColor(String purLabelColor) {
        this.purLabelColor = purLabelColor;
    }

    public String getPurNameColor() {
        return purNameColor;
    }

    public void setPurNameColor(String purNameColor) {
        this.purNameColor = purNameColor;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    /**
     * Renaming the field is safe for reading JSON, but changing the annotation text changes which
     * JSON key is read.
     */
    @JsonProperty("bg")
    private String bgColor;
    @JsonProperty("bgHighlight")
    private String bgHighlightColor;
    @JsonProperty("border")
    private String borderColor;
    @JsonProperty("headerText")
    private String headerTextColor;
    /**
     * The key bgButton fills buttonColor, and the key buttonLabel below fills buttonTextColor.
     * These pairings are easy to mix up when editing.
     */
    @JsonProperty("bgButton")
    private String buttonColor;
    @JsonProperty("buttonLabel")
    private String buttonTextColor;
    /**
     * The JSON key buttonTypeText fills txtButtonColor, so the field name and the key do not
     * match.
     */
    @JsonProperty("buttonTypeText")
    private String txtButtonColor;
    /**
     * These three keys match their field names exactly, unlike most of the keys above.
     */
    @JsonProperty("purButtonColor")
    private String purButtonColor;
    @JsonProperty("purLabelColor")
    private String purLabelColor;
    @JsonProperty("purNameColor")
    private String purNameColor;
    /**
     * This string is stored and returned unchanged, with no check that it is a colour value. Any
     * string found under this key is accepted.
     */
    @JsonProperty ("disclaimerText")
    private String disclaimerText;
}
