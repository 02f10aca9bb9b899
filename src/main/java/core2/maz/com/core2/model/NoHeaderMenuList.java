/*
 * Bundles a Menu list, an ItemNAd list and a header count that are set together in one
 * constructor. Only getters are public, and they return the stored lists themselves, so a caller
 * that changes a returned list changes this object's contents.
 */
package core2.maz.com.core2.model;

import java.util.ArrayList;

public class NoHeaderMenuList {
    /**
     * These null starting values are always replaced by the constructor arguments, which may
     * themselves be null.
     */
    ArrayList<Menu> menus = null;
    int headerCount = 0;
    ArrayList<ItemNAd> itemNAds = null;

    public NoHeaderMenuList(ArrayList<Menu> menus, ArrayList<ItemNAd> itemNAds, int headerCount) {
        this.headerCount = headerCount;
        this.menus = menus;
        this.itemNAds = itemNAds;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public ArrayList<ItemNAd> getItemNAds() {
        return itemNAds;
    }
}
