/*
 * Jackson sets the protected fields directly from their keys, and subclasses can read them without
 * the getters. A missing "success" leaves false, so isSuccess returns false, and error stays null
 * when it is absent.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The outcome every server answer may carry: "success" and, on failure, "error". It is the root of
 * the feed's items (ItemNAd, so Menu) and of model.ResponseModel, the user_sync answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterResponse implements Serializable {

    @JsonProperty("success")
    protected boolean success;

    @JsonProperty("error")
    protected String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
