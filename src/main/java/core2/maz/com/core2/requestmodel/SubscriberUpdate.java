/*
 * The explicit JsonProperty names fix the wire keys whatever the Java names are, including
 * camel-case productId beside underscored member_id. ignoreUnknown lets Jackson read answers that
 * carry extra keys without failing. Every value, the dates included, is kept as a raw string.
 */
package core2.maz.com.core2.requestmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A store subscription reported for a print member ("subscriberdata"): platform, start and end
 * date, the member id and the product id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberUpdate {

    @JsonProperty("platform")
    private String platform;

    /**
     * Dates stay as the strings the server sends, and nothing here parses or checks their format.
     */
    @JsonProperty("startdate")
    private String startdate;

    @JsonProperty("enddate")
    private String enddate;

    @JsonProperty("member_id")
    private String member_id;

    /**
     * This is the only camel-case key. Keep the annotation if the field is renamed, or the key
     * changes with it.
     */
    @JsonProperty("productId")
    private String productId;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
