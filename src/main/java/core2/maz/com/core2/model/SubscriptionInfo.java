/*
 * Describes one subscription option for display or tracking: a type, a category name, a label, a
 * price, an identifier and a screen name. The String fields start as empty strings, not null, so
 * getters return "" until a setter runs. The price starts at 0.0f.
 */
package core2.maz.com.core2.model;

public class SubscriptionInfo {

    /**
     * Because of the "" starting values, a freshly built object can be concatenated or compared
     * without a null check. A setter given null replaces that default with null.
     */
    String subscriptionType = "";
    String categoryName = "";
    /**
     * The field and its accessors share this spelling, so any code that refers to the property by
     * name must use "lable" as written.
     */
    String lable = "";
    /**
     * A float holds only about seven significant digits. For example, 19.99f is stored as roughly
     * 19.9899998, so exact money arithmetic needs care.
     */
    float price;
    String identifier = "";
    String screenName = "";

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getLable() {
        return lable;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
