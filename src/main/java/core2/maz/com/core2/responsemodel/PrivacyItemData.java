/*
 * A read-only pair that Jackson fills from "text" and "url". Either stays null when its key is
 * missing, and toString then prints it quoted, as in text='null'.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One consent of the GDPR block (partner, third_party, maz): the text the user agrees to and the
 * policy page it links to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivacyItemData {

    @JsonProperty("text")
    private String text;

    /**
     * Nothing here checks the url; it is kept as the raw string sent.
     */
    @JsonProperty("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PrivacyItemData{" +
                "text='" + text + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
