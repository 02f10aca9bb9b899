/*
 * Banner lists for one audience, read by Jackson into one ArrayList of strings per store key
 * (amazon, roku, apple, google). There are no setters, so Jackson fills the fields through their
 * annotations, and a missing key yields null rather than an empty list.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerSegment {

    @JsonProperty("amazon")
    ArrayList<String> amazon;

    @JsonProperty("roku")
    ArrayList<String> roku;

    @JsonProperty("apple")
    ArrayList<String> apple;

    @JsonProperty("google")
    ArrayList<String> google;

    public ArrayList<String> getAmazon() {
        return amazon;
    }

    public ArrayList<String> getRoku() {
        return roku;
    }

    public ArrayList<String> getApple() {
        return apple;
    }

    public ArrayList<String> getGoogle() {
        return google;
    }
}
