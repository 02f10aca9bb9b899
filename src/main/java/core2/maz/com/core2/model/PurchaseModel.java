/*
 * Response model that adds a list of content strings and a list of subscriptions to the fields it
 * inherits from ResponseModel. It implements Serializable so it can be passed where Java
 * serialization is used; this requires the list elements, including SubscriptionModel, to be
 * serializable too.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseModel extends ResponseModel implements Serializable {
    private ArrayList<String> contents;
    private ArrayList<SubscriptionModel> subscriptions;

    /**
     * The accessors are named content while the field is contents. A mapper that reads fields and
     * one that reads accessors would therefore look for different key names.
     */
    public ArrayList<String> getContent() {
        return contents;
    }

    public void setContent(ArrayList<String> contents) {
        this.contents = contents;
    }

    public ArrayList<SubscriptionModel> getSubscriptions() {
        return subscriptions;
    }

    /**
     * The success and error values printed here are inherited from ResponseModel. They must be
     * visible to this subclass for the class to compile.
     */
    @Override
    public String toString() {
        return "PurchaseModel{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", contents=" + contents +
                ", subscriptions=" + subscriptions +
                '}';
    }

    public void setSubscriptions(ArrayList<SubscriptionModel> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
