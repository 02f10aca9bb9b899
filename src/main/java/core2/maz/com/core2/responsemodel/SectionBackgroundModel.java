package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A search item's "background" (image, video, sectionGradientModel), read by Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionBackgroundModel extends SectionBackgroundModelResponse {
}
