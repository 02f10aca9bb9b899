/*
 * Gson fills the fields through reflection. Only active has a getter, so the other three fields
 * can be seen only through toString, which prints all four.
 */
package core2.maz.com.core2.responsemodel;

/**
 * One of a BConnect user's subscriptions (Gson): what was added (provider, type, subscriptionId)
 * and whether it is active now.
 */
public class SubscriptionResponseModel {

    private String provider;
    private String type;
    private String subscriptionId;
    /**
     * A primitive, so an answer without "active" reads as inactive.
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "SubscriptionResponseModel{" +
                "provider='" + provider + '\'' +
                ", type='" + type + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", active=" + active +
                '}';
    }
}
