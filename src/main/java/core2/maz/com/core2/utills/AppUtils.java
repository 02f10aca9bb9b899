/*
 * Static helpers shared by the app's screens: date, duration and price text, lookups over the
 * cached app feed, building feed lists with DFP ad slots, share and login intents, offline storage
 * of articles, hpubs and PDFs, and routing deeplinks into MainActivity's tabs. Most methods read
 * or change static state owned by other classes: CachingManager's app feed and its two parallel
 * save lists (Menu objects and identifiers), AppFeedManager's myMap, progressMap and
 * unlockItemList, and PersistentManager's stored values. The class also keeps its own tracker map,
 * country map and isArticle flag. Several methods call CachingManager.getAppFeed() without a null
 * check, so the feed must be loaded before they run. Deeplinks pass through prepareCustomUrlList,
 * which splits the path into identifiers; the first identifier picks a tab through
 * MainActivity.positionList, each later one pushes a fragment, and an item link that cannot be
 * resolved falls back to handle().
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.moat.analytics.mobile.bbg.MoatFactory;
import com.moat.analytics.mobile.bbg.WebAdTracker;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.CoverActivity;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.apiclient.BConnectAPICallback;
import core2.maz.com.core2.apiclient.BConnectAPIClient;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.BaseFragment;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.ParseManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.model.CtaModel;
import core2.maz.com.core2.model.DfpAd;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.LoginPlaceHolder;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MenuAccess;
import core2.maz.com.core2.model.ModuleAd;
import core2.maz.com.core2.model.ModuleDfpAd;
import core2.maz.com.core2.model.MosaicArticleModel;
import core2.maz.com.core2.model.NoHeaderMenuList;
import core2.maz.com.core2.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.model.SubscriberDataModel;
import core2.maz.com.core2.model.Subscriptions;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.responsemodel.Book;
import core2.maz.com.core2.responsemodel.Chapter;
import core2.maz.com.core2.responsemodel.Content;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.responsemodel.MetaData;
import core2.maz.com.core2.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.responsemodel.SubscriptionResponseModel;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.web.WebViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Set to true by both deeplink routers when a link targets an item. Nothing in this class sets
     * it back to false.
     */
    public static boolean isArticle = false;
    /**
     * Maps an ad's list position to its running web ad tracker. onAdLoaded stops and removes any
     * tracker already stored for a position before storing a new one, so each position holds at
     * most one tracker.
     */
    public static HashMap<Integer, WebAdTracker> trackerMap = new HashMap<>();
    /**
     * Holds the tracker created by the latest ad load and is overwritten on every load. trackerMap
     * keeps the reference for each position.
     */
    private static WebAdTracker adTracker;
    /**
     * Filled on first use by fillCountryMapData. Maps two-letter country codes to continent codes
     * that getContinentFromCountryCode turns into Constant.Continent names.
     */
    private static HashMap<String, String> countryMap = new HashMap<>();

    public static boolean containsData(String str) {
        // True only when the string is non-null and has a non-whitespace character; "  " gives
        // false. It is the inverse of isEmpty(String).
        return str != null && !str.trim().equals("");
    }

    public static void openIntentForURL(Activity activity, String urlString) {

        Uri url = Uri.parse(urlString);

        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
            url = Uri.parse(urlString);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        // resolveActivity returns null when no installed app can view the Uri. This call resolves
        // to the isEmpty(Object) overload, so in that case nothing starts instead of throwing
        // ActivityNotFoundException.
        if (!isEmpty(intent.resolveActivity(activity.getPackageManager()))) {
            activity.startActivity(intent);
        }

    }

    public static boolean isDeviceInPortraitView() {
        boolean returnByDevice = false;
        // Reads the application context's configuration, not an activity's. Landscape and
        // undefined orientations both give false.
        int orientation = MyApplication.getAppContext().getResources()
                .getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            returnByDevice = true;
        }
        return returnByDevice;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // A null activity returns a new DisplayMetrics whose fields are all zero instead of
        // throwing.
        if (!isEmpty(activity)) {
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
        }

        return displaymetrics;
    }

    public static boolean isSmartPhone(Context activity) {

        boolean returnResult = true;
        if (activity != null) {
            // Relies on the is_tab_or_mobile dimension resource, which is zero in the resource set
            // the app treats as a phone. A null context is treated as a phone (true).
            boolean isSmartPhone = activity.getResources().getDimension(
                    R.dimen.is_tab_or_mobile) == 0;
            returnResult = isSmartPhone;
        }
        return returnResult;
    }


    /**
     * Groups feed entries into mosaic rows. View types are 7 for a DFP ad, 6 for an ad or extra
     * entry, 8 for a header, 1 for a single full-width article and 2 for two paired articles.
     * Plain articles alternate between a single row and a pair. For five articles A to E the rows
     * are A, then B with C, then D, then E, because E is the last entry and cannot pair. A null
     * input returns null, not an empty list.
     */
    public static ArrayList<MosaicArticleModel> prepareModel(ArrayList<ItemNAd> menu) {
        ArrayList<MosaicArticleModel> preparedList = new ArrayList<>();
        if (menu == null)
            return null;

        // A value of 1 means the next plain article gets a single row. It drops to 0 after a
        // single row and goes back to 1 after a pair, which produces the single, pair, single
        // pattern.
        int isNormalArticlePossible = 1;
        int menuSize = menu.size();
        int i = 0;

        while (i < menuSize) {
            MosaicArticleModel model = new MosaicArticleModel();
            model.setPosition(i);

            // DFP entries are checked first because they are not Menu objects, and every later
            // branch casts the entry to Menu.
            if (menu.get(i).isDfpAd()) {
                model.setArticle1(menu.get(i));
                model.setViewType(7);
                preparedList.add(model);
                i++;
            } else if (("ad").equalsIgnoreCase(((Menu) menu.get(i)).getType()) ||
                    ("header").equalsIgnoreCase(((Menu) menu.get(i)).getType()) ||
                    ("extra").equalsIgnoreCase(((Menu) menu.get(i)).getType())) {
                if (("ad").equalsIgnoreCase(((Menu) menu.get(i)).getType()) || ("extra").equalsIgnoreCase(((Menu) menu.get(i)).getType())) {
                    model.setArticle1((Menu) menu.get(i));
                    model.setViewType(6);
                    preparedList.add(model);
                    i++;
                } else if (("header").equalsIgnoreCase(((Menu) menu.get(i)).getType())) {
                    model.setArticle1((Menu) menu.get(i));
                    model.setViewType(8);
                    preparedList.add(model);
                    i++;
                }
            } else {

                // A single row is used right after a pair or at the start of the list, so the
                // layout opens with a full-width article.
                if (isNormalArticlePossible == 1) {
                    model.setArticle1(menu.get(i));
                    model.setViewType(1);
                    preparedList.add(model);
                    isNormalArticlePossible = 0;
                    i++;

                } else if (i == menuSize - 1) {
                    model.setArticle1(menu.get(i));
                    model.setViewType(1);
                    preparedList.add(model);
                    i++;
                } else {
                    model.setArticle1(menu.get(i));
                    // increment is the offset of the partner candidate being tested, and
                    // incrementCount is how far i moves once a partner is found. They stay one
                    // apart: a partner right next to the article gives increment 1 and i += 2, and
                    // one with a single ad between gives increment 2 and i += 3.
                    int increment = 1;
                    int retry = 1;
                    int incrementCount = 2;
                    while (retry == 1) {
                        // skip ads and extras to find the item paired on the right side

                        if (i + increment < menu.size()) {
                            // Ads, extras and DFP entries cannot sit on the right side of a pair,
                            // so the search moves past them. Headers are not skipped here and can
                            // become the partner.
                            if (menu.get(i + increment).isDfpAd() ||
                                    ((Menu) menu.get(i + increment)).getType().equalsIgnoreCase("ad")
                                    || ((Menu) menu.get(i + increment)).getType().equalsIgnoreCase("extra")) {
                                increment += 1;
                                incrementCount += 1;
                            } else {

                                // secondPosition records the partner's index in the input list, so
                                // a click on the right-hand tile can map back to the original feed
                                // position.
                                model.setArticle2(menu.get(i + increment));
                                model.setViewType(2);
                                model.setSecondPosition(i + increment);
                                i += incrementCount;
                                preparedList.add(model);
                                retry = 0;
                                isNormalArticlePossible = 1;
                            }
                        } else {
                            model.setSecondPosition(i);
                            model.setViewType(1);
                            preparedList.add(model);
                            retry = 0;
                            i++;
                        }
                    }
                }
            }
        }

        return preparedList;
    }

    public static int getHeightOfDevice(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Unlike getDisplayMetrics, this method has no null guard, so the activity must be
        // non-null.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static String getDurationStringForMembership(int duration) {
        String result = "";
        // Integer division by 30 groups values into bands: 30 to 59 gives Monthly, 90 to 119
        // Quarterly, 180 to 209 Half Year and 360 to 389 Annual. Every other value gives an empty
        // string. The trailing space lets callers append a price directly.
        int month = duration / 30;
        if (month == 1) {
            result = "Monthly ";
        } else if (month == 3) {
            result = "Quarterly ";
        } else if (month == 6) {
            result = "Half Year ";
        } else if (month == 12) {
            result = "Annual ";
        }
        return result;
    }

    public static String getFreeTrialText(int freeTrailPeriod) {
        String result = "";
        // Exactly 7 gives the week text. Any other value is divided by 30 with integer division:
        // 30 to 59 gives one month, 60 to 89 two and 90 to 119 three. Values such as 14 or 120
        // give an empty string.
        if (freeTrailPeriod == 7) {

            result = "1 Week Free Trial  ";
        } else {
            int freeTrialMonths = freeTrailPeriod / 30;
            if (freeTrialMonths == 1) {
                result = "1 Month Free Trial";
            } else if (freeTrialMonths == 2) {
                result = "2 Months Free Trial";
            } else if (freeTrialMonths == 3) {
                result = "3 Months Free Trial";
            }
        }

        return result;
    }

    public static Subscriptions getBestValue(ArrayList<Subscriptions> subscriptions) {

        // Returns the first subscription marked default, or else the first in the list. A null or
        // empty list gives null.
        if (subscriptions == null || subscriptions.isEmpty())
            return null;
        for (Subscriptions subscription : subscriptions) {
            if (subscription.isDefault()) {
                return subscription;
            }
        }
        return subscriptions.get(0);

    }

    public static Subscriptions getSubscritpionOnTheBasisOfIdentifier(ArrayList<Subscriptions> subscriptions, String identifier) {

        if (subscriptions == null || subscriptions.isEmpty())
            return null;
        for (Subscriptions subscription : subscriptions) {
            // Subscriptions with no IAP or a blank IAP identifier are skipped. The match ignores
            // case. A null identifier never matches, so the result is null.
            if (subscription.getIap() != null && !TextUtils.isEmpty(subscription.getIap().getIdentifier()) && subscription.getIap().getIdentifier().equalsIgnoreCase(identifier)) {
                return subscription;
            }
        }
        return null;

    }

    public static String convertSecondsToMinutes(long millis) {
        // Despite its name, the method takes milliseconds and returns "MM : SS". The seconds are
        // what remains after whole minutes, and minutes are not capped at 59. For 125000 ms it
        // returns 2 minutes and 125 - 120 = 5 seconds, as "02 : 05".
        return String.format("%02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(millis)));
    }

    public static String convertSecondsToMinutes(long millis, String format) {
        // Same split as the two-argument version, but the caller's format must take two long
        // values. With "%d : %d", 60000 ms gives "1 : 0", which showCounterForLockedFeed splits on
        // the colon.
        return String.format(format,
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(millis)));
    }

    public static boolean isExpired(Menu menu, PurchaseHelper purchaseHelper) {
        boolean expired = false;
        // Only items that purchaseHelper reports as locked can be expired, and purchaseHelper must
        // be non-null whenever menu is. A timed value of 0 means no free access at all, so the
        // item counts as expired at once.
        if (menu != null && purchaseHelper.isLocked(menu)) {
            if (menu.getMenuAccess() != null && menu.getMenuAccess().getTimed() == 0) {
                expired = true;
            } else {
                // Timed items depend on the state string stored per identifier, which
                // showCounterForLockedFeed writes. Either "Expired" or "Locked" counts as expired;
                // a number of remaining milliseconds does not.
                String feedUnLockTime = PersistentManager.getFeedUnLockedTime(menu.getIdentifier());
                if (feedUnLockTime.equals("Expired") || feedUnLockTime.equals("Locked")) {
                    expired = true;
                }
            }
        }
        return expired;
    }

    public static boolean hasPrintSubscription() {
        // True only when the subscriber type metadata exists and both its login type names and its
        // login types are non-empty.
        return (CachingManager.getSubscriberTypeMetaData() != null && CachingManager.getSubscriberTypeMetaData().getLoginTypeNames() != null
                && !CachingManager.getSubscriberTypeMetaData().getLoginTypeNames().isEmpty() && CachingManager.getSubscriberTypeMetaData().getLoginTypes() != null
                && !CachingManager.getSubscriberTypeMetaData().getLoginTypes().isEmpty());

    }

    public static String getCurrentDate() {
        try {
            String currentDate;
            // Uses US locale so the digits and separators are the same on every device, in the
            // device's default time zone. Any exception returns an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date date = new Date();
            currentDate = sdf.format(date);
            return currentDate;
        } catch (Exception ex) {
            return "";
        }

    }

    public static String getYesterdayDate() {
        try {
            String yesterdayDate;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Calendar c = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so the first of a month gives
            // the last day of the month before.
            c.add(Calendar.DATE, -1);
            yesterdayDate = sdf.format(c.getTime());
            return yesterdayDate;
        } catch (Exception ex) {
            return "";
        }

    }

    public static String parseDateToMMddyyyy(String time) {
        // Both formats use the default locale and time zone. Input that does not parse as
        // yyyy-MM-dd prints a stack trace and returns null.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        String formattedDate = null;
        try {
            date = inputFormat.parse(time);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    public static void removeSaveitem(Menu menu) {
        // Removes the item from both parallel save lists: the Menu list by Menu equality and the
        // identifier list by string. When the Menu list is null or empty, nothing is removed from
        // either list.
        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            CachingManager.getSaveItemList().remove(menu);
            CachingManager.getSaveList().remove(menu.getIdentifier());
        }
    }

    public static void addSaveitem(Menu menu) {
        // A section ("menu") is saved as the items under it.
        if ("menu".equalsIgnoreCase(menu.getType())) {
            // A section is not stored as one entry; saveAllItems expands it into its child items.
            saveAllItems(menu);
        } else if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            // The newest saved item goes to the front of the Menu list, and its identifier is
            // appended to the identifier list. This path makes no check for duplicates.
            CachingManager.getSaveItemList().add(0, menu);
            CachingManager.getSaveList().add(menu.getIdentifier());
        } else {
            // With no saved list yet, both lists are created with this single entry and handed to
            // CachingManager, so the two always start out in step.
            ArrayList<Menu> items = new ArrayList<>();
            ArrayList<String> mSaveList = new ArrayList<>();
            items.add(menu);
            mSaveList.add(menu.getIdentifier());
            CachingManager.setSaveItemList(items);
            CachingManager.setSaveList(mSaveList);
        }
    }

    public static void saveAllItems(Menu menu) {
        // AppFeedManager.getMenus must return a list for the section, because the loops below
        // iterate it without a null check.
        ArrayList<Menu> itemList = AppFeedManager.getMenus(menu.getIdentifier());
        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            boolean isFirstposition = true;
            // On this path the section's own identifier is also recorded, together with the
            // identifiers of the children added.
            CachingManager.getSaveList().add(menu.getIdentifier());
            for (Menu child : itemList) {
                if (!child.getType().equalsIgnoreCase("ad") && !child.getType().equalsIgnoreCase("header")) {
                    // Children already in the identifier list are skipped. The first new child
                    // goes to the front and later ones go to the end: with saved [X] and children
                    // A, B the list becomes [A, X, B].
                    if (!CachingManager.getSaveList().contains(child.getIdentifier())) {

                        if (isFirstposition) {
                            CachingManager.getSaveItemList().add(0, child);
                            isFirstposition = false;
                        } else {
                            CachingManager.getSaveItemList().add(child);
                        }
                        CachingManager.getSaveList().add(child.getIdentifier());

                    }
                }
            }
        } else {

            ArrayList<Menu> items = new ArrayList<>();
            ArrayList<String> mSaveList = new ArrayList<>();
            for (Menu child : itemList) {
                // On this first-save path, pdf and apdf children are also left out, and the
                // section's own identifier is not recorded.
                if (!("ad").equalsIgnoreCase(child.getType()) && !("header").equalsIgnoreCase(child.getType())
                        && !"pdf".equalsIgnoreCase(child.getType()) && !"apdf".equalsIgnoreCase(child.getType())) {
                    items.add(child);
                    mSaveList.add(child.getIdentifier());

                }
            }
            CachingManager.setSaveItemList(items);
            CachingManager.setSaveList(mSaveList);
        }
    }

    public static void removeAllItems(String identifier) {

        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            // Only the section's children are removed, through removeAdObject. The section
            // identifier that saveAllItems may have recorded is not touched here.
            ArrayList<Menu> itemList = AppFeedManager.getMenus(identifier);
            removeAdObject(itemList);
        }
    }

    private static ArrayList<Menu> removeAdObject(ArrayList<Menu> menus) {
        ArrayList<Menu> itemList = new ArrayList<>();
        for (Menu child : menus) {
            // Uses the same filter as the first-save path of saveAllItems: ads, headers, pdf and
            // apdf are skipped. Each kept child is removed from both save lists and also added to
            // the returned list.
            if (!("ad").equalsIgnoreCase(child.getType()) && !("header").equalsIgnoreCase(child.getType())
                    && !"pdf".equalsIgnoreCase(child.getType()) && !"apdf".equalsIgnoreCase(child.getType())) {
                itemList.add(child);
                CachingManager.getSaveList().remove(child.getIdentifier());
                CachingManager.getSaveItemList().remove(child);
            }
        }
        return itemList;
    }

    public static void sharePDF(Menu menu, android.app.Activity activity, PurchaseHelper purchaseHelper, boolean isFromRightPanel) {
        if (menu != null) {
            // Only an unlocked item is shared. The shared text is the store page of this app, with
            // the item's title as the subject, not the item's own content. A locked item shows an
            // alert instead.
            boolean isLocked = purchaseHelper.isLocked(menu);
            if (!isLocked) {
                String downloadLink;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // AppConstants.isAmazon chooses which store's link is built from this app's
                // package name.
                if (AppConstants.isAmazon) {
                    downloadLink = "https://www.amazon.com/gp/mas/dl/android?p=" + activity.getPackageName() + "\n\n";
                } else {
                    downloadLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
                }
                intent.putExtra(android.content.Intent.EXTRA_TEXT, downloadLink);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, menu.getTitle());
                activity.startActivity(Intent.createChooser(intent, "Share"));
                // The analytics label tells apart a share from the content side panel and a share
                // from the feed list.
                if (isFromRightPanel) {
                    GoogleAnalyaticHandler.logEventToGA("Share", "Share from Content",
                            GoogleAnalyaticHandler.getItemPath(menu));
                } else {
                    GoogleAnalyaticHandler.logEventToGA("Share", "Share from Feed",
                            GoogleAnalyaticHandler.getItemPath(menu));
                }

            } else {
                UiUtil.showAlertDialog(activity, "Please purchase this feed to share this content", false);
            }
        }
    }


    public static void shareArticle(Menu menu, final Context context, boolean isFromContent) {
        // The context must be an Activity, because the chooser is started for a result with
        // REQUEST_CODE_SHARE.
        Activity act = (Activity) context;
        AnswersWrapper.logShareEvent(menu);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        Menu parentMenu = AppFeedManager.getParent(menu.getIdentifier());
        String downloadLink;
        if (AppConstants.isAmazon) {
            downloadLink = "https://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName() + "\n\n";
        } else {
            downloadLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
        }

        // The text defaults to the store link. It is replaced by the item's own URL only when the
        // parent section allows sharing.
        String emailBody = downloadLink;
        if (parentMenu != null && parentMenu.isShareable()) {
            // When the parent has no hpub URL, the item's source URL is preferred and its content
            // URL is the fallback. When the parent has an hpub URL, the content URL is used.
            if (parentMenu.getHpubUrl() == null) {

                if (menu.getSourceUrl() != null) {
                    emailBody = menu.getSourceUrl() + "\n\n";
                } else {
                    emailBody = menu.getContentUrl() + "\n\n";
                }
            } else {
                emailBody = menu.getContentUrl() + "\n\n";
            }
        }

        if (isFromContent) {
            GoogleAnalyaticHandler.logEventToGA("Share", "Share from Content",
                    GoogleAnalyaticHandler.getItemPath(menu));
        } else {
            GoogleAnalyaticHandler.logEventToGA("Share", "Share from Feed",
                    GoogleAnalyaticHandler.getItemPath(menu));
        }
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, menu.getTitle());
        act.startActivityForResult(Intent.createChooser(intent, "Share"), Constant.REQUEST_CODE_SHARE);

    }


    /**
     * Shares a store link to the app.
     */
    public static void shareApp(Context context, String category, Menu
            menu, boolean isFromContent) {

        // Shares the app's store link with the app name as the subject. category and menu are used
        // only in the analytics event. Any exception, including a context that is not an Activity,
        // is swallowed, and then nothing is shared.
        String downloadLink;
        try {
            if (AppConstants.isAmazon) {
                downloadLink = "https://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName() + "\n\n";
            } else {
                downloadLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            String subjectText = AppFeedManager.sectionTitle + "|" + category;
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.kAppName));
            intent.putExtra(android.content.Intent.EXTRA_TEXT, downloadLink);
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Share"), Constant.REQUEST_CODE_SHARE);
            if (isFromContent) {
                GoogleAnalyaticHandler.logEventToGA("Share", "Share from Content",
                        GoogleAnalyaticHandler.getItemPath(menu));
            } else {
                GoogleAnalyaticHandler.logEventToGA("Share", "Share from Feed",
                        GoogleAnalyaticHandler.getItemPath(menu));
            }

        } catch (Exception e) {

        }
    }

    public static boolean playAd() {
        boolean play = false;
        // Requires the app feed to be loaded. Video ads play only when the feed has a non-empty
        // spotx id and AppConstants.showAd is true.
        String spotxId = CachingManager.getAppFeed().getSpotxId();
        if (spotxId != null && spotxId.length() > 0 && AppConstants.showAd) {
            play = true;
        }
        return play;
    }

    public static ArrayList<String> prepareCustomUrlList(String item) {
        ArrayList<String> analysedList = new ArrayList<>();

        // The lookbehind skips slashes that follow ':' or '/', so the scheme separator stays
        // inside the first segment. A path with segments host, 10 and 20 splits into three parts,
        // and the loop below drops the first, which holds the scheme and host.
        String complexRegex = "(?<![\\:\\/])\\/"; //negative lookbehind
        String[] tmp = item.split(complexRegex);

        // The last segment is kept apart because, for item links, it carries a query string that
        // is split up below.
        String finalItem = tmp[tmp.length - 1];

        for (int i = 0; i < tmp.length; i++) {
            // Any link containing "item" anywhere counts as an item link. For those, both the
            // first and the last segment are left out here, and the last is added back in split
            // form.
            if (item.contains("item")) {
                if (i != 0 && i != tmp.length - 1) {
                    analysedList.add(tmp[i]);
                }
            } else {
                if (i != 0) analysedList.add(tmp[i]);
            }
        }
        // An item link must have "?" and at least one key=value pair in its last segment, or the
        // tmp[1] lookups throw. The path part is added first, then the first parameter's value,
        // then its key. For segments host, 10 and page?item=55 the result is 10, page, 55, item,
        // so the routers read "item" as the flag and 55 as the article.
        if (item.contains("item")) {
            tmp = finalItem.split("\\?");

            analysedList.add(tmp[0]);

            tmp = tmp[1].split("=");
            // With several parameters, splitting on '=' puts the first value together with the
            // next key, for example "1&b", so only the part before '&' is taken as the value.
            if (tmp[1].contains("&")) {
                //more than one parameter in the url
                analysedList.add(tmp[1].split("&")[0]);
                analysedList.add(tmp[0]);
            } else {
                analysedList.add(tmp[1]);
                analysedList.add(tmp[0]);
            }
        }
        return analysedList;
    }

    public static int displayDfpAd(final PublisherAdView mPublisherAdView, int selAd,
                                   final View view_line_top, final View view_line_bottom, final int position) {

        // The view is collapsed to height 0 until an ad loads, so an empty slot takes no space.
        // onAdLoaded restores the height.
        ViewGroup.LayoutParams layoutParams = mPublisherAdView.getLayoutParams();
        layoutParams.height = 0;
        mPublisherAdView.setLayoutParams(layoutParams);
        // Each combination of the three AppConfig size flags maps selAd to its own list of sizes.
        // A selAd of 0 means no size has been chosen yet: a random one from 1 to the number of
        // enabled sizes is picked and returned, so the caller can store it and get the same size
        // when the row is bound again. With all three flags on, 1 is BANNER, 2 MEDIUM_RECTANGLE
        // and 3 LARGE_BANNER.
        if (AppConfig.DFP_BANNER_SIZE && AppConfig.DFP_LARGE_BANNER_SIZE && AppConfig.DFP_MEDIUM_RECT_SIZE) {
            Random rn = new Random();
            // 3 - 1 + 1 = 3, so nextInt(3) + 1 gives a value from 1 to 3. The two-size branches
            // use 2 and get 1 or 2.
            int range = 3 - 1 + 1;

            int randomNum1 = 0;
            if (selAd == 0) {
                randomNum1 = rn.nextInt(range) + 1;
                selAd = randomNum1;
            }

            if (selAd == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else if (selAd == 2) {
                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            } else if (selAd == 3) {
                mPublisherAdView.setAdSizes(AdSize.LARGE_BANNER);
            }
        } else if (AppConfig.DFP_BANNER_SIZE && AppConfig.DFP_LARGE_BANNER_SIZE && !AppConfig.DFP_MEDIUM_RECT_SIZE) {
            Random rn = new Random();
            int range = 2 - 1 + 1;

            int randomNum1 = 0;
            if (selAd == 0) {
                randomNum1 = rn.nextInt(range) + 1;
                selAd = randomNum1;
            }


            if (selAd == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else if (selAd == 2) {
                mPublisherAdView.setAdSizes(AdSize.LARGE_BANNER);
            }
        } else if (AppConfig.DFP_BANNER_SIZE && !AppConfig.DFP_LARGE_BANNER_SIZE && AppConfig.DFP_MEDIUM_RECT_SIZE) {
            Random rn = new Random();
            int range = 2 - 1 + 1;

            int randomNum1 = 0;
            if (selAd == 0) {
                randomNum1 = rn.nextInt(range) + 1;
                selAd = randomNum1;
            }

            if (selAd == 1) {
                mPublisherAdView.setAdSizes(AdSize.BANNER);
            } else if (selAd == 2) {
                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            }
        } else if (!AppConfig.DFP_BANNER_SIZE && AppConfig.DFP_LARGE_BANNER_SIZE && AppConfig.DFP_MEDIUM_RECT_SIZE) {
            Random rn = new Random();
            int range = 2 - 1 + 1;

            int randomNum1 = 0;
            if (selAd == 0) {
                randomNum1 = rn.nextInt(range) + 1;
                selAd = randomNum1;
            }

            if (selAd == 1) {
                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            } else if (selAd == 2) {
                mPublisherAdView.setAdSizes(AdSize.LARGE_BANNER);
            }
        } else if (AppConfig.DFP_BANNER_SIZE && !AppConfig.DFP_LARGE_BANNER_SIZE && !AppConfig.DFP_MEDIUM_RECT_SIZE) {
            selAd = 0;
            mPublisherAdView.setAdSizes(AdSize.BANNER);
        } else if (!AppConfig.DFP_BANNER_SIZE && AppConfig.DFP_LARGE_BANNER_SIZE && !AppConfig.DFP_MEDIUM_RECT_SIZE) {
            selAd = 0;
            mPublisherAdView.setAdSizes(AdSize.LARGE_BANNER);
        } else if (!AppConfig.DFP_BANNER_SIZE && !AppConfig.DFP_LARGE_BANNER_SIZE && AppConfig.DFP_MEDIUM_RECT_SIZE) {
            selAd = 0;
            mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else {
            // With no size flag set, no ad size is set on the view, and the method returns 0.
            selAd = 0;
        }

        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the optional divider lines around the slot are hidden, and the ad
                // view stays at height 0.
                if (view_line_top != null) {
                    view_line_top.setVisibility(View.GONE);
                }
                if (view_line_bottom != null) {
                    view_line_bottom.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPublisherAdView.getLayoutParams();
                // Height goes back to WRAP_CONTENT, and the bottom margin is 7 dp converted for
                // the device density.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.bottomMargin = Math.round(dipToPixels(MyApplication.getAppContext(), 7));
                mPublisherAdView.setLayoutParams(layoutParams);
                // Viewability tracking runs only outside staging and when
                // AppConstants.isBloomberg() is true. Any tracker for the same position is stopped
                // and removed first, because rows are reused and an ad can load again at the same
                // position.
                if (!AppConfig.IS_STAGING && AppConstants.isBloomberg()) {
                    if (trackerMap.get(position) != null) {
                        trackerMap.get(position).stopTracking();
                        trackerMap.remove(position);
                    }
                    adTracker = MoatFactory.create().createWebAdTracker(mPublisherAdView);
                    adTracker.startTracking();
                    trackerMap.put(position, adTracker);
                }
            }
        });
        // Requests from the listed test devices receive test ads.
        PublisherAdRequest adRequest = new PublisherAdRequest
                .Builder()
                .addTestDevice("19A54BC8BEAF0B73D90675B6F36643BF")
                .addTestDevice("A46B0D4D0EA20093CFBD2FA0A25091C0")
                .build();

        // Start loading the ad in the background.
        mPublisherAdView.loadAd(adRequest);

        return selAd;
    }

    public static boolean hasDfpAd() {
        // True only when the banner ad unit resource is non-empty, the app feed is loaded and its
        // ad frequency is not 0. A frequency of -1 therefore still counts as having ads.
        String adUnitId = MyApplication.getAppContext().getResources().getString(R.string.kDFPBannerAdUnitId);
        if (adUnitId != null && adUnitId.length() > 0) {
            if (CachingManager.getAppFeed() != null) {
                if (CachingManager.getAppFeed().getAdFrequency() != 0) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static ArrayList<ItemNAd> getItemNAdList(ArrayList<Menu> mMenuList) {
        // Inserts DFP ad placeholders into a feed list. An ad is placed before the counted item at
        // index firstAdIndex and then after every frequency-th counted item. Headers and ad
        // entries are not counted. With first index 2, frequency 3 and items A to F the result is
        // A, B, ad, C, D, E, ad, F. One DfpAd instance fills every slot.
        ArrayList<ItemNAd> items = new ArrayList<>();

        DfpAd dfpAd = new DfpAd();
        int firstAdIndex = AppUtils.getFirstAdIndex();
        boolean isAdPlace = false;
        // A first ad index of 0 is treated as 1, so the list never opens with an ad.
        if (firstAdIndex == 0) {
            firstAdIndex = 1;
        }
        int index = 0;
        int tempCount = 0;
        while (index < mMenuList.size()) {
            if (tempCount >= firstAdIndex) {
                int setFrequency = AppUtils.getAdFrequency();
                // A frequency of 0 turns off every ad slot. getAdFrequency turns the feed's -1
                // into 5.
                if (setFrequency != 0 && (tempCount - firstAdIndex) % setFrequency == 0) {
                    if (!isAdPlace) {
                        items.add(dfpAd);
                        isAdPlace = true;
                        // continue leaves index unchanged, so the same item is examined again.
                        // isAdPlace is now true, which stops a second ad and lets the item be
                        // added on that pass.
                        continue;
                    }
                }
            }

            items.add(mMenuList.get(index));
            // Only counted items reset isAdPlace, so a header right after an ad cannot trigger a
            // second ad at the same count.
            if (!("header").equalsIgnoreCase(mMenuList.get(index).getType()) && !("ad").equalsIgnoreCase(mMenuList.get(index).getType())) {
                tempCount++;
                isAdPlace = false;
            }
            index++;
        }
        return items;
    }


    public static ArrayList<ModuleAd> getModuleAdList(ArrayList<ModuleResponseModel> mMenuList) {
        // Same placement rule as getItemNAdList, but modules are counted, and only when their
        // first story is not an ad. A module with no stories is added but not counted. A null or
        // empty input returns an empty list.
        ArrayList<ModuleAd> items = new ArrayList<>();

        int firstAdIndex = AppUtils.getFirstAdIndex();
        boolean isAdPlace = false;
        if (firstAdIndex == 0) {
            firstAdIndex = 1;
        }
        int index = 0;
        int adCount = 0;
        if (mMenuList == null || mMenuList.isEmpty())
            return items;
        ModuleDfpAd dfpAd = new ModuleDfpAd();

        while (index < mMenuList.size()) {
            if (adCount >= firstAdIndex) {
                int setFrequency = AppUtils.getAdFrequency();
                if (setFrequency != 0 && (adCount - firstAdIndex) % setFrequency == 0) {
                    if (!isAdPlace) {
                        items.add(dfpAd);
                        isAdPlace = true;
                        continue;
                    }
                }
            }
            items.add(mMenuList.get(index));
            // The first story must have a non-null type.
            if (mMenuList.get(index).getStories() != null && !mMenuList.get(index).getStories().isEmpty() &&
                    !mMenuList.get(index).getStories().get(0).getType().equalsIgnoreCase("ad")) {
                adCount++;
                // the ad slot is reopened only after a counted module
                isAdPlace = false;
            }
            index++;
        }
        return items;
    }


    //get the default identifier present in AppFeedManager
    public static String getDefaultID(Menu menu) {
        // Looks through the section's children. Null, untyped, header and ad children are skipped,
        // and the first remaining child decides. If that child is not a section the result is
        // null. If it is, the whole child list is scanned: the first child flagged default wins,
        // and otherwise each child is searched recursively in order.
        ArrayList<Menu> menuList = AppFeedManager.getMenus(menu.getIdentifier());
        if (menuList == null || menuList.isEmpty())
            return null;

        for (Menu child : menuList) {
            if (child == null || child.getType() == null || ("header").equalsIgnoreCase(child.getType())
                    || ("ad").equalsIgnoreCase(child.getType()))
                continue;

            if (("menu").equalsIgnoreCase(child.getType())) {

                for (Menu subMenu : menuList) {
                    if (subMenu.isDefault()) {
                        return subMenu.getIdentifier();
                    } else {
                        String defaultId = getDefaultID(subMenu);
                        if (defaultId != null) return defaultId;
                    }
                }
            } else {
                return null;
            }
        }

        return null;
    }


    public static String getNextValidationDate() {

        // The day interval is parsed outside the try block, so a non-numeric
        // MINIMUM_DAYS_TO_VERIFY_LOGIN throws NumberFormatException to the caller. The date is
        // today plus that many days, as MM/dd/yyyy.
        int intervalDays = Integer.parseInt(AppConfig.MINIMUM_DAYS_TO_VERIFY_LOGIN);
        try {
            String nextValidationDate;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, intervalDays);
            nextValidationDate = sdf.format(c.getTime());
            return nextValidationDate;
        } catch (Exception ex) {
            return "";
        }

    }

    public static void storeDateForPrintSubValidation(Context context, String item) {
        SharedPreferences preferences = context.getSharedPreferences("mPrintSub", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null item removes the stored date instead of storing null. commit writes
        // synchronously, so a read right after sees the change.
        if (item == null) {
            editor.remove("nextValidationDate");
        } else {
            editor.putString("nextValidationDate", item);
        }
        editor.commit();
    }

    public static String getDateForPrintSubValidation(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("mPrintSub", Context.MODE_PRIVATE);
        // getString defaults to "", so callers get an empty string, not null, when nothing has
        // been stored.
        String localDate = preferences.getString("nextValidationDate", "");
        if (localDate != null) {
            return localDate;
        }
        return null;
    }


    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplies by the display density: 7 dp becomes 14 px at density 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }


    /**
     * Builds a list without DFP ads, headers and deeplinks. headerCount counts only the entries
     * removed before firstSectionindex, so callers can shift positions between the two lists. For
     * header, A, ad, B with firstSectionindex 3, the list is A, B and headerCount is 2.
     * firstSectionindex must not exceed the list size.
     */
    public static NoHeaderMenuList getNoHeaderList(ArrayList<ItemNAd> menusWithAd, int firstSectionindex) {

        int headerCount = 0;

        ArrayList<Menu> menuList = new ArrayList<>();


        for (int i = 0; i < firstSectionindex; i++) {
            if (menusWithAd.get(i).isDfpAd()) {
                headerCount++;
            } else if (!((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("header") && !((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("deeplink")) {
                menuList.add(((Menu) menusWithAd.get(i)));
            } else {
                headerCount++;
            }
        }
        for (int i = firstSectionindex; i < menusWithAd.size(); i++) {
            if (!menusWithAd.get(i).isDfpAd() && !((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("header")
                    && !((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("deeplink")) {
                menuList.add(((Menu) menusWithAd.get(i)));
            }
        }

        // The filtered Menu list goes in the first slot of NoHeaderMenuList and null in the
        // second; getNoHeaderListWithAds fills them the other way round.
        return new NoHeaderMenuList(menuList, null, headerCount);
    }

    public static NoHeaderMenuList getNoHeaderListWithAds(ArrayList<ItemNAd> menusWithAd, int firstSectionindex) {
        int headerCount = 0;
        ArrayList<ItemNAd> menuList = new ArrayList<>();
        // Headers and DFP ads before firstSectionindex are counted and dropped, while deeplink
        // entries are kept, unlike in getNoHeaderList. The list keeps the ItemNAd type, but DFP
        // ads are dropped in both ranges.
        for (int i = 0; i < firstSectionindex; i++) {
            if (!menusWithAd.get(i).isDfpAd() && ((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("header")) {
                headerCount++;
            } else if (menusWithAd.get(i).isDfpAd()) {
                headerCount++;
            } else if (!menusWithAd.get(i).isDfpAd()) {
                menuList.add(menusWithAd.get(i));
            }
        }
        for (int i = firstSectionindex; i < menusWithAd.size(); i++) {
            // Headers after firstSectionindex are dropped and only logged at debug level. They do
            // not add to headerCount.
            if (!menusWithAd.get(i).isDfpAd() && ((Menu) menusWithAd.get(i)).getType().equalsIgnoreCase("header")) {
                Log.d("TAG", "getNoHeaderListWithAds: ");
            } else if (!menusWithAd.get(i).isDfpAd()) {
                menuList.add(menusWithAd.get(i));
            }
        }
        return new NoHeaderMenuList(null, menuList, headerCount);
    }

    public static long getMilliSeconds(String coverDate) {
        // Parses yyyy-MM-dd as local midnight in the default time zone. A null or malformed value
        // is caught and gives 0, so 0 also means failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long millis = 0;
        try {
            Date mDate = sdf.parse(coverDate);
            millis = mDate.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return millis;
    }


    public static long getMilliSecondsYearFormat(String coverdate) {

        // Same as getMilliSeconds for MM/dd/yyyy input, with 0 for a null or malformed value.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        long millis = 0;
        try {
            Date mDate = sdf.parse(coverdate);
            millis = mDate.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return millis;
    }

    public static long getDate(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        Date date = new Date(milliSeconds);
        // Formatting to yyyy-MM-dd and parsing the result back drops the time of day, so any
        // instant gives local midnight of the same day.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        long millis = 0;
        try {
            String strDate = formatter.format(date);
            Date mDate = formatter.parse(strDate);
            millis = mDate.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return millis;
    }

    public static String getDateFromMillis(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        Date date = new Date(milliSeconds);
        String strDate = "";
        // Formats in the default locale and time zone, so the calendar day can differ from the UTC
        // day near midnight.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            strDate = formatter.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strDate;
    }


    public static String getDateFromMillisMDYFormat(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        Date date = new Date(milliSeconds);
        String strDate = "";
        // Same as getDateFromMillis, with month first to match the dates written by getCurrentDate
        // and related methods.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

        try {
            strDate = formatter.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strDate;
    }

    //using this method Check internet is available or not On Device.
    public static boolean isInternetAvailableOnDevice() {
        // True only when an active network reports that it is connected. If the connectivity
        // lookup throws, the result is true, so callers then go on as if online.
        boolean returnResult;
        try {
            ConnectivityManager conneMgr = (ConnectivityManager) MyApplication
                    .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conneMgr.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected())
                returnResult = true;
            else
                returnResult = false;
        } catch (Exception ex) {
            returnResult = true;
        }
        return returnResult;

    }

    public static void checkAnyIssueUnlockBySubscription(long
                                                                 subscriptionTimeInMS) {

        // Gathers the locked issues and stores the identifiers chosen relative to the subscription
        // time, in the order the two calls need: the list must be sorted before the choice is
        // made.
        List<Menu> lockedItemList = prepareLockedItemList();
        getFeedNearestToDuration(lockedItemList, subscriptionTimeInMS);
    }

    public static ArrayList<Menu> prepareLockedItemList() {

        HashMap<String, Menu> map = AppFeedManager.myMap;
        ArrayList<Menu> mList = new ArrayList<>();

        // Iterates over a copy of the key set, so a change to myMap during the loop does not throw
        // ConcurrentModificationException. map.get still reads the live map, and every value must
        // be non-null.
        for (String key : new CopyOnWriteArrayList<>(map.keySet())) {
            Menu menu = map.get(key);
            // Keeps locked, non-special items that have a cover date. The order ListComparator
            // gives decides which items getFeedNearestToDuration picks.
            if (menu.isLocked() && !menu.isSpecial()) {
                if (menu.getCoverDate() != null)
                    mList.add(menu);
            }
        }
        Collections.sort(mList, new ListComparator());
        return mList;
    }


    private static List<String> getFeedNearestToDuration(List<Menu> menuItems, long duration) {

        List<String> identifiers = new ArrayList<>();
        boolean isDurationAvailable = false;
        int count = 0;
        // If any cover date is at or after the given time, nothing is chosen. The stored
        // identifier string is then written back unchanged, and an empty list is returned.
        for (Menu item : menuItems) {
            long coverDate = getMilliSeconds(item.getCoverDate());
            if (coverDate >= duration) {
                isDurationAvailable = true;
            }
        }

        if (!isDurationAvailable) {
            Menu previousItem = null;
            long prevMillis = 0L;
            // Otherwise every cover date is earlier, and the loop picks the leading run of items
            // that share the first item's cover date. For dates d1, d1, d2 it adds items one and
            // two, then stops at d2. For d1, d2 it adds only item one. A list of one item selects
            // nothing.
            for (Menu item : menuItems) {
                String coverDate = item.getCoverDate();
                count++;
                long currentMIlis = getMilliSeconds(coverDate);
                if (currentMIlis < duration) {
                    if (prevMillis > 0 && prevMillis != currentMIlis) {
                        identifiers.add(previousItem.getIdentifier());
                        break;
                    } else if (prevMillis == currentMIlis) {
                        identifiers.add(previousItem.getIdentifier());
                        if (menuItems.size() == count) {
                            identifiers.add(item.getIdentifier());
                        }
                    }
                    previousItem = item;
                    prevMillis = currentMIlis;
                }
            }
        }
        String unlockedFeeds = PersistentManager.getNearestUnlockFeedIdentifiers();
        // Merges the chosen identifiers into the stored comma-separated string. Identifiers that
        // the string already contains as text are skipped, and each new one is appended with a
        // leading comma.
        for (String ident : identifiers) {
            if (!unlockedFeeds.contains(ident)) {
                unlockedFeeds = unlockedFeeds + "," + ident;
            }
        }
        PersistentManager.setNearestUnlockFeedIdentifiers(unlockedFeeds);
        return identifiers;
    }

    public static void deletePdf() {
        File pdfFolder = FileManager
                .getFolderOnExternalDirectory("Pdfs");
        // Deletes only the direct children of the Pdfs folder; the folder itself stays. Results of
        // delete are ignored.
        if (pdfFolder.isDirectory()) {
            String[] children = pdfFolder.list();
            for (int i = 0; i < children.length; i++) {
                new File(pdfFolder, children[i]).delete();
            }
        }
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Each child's delete succeeds at once for a file or an empty folder. A non-empty
            // folder is emptied by the recursive call, and the final delete at the end of that
            // call removes it. listFiles must be non-null for a directory that can be read.
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static void deleteZip(String filePath, String directoryName) {
        File dir = FileManager.getFolderOnExternalDirectory(directoryName);
        // filePath is relative to the named folder on external storage. A failed delete is
        // ignored.
        String fullPath = dir.getAbsolutePath() + "/" + filePath;
        File fileDir = new File(fullPath);
        fileDir.delete();
    }

    public static int[] getHeightAndWidth(int width, int height) {
        int[] items = new int[2];
        // A missing dimension falls back to a 750 by 1000 portrait box before scaling.
        if (width == 0 || height == 0) {
            width = 750;
            height = 1000;
        }

        float maxWidth = 1000.0f; // Maximum allowed width
        float maxHeight = 1000.0f; // Maximum allowed height
        // Scales down so that neither side exceeds 1000 while keeping the aspect ratio, and never
        // scales up. 2000 by 1500 gives min(0.5, 0.667) = 0.5, so the result is 1000 by 750. 750
        // by 1000 keeps a scale of 1 and stays unchanged.
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));

        int newWidth = Math.round(scale * width);
        int newHeight = Math.round(scale * height);
        items[0] = newWidth;
        items[1] = newHeight;
        return items;
    }

    public static float getHeightAndWidthForCarousel(int width, int height) {

        if (width == 0 || height == 0) {
            width = 750;
            height = 1000;
        }

        float maxWidth = 1000f; // Maximum allowed width
        float maxHeight = 1000f; // Maximum allowed height
        // Returns only the scale factor from the getHeightAndWidth rule: 4000 by 1000 gives 0.25.
        return Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
    }

    public static boolean isLocked(Menu menu) {

        // Locked unless the identifier is in AppFeedManager.unlockItemList. menu must be non-null.
        return (menu.isLocked() && !AppFeedManager.unlockItemList.contains(menu.getIdentifier()));
    }

    public static int[] getGridHeightWidth(ArrayList<Menu> menuList) {
        int[] sizes = new int[2];
        sizes[0] = 750;
        sizes[1] = 1000;
        // Uses the size of the first item with a non-zero height, or else the 750 by 1000 default.
        // Because height is non-zero there, the division below cannot divide by zero.
        for (Menu menu : menuList) {
            if (menu.getHeight() != 0) {
                sizes[0] = menu.getWidth();
                sizes[1] = menu.getHeight();
                break;
            }
        }
        // Tiles wider than 1.2 to 1 switch to a fixed 600 by 500. 1200 by 900 (ratio 1.33)
        // switches, and 1000 by 900 (ratio 1.11) keeps its size.
        if ((double) sizes[0] / sizes[1] > 1.2) {
            sizes[0] = 600;
            sizes[1] = 500;
        }
        return sizes;
    }

    public static int getContentType(ArrayList<Menu> menus) {
        if (menus == null || menus.size() == 0) {
            return 0;
        }
        // The first entry that is not an ad or header decides: a section gives 0 and any other
        // type gives 1. A null or empty list, or one with only ads and headers, gives 0. Every
        // type must be non-null.
        for (Menu menu : menus) {
            if ((menu.getType()).equalsIgnoreCase("ad") || (menu.getType()).equalsIgnoreCase("header"))
                continue;
            if ((menu.getType()).equalsIgnoreCase("menu")) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public static Book getBook(String contentDir) {

        String content = "";
        // Reads book.json from the folder in one read, sized by available(), which for a local
        // file stream is the file's remaining length. A missing file or an IOException gives null;
        // a JSON error still returns a Book built as far as parsing got.
        File file = new File(contentDir + "/book.json");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                if (fis != null) {
                    int size = fis.available();
                    byte[] buffer = new byte[size];
                    fis.read(buffer);
                    fis.close();
                    content = new String(buffer, "UTF-8");
                }
                return getJsonModel(content);

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Flattens every chapter's "contents" into one Chapter list. Each entry gets its chapter's
     * metadata and a sub-id of the chapter id, a dash and its index: the second entry of chapter
     * c1 gets "c1-1". setChapters is called after each chapter with the same growing list, so the
     * final list is complete. A JSONException stops parsing and returns what was set up to that
     * point.
     */
    private static Book getJsonModel(String data) {
        Book book = new Book();

        try {
            JSONObject items = new JSONObject(data);
            JSONArray chapterArray = items.getJSONArray("contents");
            book.setTitle(items.optString("title"));

            int chapterCount = chapterArray.length();
            ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
            for (int j = 0; j < chapterCount; j++) {
                JSONObject chapter = chapterArray.getJSONObject(j);
                JSONArray mSubChaptersArray = chapter.getJSONArray("contents");
                MetaData meta = new MetaData();
                JSONObject metadata = chapter.getJSONObject("metadata");
                meta.setIdentifier(metadata.optString("id"));
                meta.setSection(metadata.optString("section"));
                ArrayList<Content> subChapterList = new ArrayList<Content>();
                for (int k = 0; k < mSubChaptersArray.length(); k++) {
                    Chapter subChapter = new Chapter();
                    Content contentModel = new Content();
                    JSONObject subChapterObj = (JSONObject) mSubChaptersArray.get(k);
                    subChapter.setUrl(subChapterObj.optString("url"));
                    subChapter.setTitle(subChapterObj.optString("title"));
                    subChapter.setPreview(subChapterObj.optString("preview"));
                    subChapter.setMetadata(meta);
                    subChapter.setSubMetaData(meta.getIdentifier() + "-" + k);
                    chapterList.add(subChapter);
                    subChapterList.add(contentModel);
                }
                book.setChapters(chapterList);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();

        }
        return book;
    }

    public static Book getBookforSingle(String contentDir) {

        String content = "";
        File file = new File(contentDir + "/book.json");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                if (fis != null) {
                    int size = fis.available();
                    byte[] buffer = new byte[size];
                    fis.read(buffer);
                    fis.close();
                    content = new String(buffer, "UTF-8");
                }
                return getJsonModelforOneItem(content);

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads only the first entry of the first chapter. Unlike getJsonModel, the metadata comes
     * from the entry itself, not from its chapter. An empty "contents" array throws JSONException,
     * which is caught, and the Book then has a title but no chapters.
     */
    private static Book getJsonModelforOneItem(String data) {
        Book book = new Book();
        try {
            JSONObject items = new JSONObject(data);
            JSONArray chapterArray = items.getJSONArray("contents");
            book.setTitle(items.optString("title"));

            int chapterCount = chapterArray.length();
            ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
            // only the first chapter and its first entry are read
            for (int j = 0; j < 1; j++) {
                JSONObject chapter = chapterArray.getJSONObject(j);
                JSONArray mSubChaptersArray = chapter.getJSONArray("contents");
                Chapter subChapter = new Chapter();
                for (int k = 0; k < 1; k++) {
                    Content contentModel = new Content();
                    JSONObject subChapterObj = (JSONObject) mSubChaptersArray.get(k);
                    contentModel.setUrl(subChapterObj.optString("url"));
                    subChapter.setTitle(subChapterObj.optString("title"));
                    subChapter.setPreview(subChapterObj.optString("preview"));
                    MetaData meta = new MetaData();
                    JSONObject metadata = subChapterObj.getJSONObject("metadata");
                    meta.setIdentifier(metadata.optString("id"));
                    meta.setSection(metadata.optString("section"));
                    subChapter.setMetadata(meta);
                    subChapter.setUrl(subChapterObj.optString("url"));
                    chapterList.add(subChapter);
                }
                book.setChapters(chapterList);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return book;
    }


    public static void deeplinkClick(MainActivity mainActivity, String url) {
        if (url != null) {
            // The url must have a scheme, because getScheme() is dereferenced. Schemes starting
            // with http open in an external browser.
            Uri uri = Uri.parse(url);
            if (uri.getScheme().startsWith("http")) {
                // Open URLs in Browser
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(uri);
                mainActivity.startActivity(i);
            } else {

                // For app links, the host chooses a fixed target. The Subscriptions tab is last
                // and the Saved tab second to last in sectionFragment; register opens login only
                // when the user has not signed in.
                String deeplinkUrl = uri.getHost();
                if (deeplinkUrl.equalsIgnoreCase("sub")) {
                    mainActivity.viewPager.setCurrentItem(mainActivity.sectionFragment.size() - 1);
                } else if (deeplinkUrl.equalsIgnoreCase("save")) {
                    mainActivity.viewPager.setCurrentItem(mainActivity.sectionFragment.size() - 2);
                } else if (deeplinkUrl.equalsIgnoreCase("settings")) {
                    mainActivity.callSettingActivity();
                } else if (deeplinkUrl.equalsIgnoreCase("register")) {
                    if (!PersistentManager.isUserAuthenticationDone()) {
                        launchLoginActivity(mainActivity, true, false);
                    }
                } else {
                    // Any other host is treated as a path of menu identifiers. When the last
                    // identifier is "item", the one before it is the article id, and both are
                    // taken off so only the menu path remains.
                    ArrayList<String> menuIdentifiers = prepareCustomUrlList(url);
                    if (menuIdentifiers != null && !menuIdentifiers.isEmpty()) {
                        String flag = menuIdentifiers.get(menuIdentifiers.size() - 1);
                        String articleIdentifier = "";
                        if (flag.equalsIgnoreCase("item")) {
                            menuIdentifiers.remove(menuIdentifiers.size() - 1);
                            articleIdentifier = menuIdentifiers.get(menuIdentifiers.size() - 1);
                            menuIdentifiers.remove(menuIdentifiers.size() - 1);
                        }

                        if (mainActivity.sectionFragment == null || mainActivity.sectionFragment.isEmpty())
                            return;
                        ArrayList<String> master = mainActivity.positionList;
                        int firstItemPosition = master.indexOf(menuIdentifiers.get(0));
                        // The first identifier must match a tab in positionList. The tab's
                        // fragment stack is cleared, and the tab selected, only when that stack is
                        // non-empty.
                        if (firstItemPosition > -1) {
                            if (mainActivity.mStacks.get(firstItemPosition) != null && !mainActivity.mStacks.get(firstItemPosition).isEmpty()) {
                                mainActivity.mStacks.get(firstItemPosition).clear();
                                mainActivity.viewPager.setCurrentItem(firstItemPosition);

                            }
                            int count = 0;
                            // count is increased inside the first get, so get(count - 1) is the
                            // current identifier, the same value as sb. Every identifier but the
                            // last pushes a section fragment with replaceAndFragment, building the
                            // back stack level by level.
                            for (String sb : menuIdentifiers) {
                                ArrayList<Menu> menus = AppFeedManager.getMenus(menuIdentifiers.get(count++));
                                Menu menu = AppFeedManager.myMap.get(menuIdentifiers.get(count - 1));
                                BaseFragment baseFragment = ((BaseFragment) mainActivity.sectionFragment.get(firstItemPosition));

                                if (count != menuIdentifiers.size()) {
                                    Menu selectedMenu = AppFeedManager.myMap.get(menuIdentifiers.get(count - 1));
                                    if (selectedMenu != null) {
                                        String title = selectedMenu.getTitle();
                                        String identifier = selectedMenu.getIdentifier();
                                        String selectedlayout = selectedMenu.getLayout();
                                        baseFragment.replaceAndFragment(title, identifier, firstItemPosition, menus, selectedlayout, mainActivity);
                                    }
                                } else {
                                    // When the last identifier is not in myMap, the identifier one
                                    // lower is used instead: "42" becomes "41". A non-numeric
                                    // identifier throws NumberFormatException.
                                    if (menu == null) {
                                        String id = String.valueOf(Integer.valueOf(menuIdentifiers.get(count - 1)) - 1);
                                        menu = AppFeedManager.myMap.get(id);
                                        menus = AppFeedManager.getMenus(id);
                                    }
                                    String layout = menu.getLayout();

                                    // The item form opens the section with articleIdentifier so
                                    // the article can be shown. It also sets the static deeplink
                                    // flags that other classes read.
                                    if (flag.equalsIgnoreCase("item")) {
                                        isArticle = true;
                                        AppConstants.isDeeplinkAccessed = true;
                                        baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, articleIdentifier, mainActivity, menu.getIdentifier());
                                    } else {
                                        baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, menu.getIdentifier());
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isLastView(Activity activity, String key) {
        // Reads a boolean from the LastViewed preferences, false when absent. getLastViewedUrl
        // reads the same key with the suffix "url".
        SharedPreferences sp = activity.getSharedPreferences("LastViewed", 0);
        return sp.getBoolean(key, false);
    }

    public static String getLastViewedUrl(Activity activity, String key) {
        SharedPreferences sp = activity.getSharedPreferences("LastViewed", 0);
        return sp.getString(key + "url", null);
    }


    public static String getDeeplinkUrl(String url, String deepLinkPrmIdentifer) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Keeps the text up to the first '=' and appends the new identifier. A base ending in
        // "?item=5" with "9" becomes "?item=9". Any text after the first value, including later
        // parameters, is dropped. A null or empty url gives "".
        String deeplink = url.split("=")[0] + "=";
        deeplink += deepLinkPrmIdentifer;
        return deeplink;
    }

    //true when the menu grants timed access
    public static boolean isTimeAccess(Menu menu) {
        boolean isTimeAccess = false;
        // True only when a timed access period greater than 0 is set. A null menu or missing
        // access gives false.
        if (menu != null && menu.getMenuAccess() != null && menu.getMenuAccess().getTimed() > 0) {
            isTimeAccess = true;
        }
        return isTimeAccess;
    }

    public static void showCounterForLockedFeed(final Menu menu, TextView clTimer, Context context) {
        // The stored value is a small state machine per identifier: "" or "0" means not started,
        // "Locked" means no free access, "Expired" means used up, and a number is the remaining
        // milliseconds.
        String strTimerValue = PersistentManager.getFeedUnLockedTime(
                menu.getIdentifier());
        MenuAccess access = menu.getMenuAccess();
        if ((!strTimerValue.equals("")) && !strTimerValue.equals("0")) {
            if (strTimerValue.equals("Expired")) {
                clTimer.setVisibility(View.VISIBLE);
                clTimer.setText(context.getResources().getString(R.string.access_expired_msg));
            } else if (strTimerValue.equals("Locked")) {
                clTimer.setVisibility(View.GONE);
            } else {
                clTimer.setVisibility(View.VISIBLE);
                // A numeric state requires the menu to have access data, because access.getTimed()
                // is read without a null check below.
                long second = Long.valueOf(strTimerValue);

                clTimer.setVisibility(View.VISIBLE);
                if (second != 0) {
                    // A value equal to the full allowance means the countdown has not started, so
                    // the allowance text is shown. For timed 300, 300000 ms formats as "5 : 0",
                    // the split gives "5 " and the text reads "You have 5 minutes of free access."
                    // Exactly 60000 ms uses the singular word.
                    if (second == (access.getTimed() * 1000)) {
                        String timeStr = AppUtils.convertSecondsToMinutes(second, "%d : %d");
                        if (second == 60000) {
                            clTimer.setText("You have " + timeStr.split(":")[0] + "minute of free access.");
                        } else {
                            clTimer.setText("You have " + timeStr.split(":")[0] + "minutes of free access.");
                        }
                    } else {
                        // A partly used allowance shows "MM : SS remaining" in black.
                        String timeStr = AppUtils.convertSecondsToMinutes(second);
                        clTimer.setText(timeStr + " remaining");
                        clTimer.setTextColor(Color.BLACK);
                    }
                } else {
                    // A stored 0 counts as used up. The text switches to the expired message, and
                    // "Expired" is stored so that isExpired reports it.
                    clTimer.setVisibility(View.VISIBLE);
                    clTimer.setText(context.getResources().getString(R.string.access_expired_msg));
                    PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), "Expired");
                }
            }
        } else {
            // On first display, a timed item stores its full allowance in milliseconds and shows
            // the allowance text. An item without timed access stores "Locked" and hides the
            // timer. With no access data, nothing changes.
            if (access != null) {
                long second = access.getTimed() * 1000;
                if (second > 0) {
                    PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), second + "");
                    String timeStr = AppUtils.convertSecondsToMinutes(second, "%d : %d");
                    clTimer.setVisibility(View.VISIBLE);
                    if (second == 60000) {
                        clTimer.setText("You have " + timeStr.split(":")[0] + "minute of free access.");
                    } else {
                        clTimer.setText("You have " + timeStr.split(":")[0] + "minutes of free access.");
                    }
                } else {
                    clTimer.setVisibility(View.GONE);
                    PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), "Locked");
                }
            }
        }
    }

    public static boolean isTypeWeb(Menu m) {
        boolean isTypeWeb = false;
        // "article" is compared ignoring case, but the other three types must match case exactly.
        // The type must be non-null.
        if (m.getType().equals("gallery") ||
                m.getType().equalsIgnoreCase("article") ||
                m.getType().equals("video") ||
                m.getType().equals("hpub")
                ) {
            isTypeWeb = true;
        }

        return isTypeWeb;
    }


    public static int getSpotXAdInterval() {
        // Requires the app feed to be loaded. A feed value of 0 falls back to 5.
        int duration = CachingManager.getAppFeed().getVideoAdFrequency();
        if (duration != 0) {
            return duration;
        }
        return 5;
    }

    public static int getVideoAdSkipAfter() {
        // Only negative values fall back to 15, so a feed value of 0 is returned as 0.
        int duration = CachingManager.getAppFeed().getVideoAdSkipAfter();
        if (duration >= 0) {
            return duration;
        }
        return 15;
    }

    private static int getAdFrequency() {
        // A missing feed or a value of -1 gives 5. A feed value of 0 is returned as is, and the
        // list builders then insert no ads.
        return (CachingManager.getAppFeed() != null ? (CachingManager.getAppFeed().getAdFrequency() == -1 ? 5 : CachingManager.getAppFeed().getAdFrequency()) : 5);
    }

    private static int getFirstAdIndex() {
        // Same fallbacks as getAdFrequency. A value of 0 is passed through, and the list builders
        // raise it to 1.
        return (CachingManager.getAppFeed() != null ? (CachingManager.getAppFeed().getFirstAdIndex() == -1 ? 5 : CachingManager.getAppFeed().getFirstAdIndex()) : 5);
    }

    public static void setCursorColor(EditText view, int color) {
        Object editor = view;
        try {
            // Tints the cursor through private TextView fields found by reflection, because the
            // widget has no public cursor color setter here. The drawable is tinted with SRC_IN,
            // so it takes the given color and keeps its shape.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(view);
            Drawable[] drawables = new Drawable[2];
            Context context = view.getContext();
            Drawable drawable = getDrawable(context, mCursorDrawableRes);
            if (drawable == null) return;
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Class<?> editorClass;
            // Below API 16 the cursor drawables are read from TextView itself. From API 16 on they
            // sit in the private editor object, which becomes the target of the final set.
            if (Build.VERSION.SDK_INT < 16) {
                editorClass = TextView.class;
            } else {
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                editor = fEditor.get(view);
                editorClass = editor.getClass();
            }
            Field fCursorDrawable = editorClass.getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // The field holds two cursor drawables, and both get the tinted one. Any reflection
            // failure, such as a missing field, is swallowed and leaves the default cursor.
            drawables[0] = drawable;
            drawables[1] = drawable;
            fCursorDrawable.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    private static Drawable getDrawable(Context context, int resId) {
        // Context.getDrawable exists only from API 21, so older versions use the Resources method.
        if (Build.VERSION.SDK_INT < 21) {
            return context.getResources().getDrawable(resId);
        } else {
            return context.getDrawable(resId);
        }
    }

    public static String getMonthsSubscriptionString(int month) {

        String mText;
        // 1 gives " per month.", 12 gives " per year.", and other values give for example " per 3
        // months." The leading space is for appending after a price.
        if (month == 1) {
            mText = " per month.";
        } else if (month == 12) {
            mText = " per year.";
        } else {
            mText = " per " + month + " months.";
        }

        return mText;
    }

    public static ArrayList<Menu> getListWithoutExtraType(ArrayList<Menu> mMenuList) {
        ArrayList<Menu> menuList = new ArrayList<>();
        for (Menu m : mMenuList) {
            // Removes ad and extra entries and keeps headers. Every type must be non-null.
            if (!m.getType().equalsIgnoreCase("ad") && (!m.getType().equalsIgnoreCase("extra"))) {
                menuList.add(m);
            }
        }

        return menuList;
    }

    public static String changeStringCase(String s) {
        StringBuilder sb = new StringBuilder();
        boolean capNext = true;

        // Title-cases the text: the first character, and any character after a space, apostrophe,
        // hyphen or slash, is upper-cased, and all others are lower-cased. "rock-and roll" becomes
        // "Rock-And Roll".
        for (char c : s.toCharArray()) {
            c = (capNext)
                    ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);
            sb.append(c);
            capNext = (" '-/".indexOf(c) >= 0);
        }
        return sb.toString();
    }

    public static ProgressBar addProgressBar(Activity activity) {

        // peekDecorView returns null until the window's decor view exists, so this must run after
        // the activity's content is set. The spinner is laid over the whole window and returned
        // hidden, for showProgressBar and hideProgressBar to toggle.
        ViewGroup vg = (ViewGroup) activity.getWindow().peekDecorView();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.progress_spinner, vg, false);
        vg.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vg.invalidate();
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.ProgressBar);
        progressBar.setVisibility(View.INVISIBLE);
        return progressBar;
    }

    public static void hideProgressBar(ProgressBar progressBar) {

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public static void showProgressBar(ProgressBar progressBar) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static void addBBDigitalSub(final Activity activity, final AddSubscriptionModel addSubscriptionModel) {
        BConnectPreference preference = BConnectPreference.get();
        // A user logged in through BConnectPreference gets the subscription posted to the account
        // at once; the result appears only through staging toasts, and errors show in a dialog.
        // Otherwise, the subscription token, package and product id are stored in the BBDigitalSub
        // preferences.
        if (preference.getBConnectIsLogin()) {
            String apiKey = preference.getUserKey();
            String siteId = preference.getUserId();
            BConnectAPIClient.getRequest().addUserSubscriptions(apiKey, siteId, addSubscriptionModel).enqueue(new BConnectAPICallback<Object>(activity) {
                @Override
                public void onSuccess(Object purchaseResponseModel) {
                    Log.d("Success", "onSuccess() called with: o = [" + purchaseResponseModel + "]");
                    showToast("Request: " + addSubscriptionModel.toString() + " Response: " + purchaseResponseModel.toString());
                }

                @Override
                public void onError(String errors) {
                    UiUtil.showAlertDialog(activity, errors, false);
                }
            });
        } else {
            SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("BBDigitalSub", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("activeSub", true);
            editor.putString("token", addSubscriptionModel.getSubscriptionId());
            // The additional provider data and its google part must be non-null on this branch.
            editor.putString("package", addSubscriptionModel.getAdditionalProviderData().
                    getGoogle().getPackageName());
            editor.putString("productId", addSubscriptionModel.
                    getAdditionalProviderData().getGoogle().getProductId());
            editor.commit();
        }
    }


    public static float getPrice(String productId) {
        Menu mItem = AppFeedManager.getItem(productId);
        // The identifier must name an existing item with access data and an IAP, because each
        // getter is dereferenced directly.
        return mItem.getMenuAccess().getIap().getPrice();
    }

    public static void launchLoginActivity(Activity context, boolean isFirstSave, boolean isFromSaves) {
        // Does nothing unless user sync is on in the app feed. A missing feed also counts as off.
        if (!AppUtils.isUserSyncOn()) return;
        Intent i = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstSave", isFirstSave);
        bundle.putBoolean("is_comimg_from_save_fragment", isFromSaves);
        i.putExtras(bundle);
        // The result comes back to the caller's onActivityResult with LOGIN_REQUEST_CODE. The
        // slide-up transition has to be set right after startActivityForResult to apply to this
        // launch.
        context.startActivityForResult(i, Constant.LOGIN_REQUEST_CODE);
        context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public static <T> T parseJson(String json, Class<T> tClass) {
        Gson gson = new Gson();
        // Builds a new Gson for each call and maps the JSON straight onto the class.
        return gson.fromJson(json, tClass);
    }


    public static boolean isHpubAvailLocally(String identifier) {
        // Looks for the parent issue's book.json under Hpubs/<parent id>. The content counts as
        // local only when the file of its first chapter exists next to it.
        Menu menu = AppFeedManager.getParent(identifier);
        if (menu != null) {
            String contentDir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
            Book book = AppUtils.getBookforSingle(contentDir);
            if (book != null && book.getChapters() != null && !book.getChapters().isEmpty()) {
                String url = book.getChapters().get(0).getUrl();
                return (new File(contentDir + "/" + url)).exists();
            }
        }
        return false;
    }

    public static ArrayList<LoginPlaceHolder> getLoginType() {
        ArrayList<LoginPlaceHolder> loginPlaceHoldersList = new ArrayList<>();
        String[][] loginPlaceHolder = AppConfig.kSubscriberLoginPlaceHolders;

        // Each row of the configured placeholder table becomes one holder. Every cell of the row,
        // the first one included, becomes a value. The first cell, parsed as an integer, is the
        // login type; it is set again on each pass of the inner loop with the same value. A null
        // or empty table gives null. An empty row leaves the type unset, and a non-numeric first
        // cell throws NumberFormatException.
        if (loginPlaceHolder != null && loginPlaceHolder.length > 0) {
            for (int i = 0; i < loginPlaceHolder.length; i++) {
                LoginPlaceHolder holder = new LoginPlaceHolder();
                ArrayList<String> logins = new ArrayList<>();
                for (int j = 0; j < loginPlaceHolder[i].length; j++) {
                    logins.add(loginPlaceHolder[i][j]);
                    holder.setLoginType(Integer.valueOf(loginPlaceHolder[i][0]));
                }
                holder.setValues(logins);
                loginPlaceHoldersList.add(holder);
            }
            return loginPlaceHoldersList;
        }
        return null;
    }

    public static void setToolBarAndStatusBarColor(Toolbar toolbar, Activity activity) {
        Feed feed = CachingManager.getAppFeed();
        if (feed != null) {
            // Uses the feed's primary color, or the default color when the feed is not loaded,
            // then applies the same choice to the status bar.
            toolbar.setBackgroundColor(CachingManager.getPrimaryColor(feed, activity));
        } else {
            toolbar.setBackgroundColor(CachingManager.getMazDefaultColor(activity));
        }
        setStatusBarColor(activity);
    }

    public static void setStatusBarColor(Activity activity) {
        Feed feed = CachingManager.getAppFeed();
        if (feed != null) {
            // Window.setStatusBarColor exists only from API 21.
            activity.getWindow().setStatusBarColor(CachingManager.getPrimaryColor(feed, activity));
        } else {
            activity.getWindow().setStatusBarColor(CachingManager.getMazDefaultColor(activity));
        }
    }


    public static void getSub(final Activity activity, final AddSubscriptionModel addSubscriptionModel) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        final BConnectPreference preference = BConnectPreference.get();
        String apiKey = preference.getUserKey();
        String siteId = preference.getUserId();

        // One active subscription in the response is enough: the preference is set to active and
        // AppConstants.isSubscritpionPurchasedChecked is cleared. The active flag is never set
        // back to false here.
        BConnectAPIClient.getRequest().getUserSubscriptions(apiKey, siteId, true, true, "BW").
                enqueue(new BConnectAPICallback<List<SubscriptionResponseModel>>(activity) {
                    @Override
                    public void onSuccess(List<SubscriptionResponseModel> o) {
                        Log.d("Success", "onSuccess() called with: o = [" + o + "]");
                        if (addSubscriptionModel != null) {
                            showToast("Request: " + addSubscriptionModel.toString() + " Response: " + o.toString());
                        } else {
                            showToast("Response: " + o.toString());
                        }

                        for (int i = 0; i < o.size(); i++) {

                            if (o.get(i).isActive()) {
                                AppConstants.isSubscritpionPurchasedChecked = false;
                                preference.setIsActiveSub(true);
                                break;
                            }

                        }
                    }

                    @Override
                    public void onError(String errors) {
                        Log.d("Error", "onError() called with: errors = [" + errors + "]");
                        // An empty error, or the literal text "null", is shown as no
                        // subscriptions. Toasts appear only on staging builds.
                        if (TextUtils.isEmpty(errors) || errors.equalsIgnoreCase("null")) {
                            showToast("No Subscriptions Available");
                        } else {
                            showToast(errors);
                        }
                    }
                });

    }


    public static boolean showChromeCastButton(ArrayList<Menu> menuList) {
        if (menuList == null || menuList.isEmpty()) {
            return false;
        }
        // True as soon as one non-null item has type vid or live, compared ignoring case. A null
        // or empty list gives false.
        for (Menu menu : menuList) {
            if (menu != null) {
                if ("vid".equalsIgnoreCase(menu.getType())
                        || "live".equalsIgnoreCase(menu.getType())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Fetches the article's JSON twin (the content URL with ".html" replaced by ".json"). It
     * writes the JSON's resources and the rewritten HTML into the Archive folder, then downloads
     * images on the async task pool. Any failure stops the save; it is printed, with no notice to
     * the user.
     */
    public static void savedArticleForOffline(Menu menu) {
        String htmlPageLink = menu.getContentUrl();
        if (htmlPageLink != null) {
            try {
                //change htmlPageLink with json link
                String mLink = AppUtils.replaceUrlExtension(htmlPageLink, ".html", ".json");
                // requestServer returns the response body directly, so every fetch here runs on
                // the calling thread.
                String responseString = WebServiceManager.requestServer(mLink, null, 1, 30000, false);
                SaveHtmlResponseContainer saveHtml = ParseManager.
                        prepareWebServiceResponseObject(SaveHtmlResponseContainer.class, responseString);
                if (saveHtml != null) {
                    ArrayList<String> resources = saveHtml.getResources();
                    // Each resource is written under its last path segment in the shared Archive
                    // folder. getFileName prefixes the offline CSS file with the item identifier.
                    for (int i = 0; i < resources.size(); i++) {
                        String responseFileData = WebServiceManager.requestServer(resources.get(i), null, 1, 30000, false);
                        FileManager.writeSavedFile(getFileName(resources.get(i), menu), responseFileData, menu.getIdentifier());
                    }
                    ArrayList<String> images = saveHtml.getImages();
                    // Image URLs in the HTML are rewritten to the hashed local names that the
                    // image downloads below use, so the saved page points to files in the same
                    // folder.
                    String content = parseHtmlPage(saveHtml);
                    String fileDirectory = getArticleDirectory(menu) + File.separator + menu.getIdentifier() + ".html";
                    FileManager.writeSavedFile(fileDirectory, content, menu.getIdentifier());
                    if (images != null && !images.isEmpty()) {
                        for (String imageUrl : images) {
                            String imageFilename = getImageFileName(menu, imageUrl);
                            // The same quality value 3 and an empty directory argument are passed
                            // for every image, because imageFilename already carries the full
                            // path.
                            int imageQuality = 3;
                            DownloadAndSaveImageAsyncTask downloadAndSaveImageAsyncTask = new DownloadAndSaveImageAsyncTask(imageUrl, imageFilename, imageQuality, "");
                            downloadAndSaveImageAsyncTask.executeOnExecutor(DownloadAndSaveImageAsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void savedAllArticleForOffline(Menu menu) {
        // Every child of the section goes through the same fetch. Each child has its own try
        // block, so one failure skips only that child.
        ArrayList<Menu> menuList = AppFeedManager.getMenus(menu.getIdentifier());
        if (menuList != null && !menuList.isEmpty()) {
            for (Menu menuItem : menuList) {
                String htmlPageLink = menuItem.getContentUrl();
                if (htmlPageLink != null) {
                    try {
                        //change htmlPageLink with json link
                        String mLink = AppUtils.replaceUrlExtension(htmlPageLink, ".html", ".json");
                        String responseString = WebServiceManager.requestServer(mLink, null, 1, 30000, false);
                        SaveHtmlResponseContainer saveHtml = ParseManager.
                                prepareWebServiceResponseObject(SaveHtmlResponseContainer.class, responseString);
                        if (saveHtml != null) {
                            ArrayList<String> resources = saveHtml.getResources();
                            // This path reads exactly the first two resources, so a response with
                            // fewer than two throws, and the child is skipped by the catch.
                            String responseFileData = WebServiceManager.requestServer(resources.get(0), null, 1, 30000, false);
                            String responseFileDataSecond = WebServiceManager.requestServer(resources.get(1), null, 1, 30000, false);
                            ArrayList<String> images = saveHtml.getImages();
                            // Unlike savedArticleForOffline, nothing is written for a child whose
                            // JSON lists no images.
                            if (images != null && !images.isEmpty()) {
                                String content = parseHtmlPage(saveHtml);
                                String fileDirectory = getArticleDirectory(menuItem) + File.separator + menuItem.getIdentifier() + ".html";
                                FileManager.writeSavedFile(fileDirectory, content, menuItem.getIdentifier());
                                FileManager.writeSavedFile(getFileName(resources.get(0), menuItem), responseFileData, menuItem.getIdentifier());
                                FileManager.writeSavedFile(getFileName(resources.get(1), menuItem), responseFileDataSecond, menuItem.getIdentifier());
                                for (String imageUrl : images) {
                                    // The image task gets the bare hashed name and the Archive
                                    // folder as two separate arguments, while
                                    // savedArticleForOffline passes one full path.
                                    String imageFilename = getImageName(imageUrl);
                                    int imageQuality = 3;
                                    String mIdentifier = getArticleDirectory(menuItem);
                                    DownloadAndSaveImageAsyncTask downloadAndSaveImageAsyncTask = new DownloadAndSaveImageAsyncTask(imageUrl, imageFilename, imageQuality, mIdentifier);
                                    downloadAndSaveImageAsyncTask.executeOnExecutor(DownloadAndSaveImageAsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    private static String replaceUrlExtension(String url, String extensionToBeReplaced, String extensionAfterReplaced) {
        // A plain literal replacement of every occurrence, with no regular expressions.
        // parseHtmlPage also uses it to swap full image URLs.
        return url.replace(extensionToBeReplaced, extensionAfterReplaced);
    }

    private static String parseHtmlPage(SaveHtmlResponseContainer saveHtml) {
        String content = saveHtml.getHtml();
        ArrayList<String> images = saveHtml.getImages();
        if (images != null && !images.isEmpty()) {
            for (String image : images) {
                // The same URL always maps to the same local name, so the rewritten HTML and the
                // downloaded files agree.
                content = replaceUrlExtension(content, image, getImageName(image));
            }
        }
        return content;
    }


    private static String getImageName(String imageUrl) {
        try {
            // The name is the URL's String.hashCode followed by ".jpg". A negative hash gives a
            // name that starts with a minus sign, and different URLs can share a hash. A null URL
            // gives null.
            int imageHashCode = imageUrl.hashCode();
            return String.valueOf(imageHashCode) + ".jpg";
        } catch (Exception e) {
            return null;
        }

    }

    private static String getImageFileName(Menu menu, String imageUrl) {
        return getArticleDirectory(menu) + File.separator + getImageName(imageUrl);
    }

    public static String getArticleDirectory(Menu menu) {
        // The menu argument does not affect the result: every saved article shares the Archive
        // folder.
        return FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();
    }


    public static boolean isFileNameContainCssExtension(String url) {
        boolean isCSSFileNameExist;
        // Checks the last path segment, query string included, for the offline default CSS name.
        String[] lastUrlItems = url.split("/");
        String fileName = lastUrlItems[lastUrlItems.length - 1];
        if (!TextUtils.isEmpty(fileName) && fileName.contains("offline-default.css")) {
            isCSSFileNameExist = true;
        } else {
            isCSSFileNameExist = false;
        }
        return isCSSFileNameExist;
    }

    private static String getFileName(String url, Menu menu) {
        String fileDirectory = getArticleDirectory(menu);
        String[] lastUrlItems = url.split("/");
        // Other resources keep only their last path segment, so same-named files from different
        // articles share one file in Archive. The offline CSS file gets the item identifier in
        // front instead.
        String fileName = lastUrlItems[lastUrlItems.length - 1];
        String fileNameWithDirectory = "";
        if (isFileNameContainCssExtension(url)) {
            fileName = menu.getIdentifier() + "-" + fileName;
            fileNameWithDirectory = fileDirectory + File.separator + fileName;
        } else {
            fileNameWithDirectory = fileDirectory + File.separator + fileName;
        }
        return fileNameWithDirectory;
    }

    public static String getFontNameFromUrl(String url) {
        // Returns the text after the last slash, or "" for a null or empty URL.
        if (TextUtils.isEmpty(url)) return "";
        String[] lastUrlItems = url.split("/");
        return lastUrlItems[lastUrlItems.length - 1];
    }

    public static void showToast(final String message) {
        // Shows nothing unless this is a staging build with alert testing turned on. In that case
        // the message is also appended to the API detail log file.
        if (AppConfig.IS_STAGING && PersistentManager.isAlertTestEnableOnStaging()) {
            FileManager.writeContentInFile(DirectoryUtils.getApiDetailDirectoryFileObject(), DirectoryUtils.getApiDetailLogFileObject(), "\n\n" + message + "\n\n");
            Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void handleDownloadIcon(Menu menu, final ProgressBar progressBar, final ImageView ivDownload, final ImageView ivDelete, ImageView ivTimer, final LinearLayout viewOffline, final TextView percentage, Activity activity) {
        // Sets which of the download, delete, timer, offline and percentage views show for one
        // row. Later checks can override earlier settings. activity must be a MainActivity on the
        // downloadable branch.
        percentage.setTextColor(CachingManager.getSecondaryColor(CachingManager.getAppFeed(), activity));
        if ("deeplink".equalsIgnoreCase(menu.getType())) {
            ivDownload.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ivTimer.setVisibility(View.GONE);
            viewOffline.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            return;
        }
        final String type = menu.getType();
        // Live and fake items hide everything except the download icon, which is left as it was.
        if ("live".equalsIgnoreCase(type) || "fake".equalsIgnoreCase(type)) {
            ivDelete.setVisibility(View.GONE);
            ivTimer.setVisibility(View.GONE);
            viewOffline.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            return;
        }
        //Condition check for enabling offline download
        if (menu.getHpubUrl() != null || "pdf".equalsIgnoreCase(type) || "apdf".equalsIgnoreCase(type) || menu.getDownloadUrl() != null) {
            ((MainActivity) activity).isLocked(menu);
            // isShowDownload is read right after the isLocked call on MainActivity.
            if (menu.isShowDownload()) {
                ivDownload.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.GONE);
                ivTimer.setVisibility(View.VISIBLE);
                viewOffline.setVisibility(View.GONE);
                percentage.setVisibility(View.GONE);
                Book book = null;
                File[] listFile = null;
                // The file checked is, for an hpub, the first chapter's file from book.json, and
                // for a pdf, Pdfs/<id>.pdf. For a download URL, a non-empty Hpubs/<id> folder
                // counts as downloaded.
                if (menu.getHpubUrl() != null) {
                    String contentDir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
                    book = AppUtils.getBookforSingle(contentDir);
                } else if (!TextUtils.isEmpty(menu.getDownloadUrl())) {
                    File dir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier());
                    listFile = dir.listFiles();
                }
                File file = null;
                if ("pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType())) {
                    String contentDir = FileManager.getFolderOnExternalDirectory("Pdfs").getAbsolutePath();
                    file = new File(contentDir, "/" + menu.getIdentifier() + ".pdf");
                } else if (book != null && book.getChapters() != null && !book.getChapters().isEmpty()) {
                    String url = book.getChapters().get(0).getUrl();
                    String contentDir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
                    file = new File(contentDir + "/" + url);
                }
                if ((file != null && file.exists()) || (listFile != null && listFile.length > 0)) {
                    viewOffline.setVisibility(View.VISIBLE);
                    ivTimer.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                    percentage.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    ivTimer.setVisibility(View.VISIBLE);
                    viewOffline.setVisibility(View.GONE);
                    percentage.setVisibility(View.GONE);
                }
                //for downloading progress percentage
                if (AppFeedManager.progressMap.containsKey(menu.getIdentifier())) {
                    ivDelete.setVisibility(View.GONE);
                    ivTimer.setVisibility(View.GONE);
                    viewOffline.setVisibility(View.GONE);
                    percentage.setVisibility(View.VISIBLE);
                    progressBar.setProgress(AppFeedManager.progressMap.get(menu.getIdentifier()));
                    if (progressBar.getProgress() >= 99) {
                        progressBar.setProgress(0);
                        AppFeedManager.progressMap.remove(menu.getIdentifier());
                        ivDelete.setVisibility(View.GONE);
                        ivTimer.setVisibility(View.GONE);
                        viewOffline.setVisibility(View.VISIBLE);
                        percentage.setVisibility(View.GONE);
                    }
                } else {
                    // Without an active download, the bar is reset so a reused row does not keep
                    // another item's progress.
                    progressBar.setProgress(0);
                }
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                ivTimer.setVisibility(View.GONE);
                viewOffline.setVisibility(View.GONE);
                percentage.setVisibility(View.GONE);
            }
        } else {
            // Items that cannot be saved offline show the download icon, and also the delete icon
            // unless they are sections.
            ivDownload.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivTimer.setVisibility(View.GONE);
            viewOffline.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            if (!("menu").equalsIgnoreCase(type)) {
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    public static boolean handleDownLoadAction(Menu menu, Context mContext) {
        // Checks run in order: network, then lock state, then the limit of five downloads, tracked
        // by progressMap entries. Each failure shows a message and returns false.
        if (!AppUtils.isInternetAvailableOnDevice()) {
            UiUtil.showAlertDialog((MainActivity) mContext, mContext.getString(R.string.no_internet_msg), false);
            return false;
        }
        if (((MainActivity) mContext).isLocked(menu)) {
            UiUtil.showAlertDialog((MainActivity) mContext, mContext.getString(R.string.feed_locked_download_msg), false);
            return false;
        } else {
            if (AppFeedManager.progressMap != null && AppFeedManager.progressMap.size() >= 5) {
                Toast.makeText(mContext.getApplicationContext(), "Please wait for downloads to finish", Toast.LENGTH_SHORT).show();
                return false;
            }
            String url = null;
            try {
                // The source is chosen in this order: hpub URL, then content URL for pdf and apdf,
                // then the download URL. The signature is appended in each case.
                if (menu.getHpubUrl() != null) {
                    url = menu.getHpubUrl() + AppFeedManager.getSignature();
                } else if ("pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType())) {
                    url = menu.getContentUrl() + AppFeedManager.getSignature();
                } else {
                    url = menu.getDownloadUrl() + AppFeedManager.getSignature();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The download is started on the executor, so several items can download at once, up
            // to the five-entry limit above.
            DownloadZipAynkTask downloadZipAynkTask = new DownloadZipAynkTask(url, menu.getIdentifier(), false);
            downloadZipAynkTask.executeOnExecutor(DownloadZipAynkTask.THREAD_POOL_EXECUTOR);
            GoogleAnalyaticHandler.logEventToGA("Downloads", "Download", menu.getTitle());
        }
        return true;
    }

    public static void showDialog(final File path, final View viewOffline, final View viewDownload, final String title, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.confirm_offline_title));
        alertDialog.setMessage(context.getString(R.string.confirm_offline_message));
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecursive(path);
                viewOffline.setVisibility(View.GONE);
                viewDownload.setVisibility(View.VISIBLE);
                GoogleAnalyaticHandler.logEventToGA("Downloads", "Delete Download", title);
            }
        }).setNegativeButton("Cancel", null).show();
    }

    public static ArrayList<Menu> convertItemDfaToMenuLsit(ArrayList<ItemNAd> itemNAds) {
        ArrayList<Menu> menuList = new ArrayList<>();
        if (itemNAds == null || itemNAds.size() == 0) {
            return menuList;
        }
        // Every entry is cast to Menu, so the list must hold no DFP ad placeholders. A null or
        // empty input gives an empty list.
        for (ItemNAd item : itemNAds) {
            menuList.add((Menu) item);
        }
        return menuList;
    }

    /**
     * Keyword tests are substring matches tried in order, so any link containing "sub" goes to
     * subscriptions before "save", "settings" or "register" are checked. "save" selects the Saved
     * tab, second to last, as in deeplinkClick. internalLink is the page that handle() falls back
     * to when the path cannot be resolved.
     */
    public static void handleDeeplink(MainActivity activity, String deeplink, String internalLink) {
        if (deeplink != null) {
            boolean isItem = false;
            if (deeplink.contains("http:") || deeplink.contains("https:")) {
                // Open URLs in Browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                activity.startActivity(intent);
            } else {
                // isItem is set whenever the link text contains "item". handle() uses it to decide
                // whether the fallback page may open.
                if (deeplink.contains("item")) {
                    isItem = true;
                }
                if (deeplink.contains("sub")) {
                    activity.callSubscriptionActivity();
                } else if (deeplink.contains("save")) {
                    activity.viewPager.setCurrentItem(activity.sectionFragment.size() - 2);
                } else if (deeplink.contains("settings")) {
                    activity.callSettingActivity();
                } else if (deeplink.contains("register")) {
                    if (!PersistentManager.isUserAuthenticationDone()) {
                        launchLoginActivity(activity, true, false);
                    }
                } else {
                    String articleIdentifier = "";
                    ArrayList<String> menuIdentifiers = prepareCustomUrlList(deeplink);
                    int size = menuIdentifiers.size();
                    if (size > 0) {
                        String flag = menuIdentifiers.get(size - 1);
                        if (flag.equalsIgnoreCase("item")) {
                            menuIdentifiers.remove(menuIdentifiers.size() - 1);
                            articleIdentifier = menuIdentifiers.get(menuIdentifiers.size() - 1);
                            menuIdentifiers.remove(menuIdentifiers.size() - 1);
                        }
                        // With no tabs yet, the link cannot be routed and goes straight to the
                        // fallback.
                        if (activity.sectionFragment == null || activity.sectionFragment.isEmpty()) {
                            handle(isItem, activity, internalLink, articleIdentifier);
                            return;
                        }
                        ArrayList<String> master = activity.positionList;
                        int firstItemPosition = master.indexOf(menuIdentifiers.get(0));
                        if (firstItemPosition > -1) {

                            if (menuIdentifiers != null && menuIdentifiers.size() > 0) {
                                Menu menu = AppFeedManager.myMap.get(menuIdentifiers.get(0));
                                // A module-layout tab cannot show nested sections, so a path
                                // deeper than one level under it goes to the fallback.
                                if (menu != null && menu.getLayout().equalsIgnoreCase("module") && menuIdentifiers.size() > 1) {
                                    handle(isItem, activity, internalLink, articleIdentifier);
                                    return;
                                }
                            }

                            // Unlike deeplinkClick, this clears the stack and selects the tab
                            // whenever the stack exists, even when it is empty.
                            if (activity.mStacks.get(firstItemPosition) != null) {
                                activity.mStacks.get(firstItemPosition).clear();
                                activity.viewPager.setCurrentItem(firstItemPosition);
                            }
                            int count = 0;
                            for (String sb : menuIdentifiers) {
                                // count is increased inside the get, so get(count - 1) is the
                                // current identifier. Every identifier but the last pushes a
                                // section fragment to build the back stack.
                                ArrayList<Menu> menus = AppFeedManager.getMenus(menuIdentifiers.get(count++));
                                Menu menu = AppFeedManager.myMap.get(menuIdentifiers.get(count - 1));
                                if (activity.sectionFragment.get(firstItemPosition) instanceof BaseFragment) {
                                    BaseFragment baseFragment = ((BaseFragment) activity.sectionFragment.get(firstItemPosition));

                                    if (count != menuIdentifiers.size()) {
                                        Menu selectedMenu = AppFeedManager.myMap.get(menuIdentifiers.get(count - 1));
                                        if (selectedMenu != null) {
                                            String title = selectedMenu.getTitle();
                                            String identifier = selectedMenu.getIdentifier();
                                            String selectedlayout = selectedMenu.getLayout();
                                            baseFragment.replaceAndFragment(title, identifier, firstItemPosition, menus, selectedlayout, activity);
                                        }
                                    } else {
                                        if (menu == null) {
                                            // When the last identifier is not in myMap, the
                                            // identifier one lower is tried: "42" becomes "41". A
                                            // non-numeric identifier throws NumberFormatException.
                                            String id = String.valueOf(Integer.valueOf(menuIdentifiers.get(count - 1)) - 1);
                                            menu = AppFeedManager.myMap.get(id);
                                            menus = AppFeedManager.getMenus(id);
                                        }
                                        // If the fallback identifier is also unknown, the last
                                        // pushed fragment is undone when the stack holds more than
                                        // one. The link then goes to handle().
                                        if (menu == null) {
                                            if (activity.mStacks != null && activity.mStacks.get(firstItemPosition).size() > 1) {
                                                Fragment fragment = activity.mStacks.get(firstItemPosition).elementAt(activity.mStacks.get(firstItemPosition).size() - 2);
                                                activity.mStacks.get(firstItemPosition).pop();
                                                ((BaseFragment) activity.sectionFragment.get(firstItemPosition)).replaceFragment(fragment);
                                            }
                                            handle(isItem, activity, internalLink, articleIdentifier);
                                            return;
                                        }

                                        String layout = menu.getLayout();

                                        if (flag.equalsIgnoreCase("item")) {
                                            isArticle = true;
                                            AppConstants.isDeeplinkAccessed = true;
                                            // Without metering, an expired item does not open. The
                                            // tab shows the fragment on top of its stack again,
                                            // and its title is restored from the fragment's
                                            // arguments.
                                            if (!MeteringManager.isMeteringExist() && activity.isExpired(menu)) {
                                                HashMap<Integer, Stack<Fragment>> menuFragment = activity.mStacks;
                                                Stack<Fragment> stack = menuFragment.get(firstItemPosition);
                                                Fragment fragment = stack.elementAt(menuFragment.get(firstItemPosition).size() - 1);
                                                activity.setTitle(fragment.getArguments().getString("title"));
                                                baseFragment = ((BaseFragment) activity.sectionFragment.get(firstItemPosition));
                                                baseFragment.replaceFragment(fragment);
                                            } else {
                                                if (menu.getHpubUrl() != null) {
                                                    String contentDir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
                                                    File file = new File(contentDir + "/book.json");
                                                }
                                                // Non-hpub sections push their list first, so back
                                                // from the article returns to it. Module layouts
                                                // pass the Menu, others pass the article id.
                                                if (menu.getHpubUrl() == null || menu.getHpubUrl().isEmpty()) {
                                                    if (layout.equalsIgnoreCase("module")) {
                                                        baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, menu, activity);
                                                    } else {
                                                        baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, articleIdentifier, activity, menu.getIdentifier());
                                                    }
                                                }
                                                Menu internalItem = null;
                                                int moduleItemPosition = 0;

                                                // For module layouts, the item list is rebuilt from
                                                // the module list so the article's position matches
                                                // what the module screen shows.
                                                if (layout.equalsIgnoreCase("module")) {
                                                    menus = CachingManager.getMenuList(AppFeedManager.getModuleList(menu.getIdentifier()));
                                                }
                                                if (menus != null && !menus.isEmpty()) {

                                                    // moduleItemPosition counts the items before the
                                                    // article. When nothing matches, the count reaches
                                                    // the list size on the last pass and resets to 0, so
                                                    // the index stays valid.
                                                    for (Menu singleItem : menus) {
                                                        if (singleItem.getIdentifier().equals(articleIdentifier)) {
                                                            internalItem = singleItem;
                                                            break;
                                                        } else {
                                                            moduleItemPosition++;
                                                        }
                                                        if (moduleItemPosition == menus.size()) {
                                                            moduleItemPosition = 0;
                                                        }

                                                    }

                                                }

                                                // An article outside this section's list is looked
                                                // up among all items. Only when it is not found
                                                // anywhere does the fallback page open.
                                                if (internalItem == null) {
                                                    internalItem = AppFeedManager.getItem(articleIdentifier);
                                                }

                                                if (internalItem != null) {
                                                    // Hpub issues open in WebViewActivity if book.json
                                                    // is already on disk, and in CoverActivity
                                                    // otherwise. Both use request code 5001.
                                                    if (menu.getHpubUrl() != null && !menu.getHpubUrl().isEmpty()) {
                                                        if (menus != null && !menus.isEmpty()) {
                                                            String contentDir = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
                                                            File file = new File(contentDir + "/book.json");
                                                            if (file.exists()) {
                                                                Intent intent = new Intent(activity, WebViewActivity.class);
                                                                intent.putExtra("menu", menus.get(moduleItemPosition));
                                                                intent.putExtra("position", moduleItemPosition);
                                                                intent.putExtra("menus", menus);
                                                                intent.putExtra("item_type", true);
                                                                intent.setAction(Intent.ACTION_VIEW);
                                                                activity.startActivityForResult(intent, 5001);
                                                            } else {
                                                                Intent intent = new Intent(activity, CoverActivity.class);
                                                                intent.putExtra("menu", menu);
                                                                intent.putExtra("menu1", menus.get(moduleItemPosition));
                                                                intent.putExtra("position", moduleItemPosition);
                                                                activity.startActivityForResult(intent, 5001);
                                                            }
                                                        }
                                                    } else {
                                                        // Other items go through
                                                        // MainActivity.handleClickEvent with the type
                                                        // constant. Only the web type passes the module
                                                        // flag.
                                                        if ("vid".equals(internalItem.getType())
                                                                || "live".equalsIgnoreCase(internalItem.getType())) {
                                                            activity.handleClickEvent(articleIdentifier, activity, menus, moduleItemPosition, Constant.VIDEO_TYPE, "", false,
                                                                    false, true, null, "row_click", true);
                                                        } else if ("pdf".equalsIgnoreCase(internalItem.getType()) || "apdf".equalsIgnoreCase(internalItem.getType())) {
                                                            activity.handleClickEvent(articleIdentifier, activity, menus, moduleItemPosition, Constant.PDF_TYPE, "", false,
                                                                    false, true, null, "row_click", true);
                                                        } else if ("image".equals(internalItem.getType())) {
                                                            activity.handleClickEvent(articleIdentifier, activity, menus, moduleItemPosition, Constant.IMAGE_TYPE, "", false,
                                                                    false, true, null, "row_click", true);
                                                        } else {
                                                            activity.handleClickEvent(articleIdentifier, activity, menus, moduleItemPosition, Constant.WEB_TYPE, "", false,
                                                                    layout.equalsIgnoreCase("module"), true, null, "row_click", true);
                                                        }
                                                    }
                                                } else {
                                                    handle(isItem, activity, internalLink, articleIdentifier);
                                                }
                                            }
                                        } else {

                                            if (menu.getLayout().equalsIgnoreCase("module")) {
                                                baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, menu, activity);
                                            } else {
                                                baseFragment.replaceFragment(menu.getTitle(), firstItemPosition, menus, layout, menu.getIdentifier());
                                            }

                                        }

                                    }
                                }
                            }
                        } else {
                            handle(isItem, activity, internalLink, articleIdentifier);
                        }
                    }
                }
            }
        }
    }

    public static void handle(boolean isItem, MainActivity activity, String deeplinkUrlprm, String articleIdentifier) {
        // Opens the fallback page only for item links that have both a non-empty internal link and
        // an article id. With metering on, the page opens only when isMeteringConditionVerify
        // grants access.
        if (isItem && !TextUtils.isEmpty(deeplinkUrlprm) && !TextUtils.isEmpty(articleIdentifier)) {
            if (MeteringManager.isMeteringExist()) {
                boolean isAccess = activity.isMeteringConditionVerify(articleIdentifier, 0, "", "articleNotExistEvent", deeplinkUrlprm, false);
                if (isAccess) {
                    MainActivity.callInternalWebActivity(deeplinkUrlprm, activity, articleIdentifier);
                }
            } else {
                MainActivity.callInternalWebActivity(deeplinkUrlprm, activity, articleIdentifier);
            }
        }
    }

    public static void handleDeeplink(MainActivity activity, String deeplink) {
        // Passes an empty internal link, so handle() never opens a fallback page on this path.
        handleDeeplink(activity, deeplink, "");
    }

    public static String getContinentFromCountryCode(String countryCode) {
        // The table is filled on first use. An unknown code gives null. Every continent code in
        // the table must name a Constant.Continent constant, or valueOf throws
        // IllegalArgumentException.
        if (countryMap == null || countryMap.size() == 0) {
            fillCountryMapData();
        }

        if (countryMap.get(countryCode) != null) {
            String continentId = countryMap.get(countryCode);
            return (Constant.Continent.valueOf(continentId)).toString();
        }

        return null;
    }

    public static void fillCountryMapData() {
        // Returns at once if the table is already filled, so repeated calls do not redo the puts.
        // The values use the seven codes EU, AS, NA, AF, AN, SA and OC.
        if (countryMap != null && countryMap.size() > 0) {
            return;
        }
        if (countryMap == null) {
            countryMap = new HashMap<String, String>();
        }

        countryMap.put("AD", "EU");
        countryMap.put("AE", "AS");
        countryMap.put("AF", "AS");
        countryMap.put("AG", "NA");
        countryMap.put("AI", "NA");
        countryMap.put("AL", "EU");
        countryMap.put("AM", "AS");
        countryMap.put("AN", "NA");
        countryMap.put("AO", "AF");
        countryMap.put("AP", "AS");
        countryMap.put("AQ", "AN");
        countryMap.put("AR", "SA");
        countryMap.put("AS", "OC");
        countryMap.put("AT", "EU");
        countryMap.put("AU", "OC");
        countryMap.put("AW", "NA");
        countryMap.put("AX", "EU");
        countryMap.put("AZ", "AS");
        countryMap.put("BA", "EU");
        countryMap.put("BB", "NA");
        countryMap.put("BD", "AS");
        countryMap.put("BE", "EU");
        countryMap.put("BF", "AF");
        countryMap.put("BG", "EU");
        countryMap.put("BH", "AS");
        countryMap.put("BI", "AF");
        countryMap.put("BJ", "AF");
        countryMap.put("BL", "NA");
        countryMap.put("BM", "NA");
        countryMap.put("BN", "AS");
        countryMap.put("BO", "SA");
        countryMap.put("BR", "SA");
        countryMap.put("BS", "NA");
        countryMap.put("BT", "AS");
        countryMap.put("BV", "AN");
        countryMap.put("BW", "AF");
        countryMap.put("BY", "EU");
        countryMap.put("BZ", "NA");
        countryMap.put("CA", "NA");
        countryMap.put("CC", "AS");
        countryMap.put("CD", "AF");
        countryMap.put("CF", "AF");
        countryMap.put("CG", "AF");
        countryMap.put("CH", "EU");
        countryMap.put("CI", "AF");
        countryMap.put("CK", "OC");
        countryMap.put("CL", "SA");
        countryMap.put("CM", "AF");
        countryMap.put("CN", "AS");
        countryMap.put("CO", "SA");
        countryMap.put("CR", "NA");
        countryMap.put("CU", "NA");
        countryMap.put("CV", "AF");
        countryMap.put("CX", "AS");
        countryMap.put("CY", "AS");
        countryMap.put("CZ", "EU");
        countryMap.put("DE", "EU");
        countryMap.put("DJ", "AF");
        countryMap.put("DK", "EU");
        countryMap.put("DM", "NA");
        countryMap.put("DO", "NA");
        countryMap.put("DZ", "AF");
        countryMap.put("EC", "SA");
        countryMap.put("EE", "EU");
        countryMap.put("EG", "AF");
        countryMap.put("EH", "AF");
        countryMap.put("ER", "AF");
        countryMap.put("ES", "EU");
        countryMap.put("ET", "AF");
        countryMap.put("EU", "EU");
        countryMap.put("FI", "EU");
        countryMap.put("FJ", "OC");
        countryMap.put("FK", "SA");
        countryMap.put("FM", "OC");
        countryMap.put("FO", "EU");
        countryMap.put("FR", "EU");
        countryMap.put("FX", "EU");
        countryMap.put("GA", "AF");
        countryMap.put("GB", "EU");
        countryMap.put("GD", "NA");
        countryMap.put("GE", "AS");
        countryMap.put("GF", "SA");
        countryMap.put("GG", "EU");
        countryMap.put("GH", "AF");
        countryMap.put("GI", "EU");
        countryMap.put("GL", "NA");
        countryMap.put("GM", "AF");
        countryMap.put("GN", "AF");
        countryMap.put("GP", "NA");
        countryMap.put("GQ", "AF");
        countryMap.put("GR", "EU");
        countryMap.put("GS", "AN");
        countryMap.put("GT", "NA");
        countryMap.put("GU", "OC");
        countryMap.put("GW", "AF");
        countryMap.put("GY", "SA");
        countryMap.put("HK", "AS");
        countryMap.put("HM", "AN");
        countryMap.put("HN", "NA");
        countryMap.put("HR", "EU");
        countryMap.put("HT", "NA");
        countryMap.put("HU", "EU");
        countryMap.put("ID", "AS");
        countryMap.put("IE", "EU");
        countryMap.put("IL", "AS");
        countryMap.put("IM", "EU");
        countryMap.put("IN", "AS");
        countryMap.put("IO", "AS");
        countryMap.put("IQ", "AS");
        countryMap.put("IR", "AS");
        countryMap.put("IS", "EU");
        countryMap.put("IT", "EU");
        countryMap.put("JE", "EU");
        countryMap.put("JM", "NA");
        countryMap.put("JO", "AS");
        countryMap.put("JP", "AS");
        countryMap.put("KE", "AF");
        countryMap.put("KG", "AS");
        countryMap.put("KH", "AS");
        countryMap.put("KI", "OC");
        countryMap.put("KM", "AF");
        countryMap.put("KN", "NA");
        countryMap.put("KP", "AS");
        countryMap.put("KR", "AS");
        countryMap.put("KW", "AS");
        countryMap.put("KY", "NA");
        countryMap.put("KZ", "AS");
        countryMap.put("LA", "AS");
        countryMap.put("LB", "AS");
        countryMap.put("LC", "NA");
        countryMap.put("LI", "EU");
        countryMap.put("LK", "AS");
        countryMap.put("LR", "AF");
        countryMap.put("LS", "AF");
        countryMap.put("LT", "EU");
        countryMap.put("LU", "EU");
        countryMap.put("LV", "EU");
        countryMap.put("LY", "AF");
        countryMap.put("MA", "AF");
        countryMap.put("MC", "EU");
        countryMap.put("MD", "EU");
        countryMap.put("ME", "EU");
        countryMap.put("MF", "NA");
        countryMap.put("MG", "AF");
        countryMap.put("MH", "OC");
        countryMap.put("MK", "EU");
        countryMap.put("ML", "AF");
        countryMap.put("MM", "AS");
        countryMap.put("MN", "AS");
        countryMap.put("MO", "AS");
        countryMap.put("MP", "OC");
        countryMap.put("MQ", "NA");
        countryMap.put("MR", "AF");
        countryMap.put("MS", "NA");
        countryMap.put("MT", "EU");
        countryMap.put("MU", "AF");
        countryMap.put("MV", "AS");
        countryMap.put("MW", "AF");
        countryMap.put("MX", "NA");
        countryMap.put("MY", "AS");
        countryMap.put("MZ", "AF");
        countryMap.put("NA", "AF");
        countryMap.put("NC", "OC");
        countryMap.put("NE", "AF");
        countryMap.put("NF", "OC");
        countryMap.put("NG", "AF");
        countryMap.put("NI", "NA");
        countryMap.put("NL", "EU");
        countryMap.put("NO", "EU");
        countryMap.put("NP", "AS");
        countryMap.put("NR", "OC");
        countryMap.put("NU", "OC");
        countryMap.put("NZ", "OC");
        countryMap.put("OM", "AS");
        countryMap.put("PA", "NA");
        countryMap.put("PE", "SA");
        countryMap.put("PF", "OC");
        countryMap.put("PG", "OC");
        countryMap.put("PH", "AS");
        countryMap.put("PK", "AS");
        countryMap.put("PL", "EU");
        countryMap.put("PM", "NA");
        countryMap.put("PN", "OC");
        countryMap.put("PR", "NA");
        countryMap.put("PS", "AS");
        countryMap.put("PT", "EU");
        countryMap.put("PW", "OC");
        countryMap.put("PY", "SA");
        countryMap.put("QA", "AS");
        countryMap.put("RE", "AF");
        countryMap.put("RO", "EU");
        countryMap.put("RS", "EU");
        countryMap.put("RU", "EU");
        countryMap.put("RW", "AF");
        countryMap.put("SA", "AS");
        countryMap.put("SB", "OC");
        countryMap.put("SC", "AF");
        countryMap.put("SD", "AF");
        countryMap.put("SE", "EU");
        countryMap.put("SG", "AS");
        countryMap.put("SH", "AF");
        countryMap.put("SI", "EU");
        countryMap.put("SJ", "EU");
        countryMap.put("SK", "EU");
        countryMap.put("SL", "AF");
        countryMap.put("SM", "EU");
        countryMap.put("SN", "AF");
        countryMap.put("SO", "AF");
        countryMap.put("SR", "SA");
        countryMap.put("ST", "AF");
        countryMap.put("SV", "NA");
        countryMap.put("SY", "AS");
        countryMap.put("SZ", "AF");
        countryMap.put("TC", "NA");
        countryMap.put("TD", "AF");
        countryMap.put("TF", "AN");
        countryMap.put("TG", "AF");
        countryMap.put("TH", "AS");
        countryMap.put("TJ", "AS");
        countryMap.put("TK", "OC");
        countryMap.put("TL", "AS");
        countryMap.put("TM", "AS");
        countryMap.put("TN", "AF");
        countryMap.put("TO", "OC");
        countryMap.put("TR", "EU");
        countryMap.put("TT", "NA");
        countryMap.put("TV", "OC");
        countryMap.put("TW", "AS");
        countryMap.put("TZ", "AF");
        countryMap.put("UA", "EU");
        countryMap.put("UG", "AF");
        countryMap.put("UM", "OC");
        countryMap.put("US", "NA");
        countryMap.put("UY", "SA");
        countryMap.put("UZ", "AS");
        countryMap.put("VA", "EU");
        countryMap.put("VC", "NA");
        countryMap.put("VE", "SA");
        countryMap.put("VG", "NA");
        countryMap.put("VI", "NA");
        countryMap.put("VN", "AS");
        countryMap.put("VU", "OC");
        countryMap.put("WF", "OC");
        countryMap.put("WS", "OC");
        countryMap.put("YE", "AS");
        countryMap.put("YT", "AF");
        countryMap.put("ZA", "AF");
        countryMap.put("ZM", "AF");
        countryMap.put("ZW", "AF");

    }

    public static int getPositionByIdentifierForItemNAd(ArrayList<ItemNAd> items, String identifier) {

        // DFP placeholders are skipped before the cast to Menu. The identifier match ignores case,
        // and identifier must be non-null. -1 means not found, including for a null or empty list.
        if (items == null || items.size() == 0) return -1;

        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isDfpAd()) {
                Menu menu = (Menu) items.get(i);
                if (identifier.equalsIgnoreCase(menu.getIdentifier())) {
                    return i;
                }

            }
        }
        return -1;
    }

    public static int getPositionByIdentifierForMenus(ArrayList<Menu> items, String identifier) {

        // Same search as the ItemNAd version, over a Menu list; entries that report isDfpAd are
        // skipped.
        if (items == null || items.size() == 0) return -1;

        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isDfpAd()) {
                Menu menu = items.get(i);
                if (identifier.equalsIgnoreCase(menu.getIdentifier())) {
                    return i;
                }

            }
        }
        return -1;
    }

    public static ArrayList<Menu> getListWithoutAd(ArrayList<Menu> menuList) {
        ArrayList<Menu> menus = new ArrayList<>();
        if (menuList == null || menuList.isEmpty()) {
            return menus;
        }
        for (Menu menu : menuList) {
            // Drops ad entries and entries with a null type, and keeps headers and extra entries.
            // A null or empty input gives an empty list.
            if (menu.getType() != null && !(menu.getType().equalsIgnoreCase("ad"))) {
                menus.add(menu);
            }
        }
        return menus;
    }


    public static void setColorForTap(TextView tvTap) {
        LoginUiMetaData loginUiMetaData = CachingManager.getLoginUiMetaData();
        String colorString = "#000000";
        // Falls back to black when the login UI metadata has no purchase label color. Strings
        // shorter than seven characters also fall back to black. A color must start with '#',
        // since the split below reads the part after it.
        if (loginUiMetaData != null && loginUiMetaData.getNewSub() != null
                && loginUiMetaData.getNewSub().getColors() != null &&
                loginUiMetaData.getNewSub().getColors().getPurLabelColor() != null) {
            colorString = loginUiMetaData.getNewSub().getColors().getPurLabelColor();
        }

        if (colorString == null || colorString.length() < 7) {
            colorString = "#000000";
        }

        String[] splitColor = colorString.split("#");
        String pressedColor = "#";
        // The pressed color is the base color with its alpha set to 0x55, about a third opaque.
        // "#FF0000" gives "#55FF0000", and an eight-digit "#80FF0000" drops its own alpha and also
        // gives "#55FF0000".
        if (splitColor[1].length() > 6) {
            pressedColor = "#55" + splitColor[1].substring(2);
        } else {
            pressedColor = "#55" + splitColor[1];
        }
        // The pressed state is listed first, because a ColorStateList uses the first state set
        // that matches; the unpressed entry is the default.
        int states[][] = {{android.R.attr.state_pressed}, {-android.R.attr.state_pressed}};
        // colors for each state in the states
        int colors[] = {
                Color.parseColor(pressedColor), // When state_pressed true
                Color.parseColor(colorString) // default
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tvTap.setTextColor(colorStateList);
    }


    public static void setColorForBBTap(TextView tvTap) {
        LoginUiMetaData loginUiMetaData = CachingManager.getLoginUiMetaData();
        String colorString = "#000000";
        // Same scheme as setColorForTap, but the color comes from the unified login text button
        // color.
        if (loginUiMetaData != null && loginUiMetaData.getUnifiedLoginColor() != null
                && loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor() != null) {
            colorString = loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor();
        }

        if (colorString == null || colorString.length() < 7) {
            colorString = "#000000";
        }

        String[] splitColor = colorString.split("#");
        String pressedColor = "#";
        if (splitColor[1].length() > 6) {
            pressedColor = "#55" + splitColor[1].substring(2);
        } else {
            pressedColor = "#55" + splitColor[1];
        }
        int states[][] = {{android.R.attr.state_pressed}, {-android.R.attr.state_pressed}};
        // colors for each state in the states
        int colors[] = {
                Color.parseColor(pressedColor), // When state_pressed true
                Color.parseColor(colorString) // default
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tvTap.setTextColor(colorStateList);
    }


    public static void setCTAColorForTap(TextView tvTap) {
        // Does nothing unless the feed has a CTA model. The pressed alpha is 0x90, about 56
        // percent, and the CTA background color is used as the text color.
        if (CachingManager.getAppFeed() != null && CachingManager.getAppFeed().getCtaModel() != null) {
            CtaModel ctaModel = CachingManager.getAppFeed().getCtaModel();
            String colorString = "#000000";
            if (ctaModel != null && ctaModel.getBgColor() != null) {
                colorString = ctaModel.getBgColor();
            }

            if (colorString == null || colorString.length() < 7) {
                colorString = "#000000";
            }

            String[] splitColor = colorString.split("#");
            String pressedColor = "#";
            if (splitColor[1].length() > 6) {
                // An eight-digit color loses its own alpha digits, so "#CC112233" gives the
                // pressed color "#90112233".
                pressedColor = "#90" + splitColor[1].substring(2);
            } else {
                pressedColor = "#90" + splitColor[1];
            }
            int states[][] = {{android.R.attr.state_pressed}, {-android.R.attr.state_pressed}};
            // colors for each state in the states
            int colors[] = {
                    Color.parseColor(pressedColor), // When state_pressed true
                    Color.parseColor(colorString) // default
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            tvTap.setTextColor(colorStateList);
        }
    }

    public static JSONObject getUnlockObject(String code) {
        // Builds the unlock request body from the code, the configured app id and the fixed app
        // type. A JSONException is only printed, and the object is returned with whatever was put.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("code", code);
            paramObject.put("app_id", AppConfig.AppId);
            paramObject.put("app_type", "ComboApp");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return paramObject;
    }

    public static boolean isApplicationSentToBackground() {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task. The app counts as backgrounded when another package's
        // activity is on top; an empty task list gives false.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (!topActivity.getPackageName().equals(MyApplication.getInstance().getPackageName())) {
                isBackground = true;
            }
        }
        return isBackground;
    }

    public static long getSubDurationInMilliSecs(String productID) {
        long duration = 0;
        // Requires the app feed, and every subscription must have an IAP. The stored value is
        // converted to milliseconds in long arithmetic because 30 units already give
        // 2,592,000,000, more than an int holds. No match gives 0.
        ArrayList<Subscriptions> list = CachingManager.getAppFeed().getSubscriptions();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIap().getIdentifier().equals(productID)) {
                duration = list.get(i).getDuration();
                duration = duration * 24 * 60 * 60 * 1000;
                break;
            }
        }
        return duration;
    }

    public static long getSubFreeTrailInMilliSecs(String productID) {
        long freeTrailPeriod = 0;
        ArrayList<Subscriptions> list = CachingManager.getAppFeed().getSubscriptions();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIap().getIdentifier().equals(productID)) {
                freeTrailPeriod = list.get(i).getFreeTrial();
                // Same conversion as getSubDurationInMilliSecs: 7 gives 604,800,000. No match
                // gives 0.
                freeTrailPeriod = freeTrailPeriod * 24 * 60 * 60 * 1000;
                break;
            }
        }
        return freeTrailPeriod;
    }

    public static String getNewEndDate(String productID, long end_date) {
        String newEndDate;
        long durationMilliSeconds = getSubDurationInMilliSecs(productID);
        long freeTrailPeriodMilliseconds = getSubFreeTrailInMilliSecs(productID);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        long current_time = System.currentTimeMillis();
        // Moves the end date forward by whole periods past now, then adds the free trial. With a
        // 30-day period and an end date 45 days ago, 45 / 30 = 1.5 rounds to 2, so the period
        // becomes 3 and the new end is end + 90 days, 45 days from now. An end date still in the
        // future gives period 1, one extra period.
        long dif = current_time - end_date;
        int period = Math.round(dif / (float) durationMilliSeconds);
        period = (period > 0) ? period + 1 : 1;
        // period is an int, but durationMilliSeconds is a long, so the product is computed as
        // long.
        long updatedEndDate = end_date + (period) * durationMilliSeconds + freeTrailPeriodMilliseconds;
        newEndDate = dateFormat.format(new Date(updatedEndDate));
        return newEndDate;
    }

    public static String getFreeTrailEndDate(long freeTrail, long start_date) {
        String freeTrailDate;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            // Adds the trial length to the start time and formats the result with US locale in the
            // default time zone.
            long end_date = start_date + freeTrail;
            freeTrailDate = dateFormat.format(new Date(end_date));
            return freeTrailDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean isSingleSignOn() {
        // False when the app feed is not loaded.
        if (CachingManager.getAppFeed() == null) {
            return false;
        }
        return CachingManager.getAppFeed().isSingleSignOn();
    }

    public static boolean isUserSyncOn() {
        // False when the app feed is not loaded. launchLoginActivity uses this as its gate.
        return CachingManager.getAppFeed() != null && CachingManager.getAppFeed().isUserSync();
    }

    public static int getFullTileColumnWidth(int columnCount, Activity activity) {
        // Returns the full screen width; columnCount does not affect the result. A null activity
        // gives 0, through getDisplayMetrics.
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(activity);
        return displayMetrics.widthPixels;
    }

    /**
     * Checks if a Collection is empty or null.
     *
     * @param col the Collection to check, may be null
     * @return true if empty or null
     */
    public static boolean isEmpty(final Collection<?> col) {
        // Called with a Collection argument, this overload wins over isEmpty(Object), which only
        // checks for null.
        return col == null || col.isEmpty();
    }

    /**
     * Checks if a Map is empty or null.
     *
     * @param map the Map to check, may be null
     * @return true if empty or null
     */
    public static boolean isEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }


    /**
     * Checks if an array of Objects is empty or null.
     *
     * @param array the array to test
     * @return true if empty or null
     */
    public static boolean isEmpty(final Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Checks if a String is null or contains only whitespace.
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null or blank after trimming
     */
    public static boolean isEmpty(final String str) {
        // Unlike TextUtils.isEmpty, text made only of whitespace counts as empty, so "  " gives
        // true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Check if the object is null
     *
     * @param object passed object
     * @return boolean object
     */
    public static boolean isEmpty(Object object) {
        // Calls with types that have no more specific overload, such as an Activity or a
        // ComponentName, resolve here and test only for null.
        return object == null;
    }

    public static int getMenuType(Menu menu) {
        int results;
        String type = menu.getType();

        // A switch on a string throws NullPointerException when the type is null. The match is
        // exact and case-sensitive, so "live" and any unlisted type give WEB_TYPE.
        switch (type) {

            case "vid":
                results = Constant.VIDEO_TYPE;
                break;
            case "pdf":
            case "apdf":
                results = Constant.PDF_TYPE;
                break;
            case "image":
                results = Constant.IMAGE_TYPE;
                break;
            default:
                results = Constant.WEB_TYPE;
                break;
        }
        return results;
    }


    public static void storeDataInSharedPreference(LoginResponseModel loginResponseModel, String registrationMethod,
                                                   String fbUserEmail,
                                                   String email) {
        try {

            // "login" is always logged as a login. For other methods, an account that already
            // existed is logged as a login and a new one as a sign-up.
            if (registrationMethod.equalsIgnoreCase("login")) {
                AnswersWrapper.logLoginEvent(registrationMethod);
            } else {
                if (loginResponseModel.isAlready_exists()) {
                    AnswersWrapper.logLoginEvent(registrationMethod);
                } else {
                    AnswersWrapper.logSignUpEvent(registrationMethod);
                }
            }
            if (AppConfig.isEnableFaceBookAnalytics) {
                logFBLoginEvent(email);
            }
            // Every step below runs inside the try, so an exception at any point skips all later
            // steps without notice. The stored login state can then be partial.
            SaveFragment.isLaunchLoginActivity = false;

            // The response must be non-null here, because its getters are called before the later
            // null check.
            PersistentManager.setUserId(loginResponseModel.getUser_id());
            PersistentManager.setAuthToken(loginResponseModel.getAuth_token());
            PersistentManager.setIsUnifiedLogin(loginResponseModel.isUnified_login());
            PersistentManager.setDisplayName(loginResponseModel.getDisplay_name());

            if (loginResponseModel != null &&
                    loginResponseModel.getSubscriberdata() != null) {
                SubscriberDataModel subscriberDataModel = loginResponseModel.getSubscriberdata();
                // A print subscription is recorded only when both its start and end dates are
                // non-blank.
                if (!AppUtils.isEmpty(subscriberDataModel.getStartdate()) &&
                        !AppUtils.isEmpty(subscriberDataModel.getEnddate())) {
                    PurchaseHelper.getInstance().insertPrintSubscription(subscriberDataModel.getStartdate(), subscriberDataModel.getEnddate());
                }

                if (!TextUtils.isEmpty(subscriberDataModel.getUserMessageDescription()) && subscriberDataModel.isAllAccess()) {
                    PersistentManager.setPrintSubAllAccessValue(true);
                }
            }

            if (fbUserEmail != null) {
                PersistentManager.setFBEmail(fbUserEmail);
            }

            // Authentication is marked done only after the user data above is stored.
            PersistentManager.setIsUserAuthenticationDone(true);

            // Except when AppConstants.isBloomberg() is true, a stored print subscription is
            // linked to the new login; without one, purchases are fetched and synced instead.
            if (!AppConstants.isBloomberg()) {
                if (!TextUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {
                    PurchaseSynUtils.linkPrintSubToLoginAppUserRequest();
                } else {
                    PurchaseHelper.getInstance().fetchAllPurchases("");
                    PurchaseSynUtils.callGetPurchasesMadeByUser();
                }
            }
            GoogleAnalyaticHandler.sendRegistrationEventToGA(registrationMethod, loginResponseModel.isAlready_exists());
        } catch (Exception ex) {

        }
    }

    private static void logFBLoginEvent(String email) {
        Bundle params = new Bundle();
        // The email argument is sent as the registration-method parameter of the completed
        // registration event.
        params.putString("fb_registration_method", email);
        logFbEvent("fb_mobile_complete_registration", params);
    }

    private static void logFbEvent(String eventName, Bundle payload) {
        MyApplication.getInstance().getAppLoggerInstance().logEvent(eventName, payload);
    }

    public static boolean checkHostNameValid(String hostName) {
        // Returns true for every input, including null.
        return true;
    }

    public static String getDuration(int duration) {
        String durationString = "";
        // The values fall into bands: 336 to 372 gives Annual, 168 to 186 Half Yearly, 84 to 93
        // Quarterly, 56 to 62 Bi Monthly, 28 to 31 Monthly, and exactly 7 Weekly. Values between
        // the bands, such as 14 or 45, give "".
        if (duration >= 336 && duration <= 372) {
            durationString = "Annual";
        } else if (duration >= 168 && duration <= 186) {
            durationString = "Half Yearly";
        } else if (duration >= 84 && duration <= 93) {
            durationString = "Quarterly";
        } else if (duration >= 56 && duration <= 62) {
            durationString = "Bi Monthly";
        } else if (duration >= 28 && duration <= 31) {
            durationString = "Monthly";
        } else if (duration == 7) {
            durationString = "Weekly";
        }
        return durationString;
    }

    public static int subPeriod(int month) {
        // Thresholds map the value to 1, 3, 6 or 12 months: 30 gives 1, 90 gives 3, 180 gives 6,
        // and 365 or anything from 187 up gives 12.
        if (month < 32) {
            return 1;
        } else if (month < 94) {
            return 3;
        } else if (month < 187) {
            return 6;
        } else {
            return 12;
        }

    }

}
