/*
 * Jackson fills the four metering values from JSON, ignores unknown keys and offers no setters.
 * Absent numbers read as 0, which matches the meaning of 0 for resetAfter and registerAfter, and
 * an absent registerRequired reads as false.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The CTA's "metering" block: free views per period, the period in days (0 = never reset), the
 * views before the registration wall (0 = none) and whether registering is required.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewModel {

    @JsonProperty("freeViews")
    private int freeViews;

    @JsonProperty("resetAfter")
    private int resetAfter;

    @JsonProperty("registerAfter")
    private int registerAfter;

    @JsonProperty("registerRequired")
    private boolean registerRequired;

    public int getFreeViews() {
        return freeViews;
    }

    public int getResetAfter() {
        return resetAfter;
    }

    public int getRegisterAfter() {
        return registerAfter;
    }

    public boolean isRegisterRequired() {
        return registerRequired;
    }
}
