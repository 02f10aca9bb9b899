/*
 * Jackson fills the private items field straight from the "items" key, so no setter is needed.
 * ignoreUnknown lets the document carry other keys, and success and error come from
 * MasterResponse.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A section document, {"items":[...]}: the children of one menu, in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemListResponseModel extends MasterResponse {

    @JsonProperty("items")
    private ArrayList<ItemResponseModel> items;

    /** The items; null when the document has no "items". */
    public ArrayList<ItemResponseModel> getItems() {
        return items;
    }
}
