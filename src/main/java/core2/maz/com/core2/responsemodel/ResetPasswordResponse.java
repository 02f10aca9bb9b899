/*
 * Jackson model of password-reset options: two flags and a web URL read from their keys. It has a
 * public no-argument constructor and getters only. Missing keys leave the flags false and the URL
 * null.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetPasswordResponse {
    /**
     * A boolean defaults to false, so a payload without this key reads the same as an explicit
     * false.
     */
    @JsonProperty("extForgotPasswordAPI")
    private boolean extForgotPasswordAPI;
    @JsonProperty("extForgotPasswordWebUrl")
    private String extForgotPasswordWebUrl;
    @JsonProperty("showMultipleForgotPassword")
    private boolean showMultipleForgotPassword;

    public ResetPasswordResponse() {
    }

    public boolean isShowMultipleForgotPassword() {
        return showMultipleForgotPassword;
    }

    public String getExtForgotPasswordWebUrl() {
        return extForgotPasswordWebUrl;
    }

    public boolean isExtForgotPasswordAPI() {
        return extForgotPasswordAPI;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration.
        return "ResetPasswordResponse{" +
                "showMultipleForgotPassword=" + showMultipleForgotPassword +
                ", extForgotPasswordWebUrl='" + extForgotPasswordWebUrl + '\'' +
                ", extForgotPasswordAPI=" + extForgotPasswordAPI +
                '}';
    }
}
