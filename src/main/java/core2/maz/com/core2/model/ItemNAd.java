package core2.maz.com.core2.model;

import core2.maz.com.core2.responsemodel.MasterResponse;

import java.io.Serializable;

public class ItemNAd extends MasterResponse implements Serializable {

    /**
     * This is an int, not a boolean, so any value besides 0 and 1 is passed through unchecked.
     */
    private int isItemSorted;


    public int getIsItemSorted() {
        return isItemSorted;
    }

    public void setIsItemSorted(int isItemSorted) {
        this.isItemSorted = isItemSorted;
    }

    /**
     * Checks whether the current item is a DFP ad.
     *
     * @return true for DFP ads, false otherwise
     */
    public boolean isDfpAd() {
        return false;
    }
}
