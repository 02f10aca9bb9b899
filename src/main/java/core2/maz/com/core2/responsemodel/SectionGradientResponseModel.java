/*
 * Jackson-mapped gradient that reads the JSON keys topColor and bottomColor into top and bottom
 * and skips any other keys.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionGradientResponseModel {

    @JsonProperty("topColor")
    private String top;
    @JsonProperty("bottomColor")
    private String bottom;

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }
}
