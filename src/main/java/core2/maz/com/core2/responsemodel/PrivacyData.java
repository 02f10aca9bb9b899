/*
 * Read-only Jackson model grouping three PrivacyItemData entries under the keys partner,
 * third_party and maz. Jackson fills the fields directly, and toString prints all three.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivacyData {

    @JsonProperty("partner")
    private PrivacyItemData partner;

    /**
     * The field and getter keep the snake_case key, so the accessor is named getThird_party.
     */
    @JsonProperty("third_party")
    private PrivacyItemData third_party;

    @JsonProperty("maz")
    private PrivacyItemData maz;

    public PrivacyItemData getPartner() {
        return partner;
    }

    public PrivacyItemData getThird_party() {
        return third_party;
    }

    public PrivacyItemData getMaz() {
        return maz;
    }

    @Override
    public String toString() {
        return "PrivacyData{" +
                "partner=" + partner +
                ", third_party=" + third_party +
                ", maz=" + maz +
                '}';
    }
}
