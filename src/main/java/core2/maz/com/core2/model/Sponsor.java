/*
 * Jackson fills the fields from the feed's sponsor object, ignores unknown keys and offers no
 * setters. Every string may be null when its key is absent, and duration is then 0. Code showing
 * the screen must therefore pick a fallback for each value, choosing the background by which of
 * sponsorBGGradient, bgColor and bgImage is non-null.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The feed's sponsor screen: header, name, seconds to show it, an optional action (text and
 * deep-link URL), the background (gradient, else colour, else bgImage) and the sponsor image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sponsor {

    @JsonProperty("header")
    private String header;

    @JsonProperty("name")
    private String name;

    /**
     * Seconds as an int; 0 when the feed omits it.
     */
    @JsonProperty("duration")
    private int duration;

    @JsonProperty("actionText")
    private String actionText;

    /**
     * Null when there is no action; actionText and actionUrl are read independently, so one may be
     * set without the other.
     */
    @JsonProperty("actionUrl")
    private String actionUrl;

    @JsonProperty("bgColor")
    private String bgColor;

    @JsonProperty("sponsorBGGradient")
    private SectionGradient sponsorBGGradient;

    /** URL of the sponsor image, saved as sponsorimages/sponsorimage.png. */
    @JsonProperty("image")
    private String image;

    /** URL of the background image, saved as sponsorimages/sponsorbgimage.png. */
    @JsonProperty("bgImage")
    private String bgImage;

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public SectionGradient getSponsorBGGradient() {
        return sponsorBGGradient;
    }

    public String getImage() {
        return image;
    }

    public String getBgImage() {
        return bgImage;
    }
}
