/*
 * Read-only Jackson model for a GDPR screen: a header text, a submit text and a nested PrivacyData
 * object. It has no setters, so Jackson writes the annotated private fields directly.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GdprData {

    @JsonProperty("header_text")
    private String header_text;

    @JsonProperty("submit_text")
    private String submit_text;

    /**
     * Stays null when the payload has no "privacy" key, and toString then prints "privacy=null".
     */
    @JsonProperty("privacy")
    private PrivacyData privacy;

    public String getHeader_text() {
        return header_text;
    }

    public String getSubmit_text() {
        return submit_text;
    }

    public PrivacyData getPrivacy() {
        return privacy;
    }

    @Override
    public String toString() {
        return "GdprData{" +
                "header_text='" + header_text + '\'' +
                ", submit_text='" + submit_text + '\'' +
                ", privacy=" + privacy +
                '}';
    }
}
