/*
 * Carries display settings for the subscription screen, read from JSON by Jackson with unknown
 * keys ignored. Most values are plain strings for texts, colors and an image address, stored
 * exactly as received with no validation. Two labels start with built-in defaults that remain
 * whenever the JSON omits their keys. The download service reads getLoginHeader and
 * getHeaderImageUrl to decide whether to fetch the header image and to fetch it.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionUiMetaData {


    /**
     * Null when absent from the JSON; the download service checks this for non-null before
     * fetching the header image.
     */
    @JsonProperty("loginHeader")
    private String loginHeader;

    /**
     * Handed straight to the bitmap download in the download service whenever loginHeader is
     * non-null.
     */
    @JsonProperty("headerImageUrl")
    private String headerImageUrl;

    /**
     * Colors are kept as the exact strings from the JSON; this class does no conversion or
     * checking.
     */
    @JsonProperty("highlightColor")
    private String highlightColor;

    @JsonProperty("borderColor")
    private String borderColor;

    @JsonProperty("loginButtonText")
    private String loginButtonText;

    @JsonProperty("bgColor")
    private String bgColor;

    @JsonProperty("headerTextColor")
    private String headerTextColor;

    public String getDisclaimerTextColor() {
        return disclaimerTextColor;
    }

    @JsonProperty("membershipTitle")
    private String membershipTitle;

    @JsonProperty("disclaimerTextColor")
    private String disclaimerTextColor;

    @JsonProperty("buttonColor")
    private String buttonColor;

    @JsonProperty("buttonTextColor")
    private String buttonTextColor;

    /**
     * Defaults to "best value". A missing key keeps the default, while an explicit JSON null
     * replaces it with null.
     */
    @JsonProperty("bestValueLabel")
    private String bestValueLabel= "best value";


    public String getMembershipTitle() {
        return membershipTitle;
    }

    public String getBestValueLabel() {
        return bestValueLabel;
    }

    public void setBestValueLabel(String bestValueLabel) {
        this.bestValueLabel = bestValueLabel;
    }

    public String getRestorePurchaseButtonText() {
        return restorePurchaseButtonText;
    }

    public void setRestorePurchaseButtonText(String restorePurchaseButtonText) {
        this.restorePurchaseButtonText = restorePurchaseButtonText;
    }

    /**
     * Same default rule as bestValueLabel: the literal stays unless the JSON supplies the key.
     */
    @JsonProperty("restorePurchaseButtonText")
    private String restorePurchaseButtonText="RESTORE PURCHASES";

    public void setMembershipTitle(String membershipTitle) {
        this.membershipTitle = membershipTitle;
    }

    /**
     * Jackson needs this no-argument constructor; the field initializers for the two defaults run
     * here before any JSON values are applied.
     */
    public SubscriptionUiMetaData() {
    }

    public String getLoginHeader() {
        return loginHeader;
    }

    public void setLoginHeader(String loginHeader) {
        this.loginHeader = loginHeader;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }

    public void setLoginButtonText(String loginButtonText) {
        this.loginButtonText = loginButtonText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public void setDisclaimerTextColor(String disclaimerTextColor) {
        this.disclaimerTextColor = disclaimerTextColor;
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


}
