/*
 * Jackson reads the three keys into read-only fields; there are no setters, and the lists are
 * returned as stored. An absent key leaves its field null, so a caller saving the page must
 * null-check resources and images before iterating them.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The JSON twin of an article page, used to save it for offline reading: the page's HTML and the
 * URLs of its CSS/JS resources and images.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveHtmlResponseContainer {

    @JsonProperty("html")
    private String html;

    @JsonProperty("resources")
    private ArrayList<String> resources;

    @JsonProperty("images")
    private ArrayList<String> images;

    public String getHtml() {
        return html;
    }

    public ArrayList<String> getResources() {
        return resources;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
