/*
 * Read-only Jackson model for the newSub section of LoginUiMetaData: colors, a header image
 * reference and a UnifiedLoginStrings bundle, each read from its JSON key. There are no setters;
 * Jackson writes the annotated private fields directly.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.model.UnifiedLoginColor;
import core2.maz.com.core2.model.UnifiedLoginStrings;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewSubResponse {

    @JsonProperty("colors")
    private UnifiedLoginColor colors;
    @JsonProperty("headerImage")
    private String headerImage;
    @JsonProperty("strings")
    private UnifiedLoginStrings strings;

    public UnifiedLoginStrings getStrings() {
        return strings;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public UnifiedLoginColor getColors() {
        return colors;
    }
}
