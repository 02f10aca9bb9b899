/*
 * Text for a unified login screen, read by Jackson from JSON. Each field holds one string, such as
 * a header, button captions, account prompts and a header image reference. The annotations map
 * short JSON keys onto longer field names, and keys with no matching field are ignored. A missing
 * key leaves its field null, so screens reading these must supply their own fallback text.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnifiedLoginStrings {
    public String getLoginHeader() {
        return loginHeader;
    }

    public void setLoginHeader(String loginHeader) {
        this.loginHeader = loginHeader;
    }

    public String getTxtFirstSave() {
        return txtFirstSave;
    }

    public void setTxtFirstSave(String txtFirstSave) {
        this.txtFirstSave = txtFirstSave;
    }

    public String getTxtLogin() {
        return txtLogin;
    }

    public void setTxtLogin(String txtLogin) {
        this.txtLogin = txtLogin;
    }

    public String getTxtSignUp() {
        return txtSignUp;
    }

    public void setTxtSignUp(String txtSignUp) {
        this.txtSignUp = txtSignUp;
    }

    public String getTxtExistingAccount() {
        return txtExistingAccount;
    }

    public void setTxtExistingAccount(String txtExistingAccount) {
        this.txtExistingAccount = txtExistingAccount;
    }

    public String getTxtNoAccount() {
        return txtNoAccount;
    }

    public void setTxtNoAccount(String txtNoAccount) {
        this.txtNoAccount = txtNoAccount;
    }

    public String getRestorePurchaseButtonText() {
        return restorePurchaseButtonText;
    }

    public void setRestorePurchaseButtonText(String restorePurchaseButtonText) {
        this.restorePurchaseButtonText = restorePurchaseButtonText;
    }

    public String getSubscriberHeader() {
        return subscriberHeader;
    }

    public void setSubscriberHeader(String subscriberHeader) {
        this.subscriberHeader = subscriberHeader;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getBestVal() {
        return bestVal;
    }

    public void setBestVal(String bestVal) {
        this.bestVal = bestVal;
    }

    /**
     * The JSON key header fills loginHeader. Each annotation below fixes the key in the same way,
     * so renaming a field does not change what is read.
     */
    @JsonProperty("header")
    private String loginHeader;
    @JsonProperty("txtFirstSave")
    private String txtFirstSave;
    /**
     * The key login fills txtLogin, and the next key, register, fills txtSignUp. The Java names do
     * not match the JSON keys.
     */
    @JsonProperty("login")
    private String txtLogin;
    @JsonProperty("register")
    private String txtSignUp;
    /**
     * Both account prompts map their keys directly, with only the txt prefix added to the field
     * names.
     */
    @JsonProperty("existingAccount")
    private String txtExistingAccount;
    @JsonProperty("noAccount")
    private String txtNoAccount;
    /**
     * The JSON key restore fills restorePurchaseButtonText, the largest gap between a key and its
     * field name in this class.
     */
    @JsonProperty("restore")
    private String restorePurchaseButtonText;
    @JsonProperty("subscriberHeader")
    private String subscriberHeader;
    /**
     * This is kept as a plain string. Nothing here checks whether it names an image or a URL.
     */
    @JsonProperty("headerImage")
    private String headerImage;
    @JsonProperty("bestVal")
    private String bestVal;
}
