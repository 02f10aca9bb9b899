/*
 * Top-level configuration payload bound by Jackson. It extends MasterResponse, so it also carries
 * whatever fields that base type maps. It holds staging and app identifiers, a support email, and
 * nested mobile and subscription sections. Each value has a plain getter and setter pair with no
 * validation, and unknown keys are ignored.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.responsemodel.MasterResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationObject extends MasterResponse {


    /**
     * Primitive int, so an absent key reads as 0 rather than null, and callers cannot tell a
     * missing value from an explicit 0.
     */
    @JsonProperty("kStagingServer")
    private int kStagingServer;

    @JsonProperty("kAppId")
    private String kAppId;

    /**
     * Bound from the key kStaging. As a primitive it defaults to false when the key is missing.
     */
    @JsonProperty("kStaging")
    private boolean staging;


    @JsonProperty("kSupportEmail")
    private String kSupportEmail;

    /**
     * Nested section that stays null if the payload has no mobile key; subscription below behaves
     * the same way.
     */
    @JsonProperty("mobile")
    private MobileConfig mobileConfig;

    @JsonProperty("subscription")
    private SubscriptionConfig  subscriptionConfig;

    public SubscriptionConfig getSubscriptionConfig() {
        return subscriptionConfig;
    }

    public void setSubscriptionConfig(SubscriptionConfig subscriptionConfig) {
        this.subscriptionConfig = subscriptionConfig;
    }

    public int getkStagingServer() {
        return kStagingServer;
    }

    public void setkStagingServer(int kStagingServer) {
        this.kStagingServer = kStagingServer;
    }

    public String getkAppId() {
        return kAppId;
    }

    public void setkAppId(String kAppId) {
        this.kAppId = kAppId;
    }

    public boolean isStaging() {
        return staging;
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public String getkSupportEmail() {
        return kSupportEmail;
    }

    public void setkSupportEmail(String kSupportEmail) {
        this.kSupportEmail = kSupportEmail;
    }

    public MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public void setMobileConfig(MobileConfig mobileConfig) {
        this.mobileConfig = mobileConfig;
    }

}
