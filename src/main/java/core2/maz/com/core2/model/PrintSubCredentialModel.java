/*
 * Mutable holder for a combo flag, a publisher id string and a nested subscriber-data object, with
 * plain getters and setters. It has no constructor logic, so combo starts false and both
 * references start null until they are set.
 */
package core2.maz.com.core2.model;

public class PrintSubCredentialModel {
    private boolean combo;
    private String publisherid;
    /**
     * This nested object is stored by reference as given; setting null clears it.
     */
    private SubscribeDataModel subscriberdata;

    public boolean isCombo() {
        return combo;
    }

    public SubscribeDataModel getSubscriberdata() {
        return subscriberdata;
    }

    public void setSubscriberdata(SubscribeDataModel subscriberdata) {
        this.subscriberdata = subscriberdata;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public String getPublisherid() {
        return publisherid;
    }

    public void setPublisherid(String publisherid) {
        this.publisherid = publisherid;
    }
}
