/*
 * Tracks a meter of free content views on the device and decides what a user may still open, save
 * or share. Viewed identifiers live in a map kept by PersistentManager, which is read and written
 * through getViewCountObject and setViewCountObject. The limits freeViews, registerAfter and
 * resetAfter come from the metering block of the cached feed. updateViewCount adds an identifier
 * and records the day the meter started, resetDate clears the meter once resetAfter days have
 * passed, and the count and check methods compare the map against the limits.
 * getPostListOfMenuItem uses the same data to choose which items of a list stay open, and returns
 * them in list order.
 */
package core2.maz.com.core2.managers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.cache.ApplicationCache;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MeteringManager {

    /**
     * True only when the cached feed has a metering block; the limit getters below read 0 or false
     * when it is absent.
     */
    public static boolean isMeteringExist() {
        Feed feed = ApplicationCache.getInstance().getFeed();
        return  !(feed == null || feed.getCtaModel() == null || feed.getCtaModel().getMetering() == null) && feed.getCtaModel().getMetering() != null;
    }

    /**
     * Collects the identifiers of all viewed items and skips empty keys; when nothing has been
     * viewed it returns an empty list, not null.
     */
    public static ArrayList<String> getViewedIdentifierList() {
        HashMap<String, Integer> viewCountObject = getViewCountObject();
        ArrayList<String> identifierList = new ArrayList<>();
        if (viewCountObject != null) {
            Set set = viewCountObject.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    identifierList.add(key);
                }

            }
        }
        return identifierList;
    }

    /**
     * Sums the stored counts rather than counting keys. updateViewCount only ever writes 1 per
     * identifier, so with its data the sum equals the number of distinct viewed items. Returns 0
     * when the map is absent.
     */
    public static int getViewedCount() {
        HashMap<String, Integer> viewCountObject = getViewCountObject();
        int viewCount = 0;
        if (viewCountObject != null) {
            Set set = viewCountObject.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                viewCount = viewCount + viewCountObject.get(key);
            }
        }
        return viewCount;
    }

    /**
     * Returns the number of views after which registration is asked, or 0 when the feed has no
     * metering; getPostListOfMenuItem treats 0 as a signal to use freeViews instead.
     */
    public static int getRegisterAfterCount() {
        int registerAfter = 0;
        Feed feed = CachingManager.getAppFeed();
        if (feed != null && feed.getCtaModel() != null && feed.getCtaModel().getMetering() != null) {
            registerAfter = feed.getCtaModel().getMetering().getRegisterAfter();
        }
        return registerAfter;
    }

    /**
     * Returns the free-view limit from the feed, or 0 when the feed has no metering.
     */
    public static int getFreeViewsCount() {
        int freeViewsCount = 0;
        Feed feed = CachingManager.getAppFeed();
        if (feed != null && feed.getCtaModel() != null && feed.getCtaModel().getMetering() != null) {
            freeViewsCount = feed.getCtaModel().getMetering().getFreeViews();
        }
        return freeViewsCount;
    }

    /**
     * Empties the meter and its start day, then asks the server to reset its copy; resetDate calls
     * this when the reset period has passed.
     */
    public static void clearCtaCahce(Context context) {
        setViewCountObject(null);
        PersistentManager.setFreeViewedCountState(null);
        PersistentManager.setFreeViewedStartingDate("");
        MeterSynUtils.sendRequestForResetViewMeterOnServer();
    }
    /**
     * Does the same local clearing as clearCtaCahce but sends no server request.
     */
    public static void clearCtaCahceLocally(Context context) {
        setViewCountObject(null);
        PersistentManager.setFreeViewedCountState(null);
        PersistentManager.setFreeViewedStartingDate("");
    }

    /**
     * Clears the meter once resetAfter days have passed since the stored start day. A resetAfter
     * of 0 means the meter never resets, and a missing start day (nothing viewed yet) leaves the
     * meter alone.
     */
    public static void resetDate(Context context) {
        if (CachingManager.getAppFeed() != null &&
        CachingManager.getAppFeed().getCtaModel()!= null &&
        CachingManager.getAppFeed().getCtaModel().getMetering() != null ){
            if(CachingManager.getAppFeed().getCtaModel().getMetering().getResetAfter() == 0){
                return;
            }else{
                String startingDate = PersistentManager.getFreeViewedCountStartingDate();
                if (!TextUtils.isEmpty(startingDate)) {
                    Long currentDateLong = PersistentManager.getCurrentDateInLong();
                    java.util.Date currentDate = new Date(currentDateLong);
                    // Truncating today to midnight makes the comparison work by day only.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date currentNmlizedDate = cal.getTime();
                     Date startingNormalizedDate = DateUtils.getDateObject(startingDate, "dd/MMM/yyyy");
                    Calendar startingCal = Calendar.getInstance();
                    startingCal.setTime(startingNormalizedDate);
                    // Example: a start day D with resetAfter 7 gives D+7. Today is after that only
                    // from D+8, so the meter is cleared on day D+8, not on D+7 where the two dates
                    // are equal.
                    startingCal.add(Calendar.DATE, ApplicationCache.getInstance().getFeed().getCtaModel().getMetering().getResetAfter());
                    // Formatting and re-parsing with the same day pattern used for the stored
                    // start day keeps both sides at day precision.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy");
                    String strDate = simpleDateFormat.format(startingCal.getTime());
                    Date localDate = DateUtils.getDateObject(strDate, "dd/MMM/yyyy");
                    if (currentNmlizedDate.after(localDate)) {
                        clearCtaCahce(context);
                    }
                }

            }
        }else{
            return;
        }
    }



    /**
     * Reads the persisted view map, which is null after a clear until the next updateViewCount.
     */
    public static HashMap<String, Integer> getViewCountObject() {
        HashMap<String, Integer> viewCountObject = PersistentManager.getFreeViewedCountState();
        return viewCountObject;
    }

    public static void setViewCountObject(HashMap<String, Integer> map) {
        PersistentManager.setFreeViewedCountState(map);
    }

    /**
     * True once the viewed count reaches or passes registerAfter while the user is not
     * authenticated. With registerAfter 0 it is true for any unauthenticated user.
     */
    public static boolean isViewedCountEqualToRegisterAfter() {
        if (getViewedCount() >= getRegisterAfterCount() && !PersistentManager.isUserAuthenticationDone()) {
            return true;
        }
        return false;
    }

    /**
     * True only at exact equality, so it returns false again once the viewed count passes
     * freeViews. With no metering and nothing viewed, both sides are 0 and it returns true.
     */
    public static boolean isViewedCountEqualToFreeViews() {
        return (getViewedCount() == getFreeViewsCount());
    }

    /**
     * True when the identifier has an entry in the view map. This lookup is exact and
     * case-sensitive, unlike the case-insensitive list searches below.
     */
    public static boolean isAlreadyContentViewed(String identifier) {
        HashMap<String, Integer> viewCountObject = getViewCountObject();
        if (viewCountObject == null || viewCountObject.isEmpty()) {
            return false;
        } else {
            Integer existingValue = viewCountObject.get(identifier);
            if (existingValue != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean getIsRegisteredRequired() {
        boolean isRegisterRequired = false;
        Feed feed = CachingManager.getAppFeed();
        if (feed != null && feed.getCtaModel() != null && feed.getCtaModel().getMetering() != null) {
            isRegisterRequired = feed.getCtaModel().getMetering().isRegisterRequired();
        }
        return isRegisterRequired;
    }

    /**
     * Decides access to save and share. Subscribers always pass. Locked items pass while free
     * views remain, and after that only if already viewed. Unlocked items need a nonzero freeViews
     * and, when the saved list is not empty, must already be viewed or leave room under freeViews.
     * Example: with freeViews 3 and three saved items, an unviewed identifier gets false; with two
     * saved items it gets true.
     */
    public static boolean isAllowedSavedAndSharingInCaseOfMetereing(boolean isLocked, String identifier) {

        if(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser()){
            return true;
        }
        if (isLocked && getRemaningFreeAccessCount() == 0) {
            if (isAlreadyContentViewed(identifier)) {
                return true;
            } else {
                return false;
            }
        } else if (isLocked) {
            return true;
        } else {
            int freeViewsCount = getFreeViewsCount();
            if (freeViewsCount == 0) {
                return false;
            } else {
                if (CachingManager.getSaveList() != null && !CachingManager.getSaveList().isEmpty()) {
                    if (isAlreadyContentViewed(identifier)) {
                        return true;
                    } else if (CachingManager.getSaveList().size() < freeViewsCount) {
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Searches a list by identifier, ignoring case.
     */
    private static boolean isAlreadyExist(String threeId, ArrayList<Menu> menuException) {
        for (Menu menu : menuException) {
            if (threeId.equalsIgnoreCase(menu.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same search over the values of a map; a null map or null values count as no match.
     */
    private static boolean isAlreadyExist(String threeId, HashMap<Integer, Menu> finalModifiedPostIds) {
        if (finalModifiedPostIds != null) {
            Set<Integer> keys = finalModifiedPostIds.keySet();
            for (Integer key : keys) {
                Menu menu = finalModifiedPostIds.get(key);
                if (menu != null) {
                    if (threeId.equalsIgnoreCase(menu.getIdentifier())) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Treats each element as a Menu, so the list must hold only Menu instances or the cast throws
     * ClassCastException.
     */
    private static boolean isAlreadyExistForNda(String value, ArrayList<ItemNAd> view) {
        for (ItemNAd itemNAd : view) {
            Menu menu = (Menu) itemNAd;
            if (value.equalsIgnoreCase(menu.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the map's values in HashMap iteration order, which is not sorting-key order; callers
     * that need order go through getSortedMenuListFormHashMapObject.
     */
    public static ArrayList<Menu> getMenuList(HashMap<Integer, Menu> finalModifiedPostIds) {
        ArrayList<Menu> menuList = new ArrayList<>();
        if (finalModifiedPostIds != null) {
            Set<Integer> keys = finalModifiedPostIds.keySet();
            for (Integer key : keys) {
                menuList.add(finalModifiedPostIds.get(key));
            }
        }
        return menuList;

    }

    /**
     * Chooses which items of menuList stay open under the meter; menuList must not be null, since
     * its size is read first. Each item gets its index as sorting key, which changes the caller's
     * objects. Items already viewed that are in the list are picked first, then new items are
     * taken from position iterator onward until the quota is met, topping up from the start of the
     * list if the tail runs short. The quota is freeViews for authenticated users, otherwise
     * registerAfter, or freeViews when registerAfter is 0.
     */
    public static ArrayList<Menu> getPostListOfMenuItem(ArrayList<Menu> menuList, int iterator) {
        int viewMeterCounter = 0;
        // Stamping indexes lets the picked items, gathered in a HashMap, be put back in list order
        // at the end.
        for (int j = 0; j < menuList.size(); j++) {
            menuList.get(j).setIsSortingKey(j);
        }

        // items keyed by their sorting key
        HashMap<Integer, Menu> finalModifiedPostIds = new HashMap<>();

        //get menu populated from cache
        HashMap<String, Integer> viewCountObject = getViewCountObject();

        // Every key of the view map adds to viewMeterCounter whether or not it is in this list, so
        // views of other content use up the quota too.
        if (viewCountObject != null) {
            Set set = viewCountObject.keySet();
            Iterator iterator2 = set.iterator();
            while (iterator2.hasNext()) {
                String key = (String) iterator2.next();
                boolean isTrue = MeteringManager.isMenuExistInList(menuList, key);
                boolean isTrue2 = MeteringManager.isMenuExistInList(menuList, key);
                // every viewed item is counted; those present in the list are also picked
                if (!isTrue) {
                    viewMeterCounter++;
                } else {
                    if (isTrue2) {
                        // getPositionForMenu returns 0 when nothing matches, but the key was just
                        // found in the list, so this is its real index.
                        int positionInOldPostIds = MeteringManager.getPositionForMenu(menuList, key);
                        Menu itemNAdMenu = menuList.get(positionInOldPostIds);
                        finalModifiedPostIds.put((itemNAdMenu).getIsSortingKey(), menuList.get(positionInOldPostIds));
                        viewMeterCounter++;
                    } else {
                        viewMeterCounter++;
                    }

                }
            }
        }

        if (menuList != null) {

            if (PersistentManager.isUserAuthenticationDone()) {
                int freeViews = getFreeViewsCount();
                int countPerSwip;
                // countPerSwip is the quota left, capped at the number of items from iterator to
                // the end. Example: freeViews 5, two viewed keys (one at index 1 of a 10-item
                // list) and iterator 4 leave 3 with a cap of 6. Indices 4, 5 and 6 are picked, no
                // top-up is needed, and the result is indices 1, 4, 5, 6.
                if (viewMeterCounter < freeViews) {
                    countPerSwip = freeViews - viewMeterCounter;
                    if (menuList.size() - iterator < countPerSwip) {
                        countPerSwip = menuList.size() - iterator;
                    } else {
                        countPerSwip = freeViews - viewMeterCounter;
                    }
                } else {
                    countPerSwip = 0;
                }
                int localCounter = 0;
                // The cap keeps i below menuList.size(). Items already picked as viewed are
                // skipped and not counted, and the top-up below makes up for them.
                for (int i = iterator; i < iterator + countPerSwip; i++) {
                    if (menuList.size() - 1 >= iterator) {
                        Menu item = menuList.get(i);
                        if (!isAlreadyExist(item.getIdentifier(), finalModifiedPostIds)) {
                            finalModifiedPostIds.put((menuList.get(i)).getIsSortingKey(), item);
                            localCounter++;
                        }
                    }
                }
                // The top-up runs when the tail ran short or held viewed items. Example: the same
                // data with iterator 8 picks indices 8 and 9 for a total of 4, so one more comes
                // from the front of the unpicked items (index 0), giving 0, 1, 8, 9. When viewed
                // keys already exceed the quota, count is negative and nothing is added.
                if ((viewMeterCounter + localCounter) != freeViews) {
                    // fill up from the items of menuList not picked yet
                    ArrayList<Menu> remainingItem = getRemainingItemList(menuList, getMenuList(finalModifiedPostIds));
                    if (remainingItem != null && remainingItem.size() > 0) {
                        int count = freeViews - (viewMeterCounter + localCounter);
                        for (int i = 0; i < count; i++) {
                            if (remainingItem.size() - 1 >= i) {
                                Menu item = remainingItem.get(i);
                                finalModifiedPostIds.put((item).getIsSortingKey(), item);
                            }
                        }
                    }
                }

            } else {
                // Unauthenticated users are limited by registerAfter, falling back to freeViews
                // when it is 0; the rest mirrors the authenticated branch.
                int freeViews;
                if (getRegisterAfterCount() == 0) {
                    freeViews = getFreeViewsCount();
                } else {
                    freeViews = getRegisterAfterCount();
                }
                int countPerSwip;
                if (viewMeterCounter < freeViews) {
                    countPerSwip = freeViews - viewMeterCounter;
                    if (menuList.size() - iterator < countPerSwip) {
                        countPerSwip = menuList.size() - iterator;
                    } else {
                        countPerSwip = freeViews - viewMeterCounter;
                    }
                } else {
                    countPerSwip = 0;
                }
                int localCounter = 0;
                for (int i = iterator; i < iterator + countPerSwip; i++) {
                    if (menuList.size() - 1 >= iterator) {
                        Menu item = menuList.get(i);
                        if (!isAlreadyExist(item.getIdentifier(), finalModifiedPostIds)) {
                            finalModifiedPostIds.put((menuList.get(i)).getIsSortingKey(), item);
                            localCounter++;
                        }

                    }
                }

                if ((viewMeterCounter + localCounter) != freeViews) {
                    // fill up from the items of menuList not picked yet
                    ArrayList<Menu> remainingItem = getRemainingItemList(menuList, getMenuList(finalModifiedPostIds));
                    if (remainingItem != null && remainingItem.size() > 0) {
                        int count = freeViews - (viewMeterCounter + localCounter);
                        for (int i = 0; i < count; i++) {
                            if (remainingItem.size() - 1 >= i) {
                                Menu item = remainingItem.get(i);
                                finalModifiedPostIds.put((item).getIsSortingKey(), item);
                            }
                        }
                    }
                }
            }
        }
        // Returns the picked items in their original list order.
        return getSortedMenuListFormHashMapObject(finalModifiedPostIds);
    }

    /**
     * A TreeMap orders its entries by ascending integer key, which turns the sorting-key map into
     * a list in the original list order.
     */
    public static ArrayList<Menu> getSortedMenuListFormHashMapObject(HashMap<Integer, Menu> hashMapFromJson) {
        ArrayList<Menu> sortedArrayListFormHashMapObject = new ArrayList<Menu>();
        Map<Integer, Menu> map = new TreeMap<Integer, Menu>(hashMapFromJson);
        Set set2 = map.entrySet();
        Iterator iterator2 = set2.iterator();

        while (iterator2.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator2.next();
            sortedArrayListFormHashMapObject.add((Menu) entry.getValue());

        }
        return sortedArrayListFormHashMapObject;
    }

    /**
     * Orders menus by ascending sorting key, the same order getSortedMenuListFormHashMapObject
     * gives.
     */
    public static class SortById implements Comparator<Menu> {
        @Override
        public int compare(Menu item1, Menu item2) {
            return item1.getIsSortingKey() - item2.getIsSortingKey();
        }
    }


    /**
     * Keeps, in masterList order, the items whose identifier matches none in
     * newFilteredObjectList, ignoring case. Every pair is compared, so the cost grows with the
     * product of the two sizes.
     */
    public static ArrayList<Menu> getRemainingItemList(ArrayList<Menu> masterList, ArrayList<Menu> newFilteredObjectList) {
        ArrayList<Menu> finalList = new ArrayList<>();
        for (Menu menu : masterList) {
            boolean isExist = false;
            for (Menu menu1 : newFilteredObjectList) {
                if (menu.getIdentifier().equalsIgnoreCase(menu1.getIdentifier())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                finalList.add(menu);
            }
        }
        return finalList;
    }


    /**
     * Returns the free views left, never below 0. It needs the feed's metering block to be
     * present, since it reads the block directly.
     */
    public static int getRemaningFreeAccessCount() {
        int remainingValue = CachingManager.getAppFeed().getCtaModel().getMetering().getFreeViews() - getViewedCount();
        if (remainingValue < 0) {
            remainingValue = 0;
        }
        return remainingValue;

    }

    /**
     * Returns the index of the first identifier match, ignoring case. It returns 0 when there is
     * no match, so a result of 0 alone does not prove a match; getPosition returns -1 instead.
     */
    public static int getPositionForMenu(ArrayList<Menu> menuList, String threeId) {
        if (threeId != null && menuList != null) {
            for (int i = 0; i < menuList.size(); i++) {
                if (threeId.equalsIgnoreCase(menuList.get(i).getIdentifier())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static boolean isMenuExistInList(HashSet<Menu> menuList, String threeId) {
        if (threeId != null && menuList != null) {
            for (Menu menu : menuList) {
                if (threeId.equalsIgnoreCase(menu.getIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any menu's identifier equals threeId, ignoring case; null arguments give false.
     */
    public static boolean isMenuExistInList(ArrayList<Menu> menuList, String threeId) {
        if (threeId != null && menuList != null) {
            for (Menu menu : menuList) {
                if (threeId.equalsIgnoreCase(menu.getIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches only deeplink menus. Ad entries are skipped before the cast to Menu, and headers and
     * other types never match.
     */
    public static boolean isItemMenuNadExistInList(HashSet<ItemNAd> menuList, String threeId) {
        if (threeId != null && menuList != null) {
            for (ItemNAd itemNAd : menuList) {
                if (!itemNAd.isDfpAd()) {
                    Menu menu = (Menu) itemNAd;
                    if (!menu.getType().equalsIgnoreCase("header")) {
                        if (menu.getType().equalsIgnoreCase("deeplink")) {
                            if (threeId.equalsIgnoreCase(menu.getIdentifier())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Finds the menu for identifier inside its parent module. Only when the parent's layout is
     * module is the module list loaded and searched by identifier, ignoring case; otherwise, or
     * when nothing matches, it returns null.
     */
    public static Menu getModularMenuObject(String identifier) {
        Menu menu = AppFeedManager.getParent(identifier);
        if (menu != null && !TextUtils.isEmpty(menu.getLayout()) && "module".equalsIgnoreCase(menu.getLayout())) {
            String moduleId = menu.getIdentifier();
            ArrayList<Menu> menuList = AppFeedManager.getModuleList(moduleId);
            ArrayList<Menu> list = CachingManager.getMenuList(menuList);
            for (Menu m : list) {
                if (identifier.equalsIgnoreCase(m.getIdentifier())) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * True only for the app variant checked in AppConstants, when metering exists and the user
     * holds no subscription.
     */
    public static boolean isCtaVisbleInSavedSection() {
        MyApplication.getAppContext();
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
        return (AppConstants.isBloomberg()
                && MeteringManager.isMeteringExist()
                &&!purchaseHelper.isAnySubcriptionPurchasedByUser());
    }

    /**
     * Returns the saved items that have been viewed, in saved-list order, comparing identifiers
     * without case; an absent view map gives an empty list.
     */
    public static ArrayList<Menu> getViewArrayListFromTheSavedList(ArrayList<Menu> savedList) {
        ArrayList<Menu> viewedList = new ArrayList<>();
        HashMap<String, Integer> viewedMap = MeteringManager.getViewCountObject();
        for (Menu menu : savedList) {
            if (viewedMap != null) {
                Set set = viewedMap.keySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (menu.getIdentifier().equalsIgnoreCase(key)) {
                        viewedList.add(menu);
                    }
                }
            }
        }

        return viewedList;
    }

    /**
     * Works like getPositionForMenu but returns -1 when no identifier matches.
     */
    public static int getPosition(ArrayList<Menu> list, String jsonUrl) {
        if (jsonUrl != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (jsonUrl.equalsIgnoreCase(list.get(i).getIdentifier())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Records a view of identifier and syncs the meter. The first view after a clear starts the
     * meter: it stores today as the start day, in the pattern resetDate parses, and logs a start
     * event. A repeat view changes nothing and skips the server sync, while a new identifier is
     * added with a count of 1.
     */
    public static void updateViewCount(String identifier, Activity act) {
        HashMap<String, Integer> viewsMap = getViewCountObject();
        boolean shouldSync = true;
        if (viewsMap == null) {
            String currentDate = DateUtils.getCurrentDateTime("dd/MMM/yyyy");
            PersistentManager.setFreeViewedStartingDate(currentDate);
            GoogleAnalyaticHandler.meteringStartLogEvent(identifier);
            viewsMap = new HashMap<>();
            viewsMap.put(identifier, 1);
        } else {
            if (viewsMap.containsKey(identifier)) {
                // a repeated view keeps its count and is not synced again
                viewsMap.put(identifier, viewsMap.get(identifier));
                shouldSync = false;
            } else {
                viewsMap.put(identifier, 1);
                shouldSync = true;
            }

        }
        MeteringManager.setViewCountObject(viewsMap);
        int cout = getRemainingCount();
        // The expired event fires only when the remaining count is exactly 0 and the expired flag
        // is unset, so it is logged once while the flag stays set.
        if (cout == 0 && !PersistentManager.getMeterExpiredState()) {
            GoogleAnalyaticHandler.meteringExpiredViewLogEvent(identifier);
            PersistentManager.setMeterExpiredState(true);
        }
        if (shouldSync) {
            MeterSynUtils.sendRequestForSaveMeter("app_views", "", "");
        }
    }

    /**
     * Returns freeViews minus the viewed count, or 0 when metering is absent. It is not clamped
     * and goes negative once views pass freeViews, so the == 0 test in updateViewCount matches
     * only the view that used the last free one.
     */
    public static int getRemainingCount() {
        int remianingCount=0;
        if(!AppUtils.isEmpty(CachingManager.getAppFeed())){
            if(!AppUtils.isEmpty(CachingManager.getAppFeed().getCtaModel())){
                if(!AppUtils.isEmpty(CachingManager.getAppFeed().getCtaModel().getMetering())) {
                    int freeViews = CachingManager.getAppFeed().getCtaModel().getMetering().getFreeViews();
                    int totalViews = getViewedCount();
                    remianingCount = freeViews - totalViews;
                }
            }
        }
        return remianingCount;
    }
}
