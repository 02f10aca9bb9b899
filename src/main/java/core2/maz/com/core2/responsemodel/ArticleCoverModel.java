package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An item's image ("cover", "logo"): url, height, width, sizes[], read by Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleCoverModel extends ArticleCoverModelResponse {
}
