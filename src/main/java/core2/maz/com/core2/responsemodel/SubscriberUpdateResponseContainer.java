/*
 * Response container built on MasterResponse. It reads the lowercase JSON keys subscriberdata and
 * publisherid into a SubscriberUpdate object and a publisher id string, and skips unknown keys.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.requestmodel.SubscriberUpdate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberUpdateResponseContainer extends MasterResponse {

    /**
     * Reuses the SubscriberUpdate type from the request model package to hold the returned
     * subscriber data.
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
