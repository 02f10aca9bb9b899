/*
 * Holds a subscriber's record as returned from elsewhere: start and end dates as strings, a member
 * id, an all-access flag, and a user message title and description. It is Serializable so it can
 * be passed where Java serialization is used. The fields are package-private, so classes in the
 * same package can also read and write them directly, without the accessors.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class SubscriberDataModel implements Serializable {
    /**
     * The dates are kept as raw strings. This class neither parses nor checks them, so any
     * comparison or date arithmetic is up to the caller, and an unset date is null.
     */
    String startdate;
    String enddate;
    String member_id;
    /**
     * This flag is primitive and defaults to false, so a record with no value set reads as not
     * all-access.
     */
    boolean allAccess;
    /**
     * The message texts are null unless set. A caller that displays them must handle null.
     */
    String userMessageDescription;
    String userMessageTitle;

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

    public boolean isAllAccess() {
        return allAccess;
    }

    public void setAllAccess(boolean allAccess) {
        this.allAccess = allAccess;
    }

    public String getUserMessageDescription() {
        return userMessageDescription;
    }

    public void setUserMessageDescription(String userMessageDescription) {
        this.userMessageDescription = userMessageDescription;
    }

    public String getUserMessageTitle() {
        return userMessageTitle;
    }

    public void setUserMessageTitle(String userMessageTitle) {
        this.userMessageTitle = userMessageTitle;
    }

    /**
     * All values except allAccess are single-quoted. For example, an empty record prints
     * startdate='null', allAccess=false, userMessageTitle='null'.
     */
    @Override
    public String toString() {
        return "SubscriberDataModel{" +
                "startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", member_id='" + member_id + '\'' +
                ", allAccess=" + allAccess +
                ", userMessageDescription='" + userMessageDescription + '\'' +
                ", userMessageTitle='" + userMessageTitle + '\'' +
                '}';
    }

}
