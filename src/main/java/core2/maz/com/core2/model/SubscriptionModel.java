/*
 * One subscription entry: an active flag, a product id, a provider and a list of DurationModel
 * entries. It is Serializable, which requires the list and its DurationModel elements to be
 * serializable too. toString prints the list through the ArrayList toString, which calls each
 * element's toString in turn.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionModel implements Serializable {
    /**
     * The snake_case name makes the accessor isIs_active. A bean-property reader would name this
     * property is_active.
     */
    private boolean is_active;
    private String product_id, provider;
    /**
     * The list is null until set, and the getter returns the stored list itself, not a copy.
     */
    private ArrayList<DurationModel> durations;

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public ArrayList<DurationModel> getDurations() {
        return durations;
    }

    public void setDurations(ArrayList<DurationModel> durations) {
        this.durations = durations;
    }

    @Override
    public String toString() {
        return "SubscriptionModel{" +
                "is_active=" + is_active +
                ", product_id='" + product_id + '\'' +
                ", provider='" + provider + '\'' +
                ", durations=" + durations +
                '}';
    }
}
