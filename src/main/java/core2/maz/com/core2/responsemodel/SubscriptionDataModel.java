/*
 * Holds one subscription record that Jackson reads from JSON. Each field is bound to the key of
 * the same spelling, unknown keys are skipped, and the no-argument constructor and setters let the
 * mapper fill it.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionDataModel {

    public String getUserMessageDescription() {
        return userMessageDescription;
    }

    public void setUserMessageDescription(String userMessageDescription) {
        this.userMessageDescription = userMessageDescription;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    @JsonProperty("userMessageDescription")
    String userMessageDescription;
    /**
     * Start and end dates stay as raw strings; no parsing or format check happens here.
     */
    @JsonProperty("startdate")
    String startdate;

    public boolean isAllAccess() {
        return allAccess;
    }

    public void setAllAccess(boolean allAccess) {
        this.allAccess = allAccess;
    }

    @JsonProperty("enddate")
    String enddate;

    @JsonProperty("member_id")
    String member_id;

    /**
     * When the key is absent, allAccess keeps the primitive default false.
     */
    @JsonProperty("allAccess")
    boolean allAccess;


    public SubscriptionDataModel() {
    }


}
