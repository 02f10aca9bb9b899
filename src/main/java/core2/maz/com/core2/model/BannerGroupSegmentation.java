/*
 * Jackson-bound holder that maps a JSON object keyed by audience (sub, non_sub, logged_in,
 * logged_out, all) to one BannerSegment each. A key absent from the JSON leaves its field null, so
 * callers must null-check each getter, and unrecognised keys are dropped by the ignore-unknown
 * setting.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerGroupSegmentation {

    @JsonProperty("sub")
    private BannerSegment sub;

    @JsonProperty("non_sub")
    private BannerSegment non_sub;

    @JsonProperty("logged_in")
    private BannerSegment logged_in;

    @JsonProperty("logged_out")
    private BannerSegment logged_out;

    @JsonProperty("all")
    private BannerSegment all;

    public BannerSegment getSub() {
        return sub;
    }

    public BannerSegment getNon_sub() {
        return non_sub;
    }

    public BannerSegment getLogged_in() {
        return logged_in;
    }

    public BannerSegment getLogged_out() {
        return logged_out;
    }

    public BannerSegment getAll() {
        return all;
    }
}
