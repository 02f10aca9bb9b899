/*
 * Sorts issues newest cover date first by comparing the millis AppUtils.getMilliSeconds returns
 * for each cover date.
 */
package core2.maz.com.core2.utills;

import core2.maz.com.core2.model.Menu;

import java.util.Comparator;

/**
 * Orders issues by cover date ("yyyy-MM-dd"), newest first, so the issue nearest before a given
 * date comes first among the older ones (AppUtils.prepareLockedItemList).
 */
public class ListComparator implements Comparator<Menu> {

    @Override
    public int compare(Menu first, Menu second) {
        long firstDate = AppUtils.getMilliSeconds(first.getCoverDate());
        long secondDate = AppUtils.getMilliSeconds(second.getCoverDate());
        // The arguments are swapped to get descending order, and Long.compare avoids the overflow
        // that casting a subtraction to int could cause.
        return Long.compare(secondDate, firstDate);
    }
}
