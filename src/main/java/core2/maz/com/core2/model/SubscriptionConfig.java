/*
 * Subscription and login settings that Jackson reads from JSON: three on/off flags, a minimum-days
 * value kept as text, a status API URL, and two arrays about login types. Unknown keys are ignored
 * because of the class-level annotation. Absent keys leave the flags false and the other fields
 * null. Getters return the stored arrays themselves, so changes made by a caller alter this
 * config.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionConfig {
    /**
     * Each annotation fixes the JSON key exactly. Because the names start with a lowercase k, the
     * accessors take forms such as iskSingleSignOn.
     */
    @JsonProperty("kSingleSignOn")
    private boolean kSingleSignOn;
    @JsonProperty("kHidesZipField")
    private boolean kHidesZipField;
    /**
     * The value is stored as a String, not a number, so any caller that needs a day count must
     * parse it and handle null or non-numeric text.
     */
    @JsonProperty("kMinimumDaysToVerifySubscriberLogin")
    private String kMinimumDaysToVerifySubscriberLogin;
    @JsonProperty("kSubscriberLoginShowTipImage")
    private boolean kSubscriberLoginShowTipImage;
    /**
     * This string array and the int array below are filled independently from the JSON. No length
     * or order relation between them is enforced here.
     */
    @JsonProperty("kSubscriberLoginTypeNames")
    private String[] kSubscriberLoginTypeNames;
    /**
     * The URL is kept as an unvalidated string and may be null when the key is absent.
     */
    @JsonProperty("kSubscriberStatusAPIUrl")
    private String kSubscriberStatusAPIUrl;
    /**
     * These are primitive ints, so each element exists. A JSON null element would need coercion
     * during reading, and the array itself is null when the key is missing.
     */
    @JsonProperty("kSubscriberLoginTypes")
    private int[] kSubscriberLoginTypes;

    public boolean iskSingleSignOn() {
        return kSingleSignOn;
    }

    public void setkSingleSignOn(boolean kSingleSignOn) {
        this.kSingleSignOn = kSingleSignOn;
    }

    public boolean iskHidesZipField() {
        return kHidesZipField;
    }

    public void setkHidesZipField(boolean kHidesZipField) {
        this.kHidesZipField = kHidesZipField;
    }

    public String getkMinimumDaysToVerifySubscriberLogin() {
        return kMinimumDaysToVerifySubscriberLogin;
    }

    public void setkMinimumDaysToVerifySubscriberLogin(String kMinimumDaysToVerifySubscriberLogin) {
        this.kMinimumDaysToVerifySubscriberLogin = kMinimumDaysToVerifySubscriberLogin;
    }

    public boolean iskSubscriberLoginShowTipImage() {
        return kSubscriberLoginShowTipImage;
    }

    public void setkSubscriberLoginShowTipImage(boolean kSubscriberLoginShowTipImage) {
        this.kSubscriberLoginShowTipImage = kSubscriberLoginShowTipImage;
    }

    public String[] getkSubscriberLoginTypeNames() {
        return kSubscriberLoginTypeNames;
    }

    public void setkSubscriberLoginTypeNames(String[] kSubscriberLoginTypeNames) {
        this.kSubscriberLoginTypeNames = kSubscriberLoginTypeNames;
    }

    public String getkSubscriberStatusAPIUrl() {
        return kSubscriberStatusAPIUrl;
    }

    public void setkSubscriberStatusAPIUrl(String kSubscriberStatusAPIUrl) {
        this.kSubscriberStatusAPIUrl = kSubscriberStatusAPIUrl;
    }

    public int[] getkSubscriberLoginTypes() {
        return kSubscriberLoginTypes;
    }

    public void setkSubscriberLoginTypes(int[] kSubscriberLoginTypes) {
        this.kSubscriberLoginTypes = kSubscriberLoginTypes;
    }
}
