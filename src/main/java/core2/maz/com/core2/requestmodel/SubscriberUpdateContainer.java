/*
 * Wraps a SubscriberUpdate and a publisher id for Jackson, which uses the JSON keys subscriberdata
 * and publisherid.
 */
package core2.maz.com.core2.requestmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * When reading, unknown keys are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberUpdateContainer extends MasterRequest {

    /**
     * The JSON key differs from the field name, so renaming the field leaves the wire format
     * unchanged.
     */
    @JsonProperty("subscriberdata")
    private SubscriberUpdate subscriberUpdate;

    @JsonProperty("publisherid")
    private String publisherId;

    public SubscriberUpdate getSubscriberUpdate() {
        return subscriberUpdate;
    }

    public void setSubscriberUpdate(SubscriberUpdate subscriberUpdate) {
        this.subscriberUpdate = subscriberUpdate;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
}
