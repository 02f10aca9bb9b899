/*
 * Serializable Jackson model for menu access: an integer timed value and a nested IAPModel read
 * from the androidIap key, exposed through getters only.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuAccessModel implements Serializable {

    /**
     * Defaults to 0 when the key is absent.
     */
    @JsonProperty("timed")
    private int timed;

    @JsonProperty("androidIap")
    private IAPModel iapModel;

    public int getTimed() {
        return timed;
    }

    public IAPModel getIapModel() {
        return iapModel;
    }
}
