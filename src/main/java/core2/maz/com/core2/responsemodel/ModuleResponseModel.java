/*
 * Extends ModuleAd with the stories list, which Jackson fills from the "stories" key.
 * ignoreUnknown drops extra keys, and getStories hands back the list itself in the server's order.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import core2.maz.com.core2.model.ModuleAd;

/**
 * One module of a module-layout section: a row of stories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleResponseModel extends ModuleAd {

    @JsonProperty("stories")
    private ArrayList<StoryResponseModel> stories;

    /** The stories; null when the module has none. */
    public ArrayList<StoryResponseModel> getStories() {
        return stories;
    }
}
