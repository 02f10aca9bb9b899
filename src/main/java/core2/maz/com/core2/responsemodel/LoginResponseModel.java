/*
 * Inherits all parsing from model.LoginResponseModel and adds one conversion; ignoreUnknown keeps
 * extra keys from failing the read.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import core2.maz.com.core2.model.SubscriberDataModel;

/**
 * The sign-up / log-in answer read through ParseManager (Jackson); the same keys as
 * model.LoginResponseModel, with its "subscriberdata" block also offered as a SubscriptionDataModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseModel extends core2.maz.com.core2.model.LoginResponseModel {

    /** The "subscriberdata" block, or null when the answer has none. */
    public SubscriptionDataModel getSubscriptionDataModel() {
        SubscriberDataModel data = getSubscriberdata();
        if (data == null) {
            return null;
        }
        // Builds a fresh SubscriptionDataModel on each call and copies only these five values.
        // Later changes to the copy therefore do not reach the response.
        SubscriptionDataModel model = new SubscriptionDataModel();
        model.setStartdate(data.getStartdate());
        model.setEnddate(data.getEnddate());
        model.setMember_id(data.getMember_id());
        model.setAllAccess(data.isAllAccess());
        model.setUserMessageDescription(data.getUserMessageDescription());
        return model;
    }
}
