/*
 * Holds three ad-size flags read from JSON keys named after the GAD size constants, each with a
 * getter and a setter. Unknown keys are ignored.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DfpAdsConfig {


    /**
     * Primitive boolean, so a key absent from the JSON reads as false. Several flags may be true
     * at once because nothing ties them together.
     */
    @JsonProperty("kGADAdSizeBanner")
    private boolean kGADAdSizeBanner;

    @JsonProperty("kGADAdSizeMediumRectangle")
    private boolean kGADAdSizeMediumRectangle;

    @JsonProperty("kGADAdSizeLargeBanner")
    private boolean kGADAdSizeLargeBanner;



    public boolean iskGADAdSizeBanner() {
        return kGADAdSizeBanner;
    }

    public void setkGADAdSizeBanner(boolean kGADAdSizeBanner) {
        this.kGADAdSizeBanner = kGADAdSizeBanner;
    }

    public boolean iskGADAdSizeMediumRectangle() {
        return kGADAdSizeMediumRectangle;
    }

    public void setkGADAdSizeMediumRectangle(boolean kGADAdSizeMediumRectangle) {
        this.kGADAdSizeMediumRectangle = kGADAdSizeMediumRectangle;
    }

    public boolean iskGADAdSizeLargeBanner() {
        return kGADAdSizeLargeBanner;
    }

    public void setkGADAdSizeLargeBanner(boolean kGADAdSizeLargeBanner) {
        this.kGADAdSizeLargeBanner = kGADAdSizeLargeBanner;
    }



}
