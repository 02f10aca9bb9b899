/*
 * Holds mobile app settings that Jackson reads from JSON: an ads settings object, two string keys
 * and one on/off flag. Because of the class-level annotation, JSON keys with no matching property
 * are skipped instead of failing the read. A key that is absent leaves its field at the Java
 * default: null for the object and strings, false for the flag.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileConfig {

    public DfpAdsConfig getDfpAdsConfig() {
        return dfpAdsConfig;
    }

    public void setDfpAdsConfig(DfpAdsConfig dfpAdsConfig) {
        this.dfpAdsConfig = dfpAdsConfig;
    }

    /**
     * The annotation fixes the exact JSON key, so renaming the field or its accessors does not
     * change which key fills it.
     */
    @JsonProperty("kAndroidGATrackingId")
    private String kAndroidGATrackingId;

    public String getkAndroidGATrackingId() {
        return kAndroidGATrackingId;
    }

    public void setkAndroidGATrackingId(String kAndroidGATrackingId) {
        this.kAndroidGATrackingId = kAndroidGATrackingId;
    }

    public String getkLocalyticsAppKey() {
        return kLocalyticsAppKey;
    }

    public void setkLocalyticsAppKey(String kLocalyticsAppKey) {
        this.kLocalyticsAppKey = kLocalyticsAppKey;
    }

    public boolean iskEnableFaceBookAnalytics() {
        return kEnableFaceBookAnalytics;
    }

    public void setkEnableFaceBookAnalytics(boolean kEnableFaceBookAnalytics) {
        this.kEnableFaceBookAnalytics = kEnableFaceBookAnalytics;
    }

    @JsonProperty("kLocalyticsAppKey")
    private String kLocalyticsAppKey;
    /**
     * The nested JSON object under this key is bound to a DfpAdsConfig; it stays null when the key
     * is missing.
     */
    @JsonProperty("kDFPAds")
    private DfpAdsConfig dfpAdsConfig;
    /**
     * This is a primitive, so it cannot be null: an absent key reads as false.
     */
    @JsonProperty("kEnableFaceBookAnalytics")
    private boolean kEnableFaceBookAnalytics;
}
