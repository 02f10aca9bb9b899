/*
 * Jackson reads each entry of the feed's subscriptions array into these read-only fields, ignoring
 * unknown keys. A missing iap leaves it null, a missing duration or freeTrial reads as 0 days, and
 * isDefault is false unless the feed says true.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subscription the feed offers: its product, whether it is the default (best value) choice,
 * its length and its free trial, both in days.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscriptions {

    @JsonProperty("iap")
    private IAP iap;

    @JsonProperty("isDefault")
    private boolean isDefault;

    @JsonProperty("duration")
    private int duration;

    @JsonProperty("freeTrial")
    private int freeTrial;

    public IAP getIap() {
        return iap;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getDuration() {
        return duration;
    }

    public int getFreeTrial() {
        return freeTrial;
    }
}
