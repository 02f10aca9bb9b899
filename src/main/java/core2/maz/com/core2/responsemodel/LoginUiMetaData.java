/*
 * Root Jackson model for login UI configuration. It groups per-screen sections under the keys
 * firstSave, existingSubscriber, afterNewSubPur, newSub and afterExistSubLogin, alongside a
 * barrier header text and top-level colors and urls. Jackson uses the no-argument constructor and
 * fills each field from its key, recursing into the nested model classes. Any key missing from the
 * payload leaves its field null. Reading a nested value, such as
 * getFirstSaveResponseModel().getUnifiedLoginStrings(), therefore needs a null check at each step.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import core2.maz.com.core2.model.UnifiedLoginColor;
import core2.maz.com.core2.model.UnifiedLoginUrls;

/**
 * Unknown keys are ignored, so sections this class does not declare do not fail the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginUiMetaData {
    @JsonProperty("barrierHeaderText")
    private String barrierHeaderText;
    @JsonProperty("firstSave")
    private FirstSaveResponseModel firstSaveResponseModel;
    @JsonProperty("existingSubscriber")
    private ExistingSubscriberResponseModel existingSubscriberResponseModel;
    /**
     * The short JSON key afterNewSubPur feeds the longer field name; the key, not the field name,
     * must match the payload.
     */
    @JsonProperty("afterNewSubPur")
    private AfterNewSubPurchaseResponseModel afterNewSubPurchaseResponseModel;
    /**
     * This section has a getter but no setter, so only deserialization assigns it.
     */
    @JsonProperty("newSub")
    private NewSubResponse newSub;
    @JsonProperty("afterExistSubLogin")
    private AfterExistSubLoginResponseModel afterExistSubLoginResponseModel;

    /**
     * These colors sit at the top level, separate from the colors inside the newSub section.
     */
    @JsonProperty("colors")
    private UnifiedLoginColor unifiedLoginColor;

    @JsonProperty("urls")
    private UnifiedLoginUrls unifiedLoginUrls;

    public LoginUiMetaData() {
    }

    public FirstSaveResponseModel getFirstSaveResponseModel() {
        return firstSaveResponseModel;
    }

    public void setFirstSaveResponseModel(FirstSaveResponseModel firstSaveResponseModel) {
        this.firstSaveResponseModel = firstSaveResponseModel;
    }

    public ExistingSubscriberResponseModel getExistingSubscriberResponseModel() {
        return existingSubscriberResponseModel;
    }

    public void setExistingSubscriberResponseModel(ExistingSubscriberResponseModel existingSubscriberResponseModel) {
        this.existingSubscriberResponseModel = existingSubscriberResponseModel;
    }

    public AfterNewSubPurchaseResponseModel getAfterNewSubPurchaseResponseModel() {
        return afterNewSubPurchaseResponseModel;
    }

    public void setAfterNewSubPurchaseResponseModel(AfterNewSubPurchaseResponseModel afterNewSubPurchaseResponseModel) {
        this.afterNewSubPurchaseResponseModel = afterNewSubPurchaseResponseModel;
    }

    public AfterExistSubLoginResponseModel getAfterExistSubLoginResponseModel() {
        return afterExistSubLoginResponseModel;
    }

    public void setAfterExistSubLoginResponseModel(AfterExistSubLoginResponseModel afterExistSubLoginResponseModel) {
        this.afterExistSubLoginResponseModel = afterExistSubLoginResponseModel;
    }

    public UnifiedLoginColor getUnifiedLoginColor() {
        return unifiedLoginColor;
    }

    public void setUnifiedLoginColor(UnifiedLoginColor unifiedLoginColor) {
        this.unifiedLoginColor = unifiedLoginColor;
    }

    public UnifiedLoginUrls getUnifiedLoginUrls() {
        return unifiedLoginUrls;
    }

    public void setUnifiedLoginUrls(UnifiedLoginUrls unifiedLoginUrls) {
        this.unifiedLoginUrls = unifiedLoginUrls;
    }

    public NewSubResponse getNewSub() {
        return newSub;
    }

    public String getBarrierHeaderText() {
        return barrierHeaderText;
    }

    public void setBarrierHeaderText(String barrierHeaderText) {
        this.barrierHeaderText = barrierHeaderText;
    }
}
