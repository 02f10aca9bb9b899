/*
 * Two links for a unified login screen, read by Jackson from JSON: the key terms fills termsUrl
 * and the key policy fills policyUrl. Unknown keys are ignored, and a missing key leaves its field
 * null.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnifiedLoginUrls {
    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    /**
     * The values are stored as plain strings and are not checked as URLs, so callers opening them
     * must handle null or malformed text.
     */
    @JsonProperty("terms")
    private String termsUrl;
    @JsonProperty("policy")
    private String policyUrl;
}
