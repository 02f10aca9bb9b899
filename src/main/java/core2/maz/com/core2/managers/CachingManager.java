/*
 * Keeps the app's shared in-memory state as static fields and helpers. The feed getters read
 * ApplicationCache on every call. When no feed is loaded they return null, an empty collection or
 * false, so callers never need to check the feed first. The colour helpers all go through
 * parseColor, which returns null instead of throwing; each public helper then picks its own
 * fallback. The saved lists, the search results and the price map are shared by every caller, and
 * the list setters swap in a new object rather than copying into the old one.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core2.maz.com.core2.R;
import core2.maz.com.core2.cache.ApplicationCache;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.responsemodel.ResetPasswordResponse;
import core2.maz.com.core2.responsemodel.StoryResponseModel;
import core2.maz.com.core2.responsemodel.SubscriberTypeMetaData;
import core2.maz.com.core2.responsemodel.SubscriptionUiMetaData;

/**
 * What the app keeps in memory while it runs: the app feed (the one ApplicationCache holds) and
 * the metadata read from it, the saved items, the last search results and the store prices;
 * plus the colour helpers the screens use on the feed's colour strings.
 */
public class CachingManager {

    /**
     * Not final: setSaveItemList and setSaveList replace the object, so a reference a caller took
     * earlier still points at the old list after a set.
     */
    private static ArrayList<Menu> saveItemList = new ArrayList<>();
    private static ArrayList<String> saveList = new ArrayList<>();
    private static ArrayList<Menu> searchResult = new ArrayList<>();
    /**
     * Final, so getPriceList always hands out the same map; only the write in setPriceList takes
     * its lock, and reads through the returned map do not.
     */
    private static final HashMap<String, String> priceList = new HashMap<>();

    // The feed

    /** The loaded app feed; null until one is loaded. */
    public static Feed getAppFeed() {
        // Read through on every call, so the getters below see a feed set later without any
        // refresh step.
        return ApplicationCache.getInstance().getFeed();
    }

    public static void setAppFeed(Feed feed) {
        ApplicationCache.getInstance().setFeed(feed);
    }

    /**
     * Each metadata getter returns null while no feed is loaded; otherwise it returns whatever the
     * feed holds, which may itself be null.
     */
    public static LoginUiMetaData getLoginUiMetaData() {
        Feed feed = getAppFeed();
        return feed == null ? null : feed.getLoginUiMetaData();
    }

    public static SubscriberTypeMetaData getSubscriberTypeMetaData() {
        Feed feed = getAppFeed();
        return feed == null ? null : feed.getSubscriberTypeMetaData();
    }

    public static SubscriptionUiMetaData getSubscriptionUiMetaData() {
        Feed feed = getAppFeed();
        return feed == null ? null : feed.getSubscriptionUiMetaData();
    }

    public static GdprData getGdprData() {
        Feed feed = getAppFeed();
        return feed == null ? null : feed.getGdprData();
    }

    public static ResetPasswordResponse getRestorePasswordMetaData() {
        Feed feed = getAppFeed();
        return feed == null ? null : feed.getRestorePasswordMetaData();
    }

    /** The SpotX custom keys an item may send; empty when the feed names none. */
    public static List<String> getSpotxKeys() {
        Feed feed = getAppFeed();
        // A missing list gives a new empty list each time, so adding to it does not reach the
        // feed; a present list is the feed's own object.
        return feed == null || feed.getSpotxKeys() == null ? new ArrayList<String>() : feed.getSpotxKeys();
    }

    /** Font name -> file name under Archive/; empty when the feed names none. */
    public static HashMap<String, String> getFontsMap() {
        Feed feed = getAppFeed();
        // Same rule as getSpotxKeys: a fresh empty map when absent, the feed's own map when
        // present.
        return feed == null || feed.getFontsMap() == null ? new HashMap<String, String>() : feed.getFontsMap();
    }

    /** The feed's single sign-on flag; false until a feed is loaded. */
    public static boolean isSingleSignOn() {
        Feed feed = getAppFeed();
        return feed != null && feed.isSingleSignOn();
    }

    // Colours

    /** The colour of a "#RRGGBB" / "#AARRGGBB" string ("#" may be left out); black when missing or bad. */
    public static int getColor(String color) {
        Integer parsed = parseColor(color);
        // Unlike the feed colours, a bad or missing string falls back to black here, not to the
        // app colour.
        return parsed == null ? Color.BLACK : parsed;
    }

    public static int getPrimaryColor(Feed feed, Context context) {
        // A null feed, a missing colour and an unparsable colour all end at getMazDefaultColor.
        return feedColor(feed == null ? null : feed.getPrimaryColor(), context);
    }

    public static int getSecondaryColor(Feed feed, Context context) {
        return feedColor(feed == null ? null : feed.getSecondaryColor(), context);
    }

