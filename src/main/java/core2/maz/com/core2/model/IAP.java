package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import core2.maz.com.core2.responsemodel.IAPModelResponse;

/**
 * An in-app product: its store identifier (sku) and price, {"identifier": "..", "price": 4.99}.
 * Serializable, as a Menu's MenuAccess carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IAP extends IAPModelResponse {
}
