/*
 * Wraps a list of PurchaseBean entries in one object, so the whole list can be stored or passed as
 * a single value.
 */
package core2.maz.com.core2.model;

import java.util.ArrayList;

public class PurchaseRecord {

    /**
     * The list is null until set, and the getter hands back the same list instance that was
     * stored.
     */
    private ArrayList<PurchaseBean> purchasesList;

    public ArrayList<PurchaseBean> getPurchasesList() {
        return purchasesList;
    }

    public void setPurchasesList(ArrayList<PurchaseBean> purchasesList) {
        this.purchasesList = purchasesList;
    }

}