    /** The app's own colour, used until a feed gives one. */
    public static int getMazDefaultColor(Context context) {
        return ContextCompat.getColor(context, R.color.kSplashBackgroundColor);
    }

    /**
     * Shared fallback for the primary and secondary colours: the parsed value, or the app colour
     * from resources.
     */
    private static int feedColor(String color, Context context) {
        Integer parsed = parseColor(color);
        return parsed == null ? getMazDefaultColor(context) : parsed;
    }

    /**
     * Returns null instead of throwing, so each caller picks its own fallback. Example: " ff0000 "
     * is trimmed to "ff0000", becomes "#ff0000" and parses to opaque red. "red" becomes "#red",
     * which Color.parseColor rejects, so colour names come back null.
     */
    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // Saved items, search results, prices

    /** The saved items, newest first. The live list: callers change it in place. */
    public static ArrayList<Menu> getSaveItemList() {
        return saveItemList;
    }

    public static void setSaveItemList(ArrayList<Menu> items) {
        // Null becomes a new empty list, which keeps the getter's result non-null.
        saveItemList = items == null ? new ArrayList<Menu>() : items;
    }

    /** The saved items' identifiers, kept in step with getSaveItemList(). */
    public static ArrayList<String> getSaveList() {
        return saveList;
    }

    public static void setSaveList(ArrayList<String> identifiers) {
        saveList = identifiers == null ? new ArrayList<String>() : identifiers;
    }

    /** The last search's results; never null. */
    public static ArrayList<Menu> getSearchResult() {
        return searchResult;
    }

    public static void setSearchResult(ArrayList<Menu> results) {
        searchResult = results == null ? new ArrayList<Menu>() : results;
    }

    /** Store sku -> localised price, as the store reported them. */
    public static HashMap<String, String> getPriceList() {
        return priceList;
    }

    public static void setPriceList(String sku, String price) {
        // Store price callbacks may arrive on other threads; the lock makes each put atomic with
        // respect to other puts.
        synchronized (priceList) {
            priceList.put(sku, price);
        }
    }

    // Modules

    /**
     * The stories of a module list (ModuleResponseModel elements; anything else, such as ad
     * rows, is skipped) as menus, each followed by its 2up pair. Never null.
     */
    public static ArrayList<Menu> getMenuList(ArrayList modules) {
        // Raw ArrayList because a module list mixes module responses with other row types; the
        // result holds only converted stories.
        ArrayList<Menu> menus = new ArrayList<>();
        if (modules == null) {
            return menus;
        }
        for (Object module : modules) {
            // Elements that are not modules, and modules without stories, add nothing.
            if (!(module instanceof ModuleResponseModel) || ((ModuleResponseModel) module).getStories() == null) {
                continue;
            }
            for (StoryResponseModel story : ((ModuleResponseModel) module).getStories()) {
                if (story == null) {
                    continue;
                }
                menus.add(AppFeedManager.toMenu(story));
                // The pair goes directly after its story. Example: stories A (2up, pair B) and C
                // give [A, B, C]. A pair on a story of another type is not added.
                if ("2up".equalsIgnoreCase(story.getaType()) && story.getPair() != null) {
                    menus.add(AppFeedManager.toMenu(story.getPair()));
                }
            }
        }
        return menus;
    }

    /** The index of the item with this identifier, or -1. */
    public static int getMenuPositionInCaseModularData(ArrayList<Menu> menus, String identifier) {
        // Linear scan that returns the first match; null entries are skipped rather than failing.
        if (menus == null || identifier == null) {
            return -1;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i) != null && identifier.equals(menus.get(i).getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    // Images

    /** url with text put before its file extension: ".../cover.jpg" + "-96" -> ".../cover-96.jpg". */
    public static String appendTextInUrl(String url, String text) {
        if (url == null || text == null) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int dot = url.lastIndexOf('.', end - 1);
        if (dot < 0 || dot < url.lastIndexOf('/', end - 1)) {
            return url;
        }
        return url.substring(0, dot) + text + url.substring(dot);
    }

    /**
     * Shows the feed's downloaded saved (filled) or unsaved icon when DownloadService has stored
     * it, else the drawable given.
     */
    public static void setSaveOrUnSavedIcon(ImageView imageView, boolean isSaved, int defaultIcon, Context context) {
        if (imageView == null) {
            return;
        }
        // Saved and unsaved icons live under different directory and file names, chosen by
        // isSaved.
        File icon = isSaved
                ? FileManager.getFileImagePath(Constant.DIRECTORY_NAME_SAVE_FILLED_IMAGE, Constant.SAVED_FILL_IMAGES)
                : FileManager.getFileImagePath(Constant.DIRECTORY_NAME_SAVE_IMAGE, Constant.SAVED_IMAGE);
        if (icon != null && icon.exists()) {
            // decodeFile returns null for a file that is not a readable image; the code then falls
            // through to defaultIcon.
            Bitmap bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                return;
            }
        }
        imageView.setImageResource(defaultIcon);
    }
}
