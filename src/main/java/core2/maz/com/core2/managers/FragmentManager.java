/*
 * Builds the list shown by a list adapter from a menu's children and decides whether ad slots are
 * mixed in, using the type of the first item that is neither an ad nor a header.
 */
package core2.maz.com.core2.managers;

import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

public class FragmentManager {
    /**
     * Returns null when the input is null or empty, or when every item is an ad or header. Ads are
     * enabled when currentMenu is null. A plain copy is returned when the deciding item is a
     * submenu, or when DFP ads are off or hidden for this menu; otherwise AppUtils.getItemNAdList
     * builds the list.
     */
    public static ArrayList<ItemNAd> prepareListForAdapter(ArrayList<Menu> menuItemArrayList, Menu currentMenu) {
        boolean isShowAd = true;

        if (currentMenu != null) {
            isShowAd = currentMenu.isShowAd();
        }
        ArrayList<ItemNAd> itemNAdArrayList = null;
        if (menuItemArrayList != null && !menuItemArrayList.isEmpty()) {
            // The first item that is neither an ad nor a header decides the list type
            for (Menu menu : menuItemArrayList) {
                if (!"ad".equalsIgnoreCase(menu.getType()) && !"header".equalsIgnoreCase(menu.getType())) {
                    if ("menu".equalsIgnoreCase(menu.getType())) {
                        itemNAdArrayList = new ArrayList<>(menuItemArrayList);
                    } else if (AppUtils.hasDfpAd() && isShowAd) {
                        itemNAdArrayList = AppUtils.getItemNAdList(menuItemArrayList);
                    } else {
                        itemNAdArrayList = new ArrayList<>(menuItemArrayList);
                    }
                    break;
                }
            }
        }
        return itemNAdArrayList;
    }
}
