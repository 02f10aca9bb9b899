/*
 * Decides purchase access for the app: it picks Amazon or Google billing at setup, starts
 * purchases, turns Google purchase results into locally stored PurchaseBean records through
 * PurchaseSynUtils, and answers whether a Menu's content is locked. The lock checks all read those
 * stored records: checkPrintSub looks for an active print record whose window covers an issue's
 * cover date, checkDurationBased looks for any non-IAP record whose start/expiry window covers it,
 * and checkSubscriber looks for any active non-IAP, non-print record. State is shared through one
 * lazily created singleton: purchasesSetup must run on it before any Google-path call that uses
 * googleIapManager. The activity field is assigned when an Amazon purchase starts and is later
 * passed on when a Google subscription is stored in the isBloomberg() mode.
 */
package core2.maz.com.core2.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BaseActivity;
import core2.maz.com.core2.activities.ImageViewActivity;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.activities.PdfViewerActivity;
import core2.maz.com.core2.activities.SubscriptionActivity;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.apprate.AppRatePreference;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.JacksonHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.GooglePurchase;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.PrintSubDataModel;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.model.SubInfo;
import core2.maz.com.core2.model.SubscribeDataModel;
import core2.maz.com.core2.purchases.amazon.AmazonIapManager;
import core2.maz.com.core2.purchases.amazon.AmazonListner;
import core2.maz.com.core2.purchases.google.GoogleIapManager;
import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.requestmodel.AdditionalProviderData;
import core2.maz.com.core2.requestmodel.GoogleModel;
import core2.maz.com.core2.requestmodel.SubscriberUpdate;
import core2.maz.com.core2.requestmodel.SubscriberUpdateContainer;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.FillNearestIssueToDurationAsynkTask;
import core2.maz.com.core2.utills.SecretUnlock;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance; the billing managers, listener and activity field live
 * on that one object, so every caller must go through the same instance for setup to take effect.
 */
public class PurchaseHelper {

    /**
     * Created on the first getInstance call; being public and non-final, it can also be read or
     * replaced directly by other code.
     */
    public static PurchaseHelper instance;


    private String TAG = PurchaseHelper.class.getSimpleName();

    private AmazonIapManager amazonIapManager;
    private GoogleIapManager googleIapManager;

    /**
     * In this class it is assigned only in the Amazon branch of startPurchaseProcess, and read
     * only by insertGoogleAppPurchase, so it stays null until an Amazon purchase has been started.
     */
    Activity activity;

    /**
     * Kept on the instance so that the listener registered with PurchasingService is the same
     * object that wraps amazonIapManager.
     */
    private AmazonListner purchasingListener;

    /**
     * Lazy creation without synchronization; two threads calling this at the same moment on first
     * use could each build their own instance.
     */
    public static PurchaseHelper getInstance() {
        if (instance == null) {
            instance = new PurchaseHelper();
        }
        return instance;
    }

    /**
     * Hear we check wether we have to use Amazon or google
     *
     * @param context
     */
    public void purchasesSetup(Context context) {
        // Exactly one of the two managers is created here, the other stays null; later methods
        // choose their branch with the same AppConstants.isAmazon flag, so they only touch the
        // manager that exists.
        if (AppConstants.isAmazon) {
            amazonIapManager = new AmazonIapManager(context);
            this.purchasingListener = new AmazonListner(amazonIapManager);

            //  REGISTER FOR IN-APP BILLING EVENTS FROM THE IAP API
            PurchasingService.registerListener(context, this.purchasingListener);
        } else {
            // The Google manager gets a fixed string argument and is set up at once, so
            // getSkuDetail, getSubDetail, restore and purchase calls on the Google path depend on
            // this method having run first.
            googleIapManager = new GoogleIapManager(context,
                    "3_GgCrJdExid0_NaFX0cGsYxcBW1XJmeezNRnbKe2Ai-H1Lm740EF2Q1UY81EVw3Mp");
            googleIapManager.setUp();
        }
    }

    /**
     * Tell if the SKU is locked or not
     *
     * @param menu            check sku for this menu
     * @param forDisplayCta   handle IAP logic if to display CTA or not
     *
     * @return has access to the content poter to menu
     */
    public boolean isLockedCheckedForDisplayCta(Menu menu, boolean forDisplayCta) {
        // Passing true here makes an already purchased IAP SKU no longer count as unlocking, so
        // the caller can still decide to show the purchase call-to-action.
        return isLocked(menu, forDisplayCta);
    }

    /**
     * Tell if the  skuis locked or not
     *
     * @param menu     check sku for this menu
     *
     * @return has access to the content poter to menu
     */
    public boolean isLocked(Menu menu) {
        // Same as isLocked(menu, false): a stored purchase of the menu's IAP SKU unlocks the
        // content.
        return isLocked(menu, false);
    }

    /**
     * Handle logic to decide if a purchase to be done and if the user has access to some
     * content or not
     * @param menu         check sku for this menu
     * @param forDisplayCta    handle IAP logic if to display CTA or not
     * @return  if the shown content is locked for the user, or not
     */
    public boolean isLocked(Menu menu, boolean forDisplayCta) {
        // The checks run in a fixed order and the first one that decides wins; a valid secret code
        // unlocks everything before any menu or subscription state is read.
        if (hasSecretCode()) {
            return false;
        } else if (AppConstants.isBloomberg()) {
            // In the isBloomberg() mode the menu is never inspected: content is unlocked by an
            // active sub flag in BConnectPreference, otherwise by any active digital record found
            // by checkSubscriber.
            BConnectPreference preference = BConnectPreference.get();
            if(preference != null && preference.getIsActiveSub()){
                return false;
            } else{
                return !checkSubscriber();
            }

        } else {
            // A missing app feed counts as not all-access here.
            boolean isAllAccess = (CachingManager.getAppFeed() == null) ? false : CachingManager.getAppFeed().isSubscriptionAllAccess();

            String nearestFreeIssueIdentifier = PersistentManager.getNearestUnlockFeedIdentifiers();
            // A null menu is treated as unlocked, but only after the feed and nearest-issue values
            // above have been read.
            if (menu == null) {
                return false;
            }

            if (!menu.isLocked()) {
                return false;
            }

            // The stored print all-access flag unlocks every non-special menu; special menus still
            // fall through to the remaining checks.
            if (PersistentManager.getPrintSubAllAccessValue() && (!menu.isSpecial())) {
                return false;
            }

            // Menus listed in the stored nearest-free-issue identifiers are unlocked; the match is
            // String.contains against the stored string.
            if (nearestFreeIssueIdentifier != null && !nearestFreeIssueIdentifier.isEmpty() && nearestFreeIssueIdentifier.contains(menu.getIdentifier())) {
                return false;
            }

            // Holds the SKU returned by checkDatabase, which is the menu's IAP identifier when a
            // stored record matches it and an empty string when the menu has no IAP or it was not
            // bought.
            String amazonSku = menu.getMenuAccess() != null && menu.getMenuAccess().getIap() != null ? checkDatabase(menu.getMenuAccess().getIap().getIdentifier()) : "";

            // an already purchased SKU unlocks the content, except when checking for the CTA
            if (!forDisplayCta && !amazonSku.equals("")) {
                return false;
            }

            // Special menus that reach this point are always locked (see the final else).
            if (!menu.isSpecial()) {
                // This branch adds a print-subscription check before the digital checks; it is
                // taken when a print subscription exists or the kSingleSignOn resource flag is
                // set.
                if ((AppUtils.hasPrintSubscription()) || MyApplication.getInstance().getResources().getBoolean(R.bool.kSingleSignOn)) {

                    try {
                        // Only a non-empty cover date is tested; an active print record whose
                        // window covers that date unlocks the menu.
                        if (menu.getCoverDate() != null && !menu.getCoverDate().equals(""))
                            if (checkPrintSub(menu.getCoverDate())) {
                                return false;
                            }
                    } catch (ParseException e) {
                        // A cover date that fails to parse skips the print check and falls through
                        // to the digital checks below.
                        e.printStackTrace();
                    }

                    if (isAllAccess) {
                        // With all-access subscriptions any active digital record unlocks every
                        // issue, regardless of its cover date.
                        return !checkSubscriber();
                    } else {
                        try {
                            // The active-subscription state is published to MainActivity as a side
                            // effect before the duration check, so it is refreshed whenever a
                            // non-all-access lock check runs.
                            MainActivity.isActiveSubscription = checkSubscriber();

                            // Duration-based access: checkDurationBased returns false (unlocked)
                            // only when a stored non-IAP record's window covers this cover date.
                            return checkDurationBased(menu.getCoverDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A cover date that cannot be parsed leaves the content locked.
                        return true;
                    }
                } else if (CachingManager.getAppFeed().isSubscriptionAllAccess()) {
                    return !checkSubscriber();
                } else {
                    try {
                        MainActivity.isActiveSubscription = checkSubscriber();
                        return checkDurationBased(menu.getCoverDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

            } else {
                return true;
            }
        }
    }


    /**
     * Check if the user bought  this sku already
     *
     * @param sku the sku purchesed from PurchaseBean
     * @return  return the same input SKU if it was purchesed so we dont demand the user to buy this sku again
     */
    public String checkDatabase(String sku) {
        // An empty or null SKU can never match, so "" is returned without reading the records.
        if (TextUtils.isEmpty(sku))
            return "";
        ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();
        if (records != null && records.size() != 0) {
            for (PurchaseBean bean : records) {
                // Matching ignores case and returns the caller's own string, so a stored
                // "abc.issue1" queried as "ABC.Issue1" returns "ABC.Issue1"; any non-empty result
                // means "already bought".
                if (bean != null && bean.getSkuCode().equalsIgnoreCase(sku)) {
                    return sku;
                }
            }

        } else {
            return "";
        }
        return "";
    }

    /**
     * Handle purcchacing for both google and amazon
     * @param activity activity performing the purchese
     * @param sku that the user will purchase
     * @param sDKToken passed on to the google purchase
     * @return if the purchase was started or not
     */
    public boolean startPurchaseProcess(Activity activity, String sku, String sDKToken) {
        // The SKU is stored in BaseActivity.sku before either store is called, so it is set even
        // if the Google purchase fails to start.
        BaseActivity.sku = sku;
        if (AppConstants.isAmazon) {
            // On Amazon the outcome arrives later through the registered AmazonListner, so this
            // method reports true as soon as the request is sent; the activity is kept for later
            // use by insertGoogleAppPurchase.
            this.activity = activity;
            PurchasingService.purchase(sku);
            return true;
        } else {
            // On Google the manager's own answer tells whether the purchase flow could be started;
            // "combo" is passed through as given.
            return googleIapManager.startPurchase(activity, sku, sDKToken,"combo");
        }

    }

    /**
     * Handle results from purchase operation done via google.
     * Will handle BB logic in case of successfull purchase and not cancled by user
     * @param requestCode given by us form the purchase for id
     * @param resultCode the purchase operation final result
     * @param data all needed data
     * @param context activity of getting the result
     * @return false if an in-app purchase result was not OK or had no data, otherwise true
     */
    public boolean handleActivityResultForGoogle(int requestCode, int resultCode, Intent data, Context context) {
        // Request code 1001 is treated as a one-time in-app product and 1002 as a subscription;
        // for any other code, or a null intent, the method skips both and returns true.
        if ((requestCode == 1001) && data != null) {
            String receipt = data.getStringExtra("INAPP_PURCHASE_DATA");

            // Only this 1001 branch returns false, when the result is not OK or the receipt is
            // empty; a cancelled subscription under 1002 still ends with true.
            if (resultCode == Activity.RESULT_OK && !AppUtils.isEmpty(receipt)) {
                try {
                    // The receipt is the purchase JSON; productId, purchaseTime and purchaseToken
                    // are required, and a missing field throws JSONException, which is caught
                    // silently and ends with true without storing anything.
                    JSONObject jsonObjectMain = new JSONObject(receipt);
                    String sku = jsonObjectMain.getString("productId");
                    long purchaseTime = jsonObjectMain.getLong("purchaseTime");
                    String purchaseToken = jsonObjectMain.getString("purchaseToken");
                    PurchaseBean purchaseBean = new PurchaseBean();
                    // Marked as IAP, so checkSubscriber, checkDurationBased and checkPrintSub all
                    // skip this record; it only unlocks through checkDatabase.
                    purchaseBean.setIap(true);
                    purchaseBean.setSkuCode(sku);
                    purchaseBean.setPurchaseDateTime(purchaseTime);

                    // The record is stored before the receipt is sent, so a later isLocked call
                    // sees the purchase even if the server request has not finished.
                    insertEntitlement(purchaseBean);
                    GoogleAnalyaticHandler.purchaseLogEvent(sku);
                    // The first argument true marks the receipt as an in-app product; the
                    // subscription path below sends false.
                    PurchaseSynUtils.createRequestForSendReceiptOnServer(true, purchaseToken, sku);

                    AnswersWrapper.logPurchaseEvent(sku, isPurchaseFromSubscriptionWindow(context), true);

                    callLoginWallInCaseOfBloomberg(context);
                    AppConstants.isSubscritpionPurchasedChecked = false;
                    // The cached call-to-action state is cleared so screens stop offering a
                    // purchase already made.
                    MeteringManager.clearCtaCahce(context);
                } catch (JSONException e) {
                }

            } else {
                return false;
            }
        } else if ((requestCode == 1002) & (data != null)) {

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK && !AppUtils.isEmpty(purchaseData)) {
                try {
                    // GooglePurchase is built from the purchase JSON and its signature; a
                    // CoreException from it or from storing is caught, which skips the rest of
                    // this block.
                    GooglePurchase googlePurchase = new GooglePurchase(purchaseData, dataSignature);
                    // isLogin is true here, so in the isBloomberg() mode the purchase is also
                    // registered as a digital subscription before being stored locally.
                    insertGoogleAppPurchase(googlePurchase, true);
                    callLoginWallInCaseOfBloomberg(context);
                    GoogleAnalyaticHandler.subscriptionLogEvent(googlePurchase.getSku());
                    JSONObject mainObject = null;
                    // The purchase JSON is parsed again here only to read the token and productId
                    // for the receipt upload.
                    mainObject = new JSONObject(purchaseData);
                    String purchaseToken = mainObject.getString("purchaseToken");
                    String productId = mainObject.getString("productId");
                    PurchaseSynUtils.createRequestForSendReceiptOnServer(false, purchaseToken, productId);
                    MeteringManager.clearCtaCahce(context);

                    AnswersWrapper.logPurchaseEvent(googlePurchase.getSku(), isPurchaseFromSubscriptionWindow(context), false);
                    // When subscriptions are not all-access, an async task is started with the
                    // purchase time to work out which issues the new subscription covers.
                    if (!CachingManager.getAppFeed().isSubscriptionAllAccess()) {
                        new FillNearestIssueToDurationAsynkTask(googlePurchase.getPurchaseTime()).execute();
                    }

                    AppRatePreference.setIsSubscriptionPurchase(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every case except the failed 1001 result above, including caught JSON errors
        // and cancelled subscription results.
        return true;
    }

    /**
     * Prepare subscription request to server with all needed fields
     * @param purchase  google purchase object
     * @return  on success the model will be returned as JSon String, otherswise null
     */
    private String prepareSubscriptionUpdateRequest(GooglePurchase purchase) {
        // Stays null if JSON creation fails, so callers must handle a null request body.
        String jsonInString = null;

        long freeTrailInMilliSecs = AppUtils.getSubFreeTrailInMilliSecs(purchase.getSku());
        String endDate = "";

        // A positive free-trial length for the SKU means the end date is the end of that trial;
        // zero or less uses the SKU's regular end date, both measured from the purchase time.
        if (freeTrailInMilliSecs > 0) {
            endDate = AppUtils.getFreeTrailEndDate(freeTrailInMilliSecs, purchase.getPurchaseTime());
        } else {
            endDate = AppUtils.getNewEndDate(purchase.getSku(), purchase.getPurchaseTime());
        }

        String startDate = "";

        // The start date format depends on login: an authenticated user gets a month/day/year
        // string, otherwise the raw millisecond value is sent as a string.
        if (PersistentManager.isUserAuthenticationDone()) {
            startDate = AppUtils.getDateFromMillisMDYFormat(purchase.getPurchaseTime());
        } else {
            startDate = String.valueOf(purchase.getPurchaseTime());
        }

        SubscriberUpdate updateCart = new SubscriberUpdate();
        updateCart.setPlatform("Android");
        updateCart.setEnddate(endDate);
        updateCart.setMember_id(PersistentManager.getMemberId());
        updateCart.setProductId(purchase.getSku());
        updateCart.setStartdate(startDate);

        SubscriberUpdateContainer updateContainer = new SubscriberUpdateContainer();
        updateContainer.setPublisherId(AppConstants.APP_ID);

        updateContainer.setSubscriberUpdate(updateCart);

        try {
            jsonInString = JacksonHandler.createJson(updateContainer);
        } catch (CoreException e) {
            e.printStackTrace();
        }
        return jsonInString;
    }

    /**
     * check if the context that call for purchase is from subscribtion screen
     * @param context
     * @return true if it is from subscribtion screen
     */
    private boolean isPurchaseFromSubscriptionWindow(Context context) {
        // A purchase started from SubscriptionActivity, or from MainActivity while its pager shows
        // the last page, counts as coming from the subscription screen; for example, 5 pages with
        // current item 4 gives true.
        if (context instanceof SubscriptionActivity) return true;

        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            // Assumes the pager already has an adapter.
            if ((activity.viewPager.getAdapter().getCount() - 1) == activity.viewPager.getCurrentItem())
                return true;
        }

        return false;
    }

    /**
     * Handle BB logic in case of purchase , the flow should goto BB wall.
     * @param context activity of a purpose
     */
    public void callLoginWallInCaseOfBloomberg(Context context) {
        // The context must be an Activity, because the cast happens before any condition is
        // checked.
        Activity act = (Activity) context;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, LoginActivity.class);
        // Outside the isBloomberg() mode the login screen is opened only for a user who is not yet
        // authenticated and only when user sync is on.
        if (!AppConstants.isBloomberg() && !PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
            bundle.putBoolean("isNewSubscriber", true);
            intent.putExtras(bundle);
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (AppConstants.isBloomberg() && !PersistentManager.isUserAuthenticationDone()) {
            bundle.putBoolean("isNewSubscriber", true);
            bundle.putBoolean("isBb", true);
            intent.putExtras(bundle);
            if (context instanceof MainActivity) {
                ((MainActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof PdfViewerActivity) {
                ((PdfViewerActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof ImageViewActivity) {
                ((ImageViewActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof SubscriptionActivity) {
                ((SubscriptionActivity) context).startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Handle  entitlement for a purchase date
     * @param purchaseBean the PurchaseBean that with purchase info
     */
    public void insertEntitlement(PurchaseBean purchaseBean) {
        // Receivers can tell an in-app product from a subscription by the isSub extra, false here
        // and true in insertSubscription.
        Intent intent = new Intent("purchase-success");
        intent.putExtra("message", "Purchase has been successful, db updated!");
        intent.putExtra("isSub", false);
        // The local broadcast is sent only on Amazon; the record is stored in both cases.
        if (AppConstants.isAmazon) {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);

    }

    /**
     * Handle  subscription for a purchase date
     * @param purchaseBean   purchase info from PurchaseBean
     */
    public void insertSubscription(PurchaseBean purchaseBean) {

        Intent intent = new Intent("purchase-success");
        intent.putExtra("message", "Purchase has been successful, db updated!");
        intent.putExtra("isSub", true);
        if (AppConstants.isAmazon) {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
        // Same issue-range task as the Google subscription path, keyed on the stored purchase
        // time.
        if (!CachingManager.getAppFeed().isSubscriptionAllAccess()) {
            new FillNearestIssueToDurationAsynkTask(purchaseBean.getPurchaseDateTime()).execute();
        }

        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    /**
     * Store a print subscription record
     * @param startDate
     * @param endDate
     */
    public void insertPrintSubscription(String startDate, String endDate) {
        // A print record: not IAP, empty SKU, active, provider "print", which is what
        // checkPrintSub, updatePrintSubInfo and the subscriber checks rely on to tell it apart.
        PurchaseBean bean = new PurchaseBean();
        bean.setIap(false);
        bean.setSkuCode("");
        bean.setActive(true);
        bean.setProvider("print");
        // Both dates must be in month/day/four-digit-year form; they become the record's start and
        // expiry milliseconds.
        long start = DateUtils.getDateConversionToLong(startDate, "MM/dd/yyyy");
        long end = DateUtils.getDateConversionToLong(endDate, "MM/dd/yyyy");
        bean.setPurchaseDateTime(start);
        bean.setExpiracyDateTime(end);
        PurchaseSynUtils.storePurchasesRecord(bean);
    }


    /**
     * Store print subscription and info
     * @param userInfo
     * @param startDate
     * @param endDate
     */
    public void insertPrintSubscription(String userInfo, String startDate, String endDate) {
        // Stores the record first, then saves the user info separately in PersistentManager.
        insertPrintSubscription(startDate, endDate);
        PersistentManager.setPrintSubUserInfo(userInfo);
    }


    /**
     * Builds the same print record as the two-date overload, taking the start and end dates from
     * dataModel.
     */
    public void insertPrintSubscription(PrintSubDataModel dataModel, SubscribeDataModel subscribeDataModel) {
        PurchaseBean bean = new PurchaseBean();
        bean.setIap(false);
        bean.setSkuCode("");
        bean.setActive(true);
        bean.setProvider("print");
        long start = DateUtils.getDateConversionToLong(dataModel.getStartdate(), "MM/dd/yyyy");
        long end = DateUtils.getDateConversionToLong(dataModel.getEnddate(), "MM/dd/yyyy");
        bean.setPurchaseDateTime(start);
        bean.setExpiracyDateTime(end);
        PurchaseSynUtils.storePurchasesRecord(bean);
    }


    /**
     * Same record scan as checkSubscriber but without the isBloomberg() preference shortcut, so
     * only stored records count; any exception is logged and gives false.
     */
    public boolean checkOnlyDigitalSubscriber() {
        try {
            ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();

            if (records == null || records.size() == 0) {
                return false;
            }
            for (PurchaseBean bean : records) {
                if (bean == null) {
                    continue;
                }

                if (bean.isIap()) {
                    continue;
                }

                if ("print".equalsIgnoreCase(bean.getProvider())) {
                    continue;
                }

                if (bean.isActive()) {
                    return true;
                }
            }

        } catch (Exception e) {
            Log.d(TAG, "checkOnlyDigitalSubscriber : " + e.getStackTrace().toString());
        }

        return false;

    }

    /**
     * Check if the user have any active digital subscriptions
     * @return true if the user have at least one
     */
    public boolean checkSubscriber() {
        // In the isBloomberg() mode an active sub flag in the preference is enough; otherwise the
        // stored records decide.
        if (AppConstants.isBloomberg()) {
            if(BConnectPreference.get().getIsActiveSub()){
                return true;
            }

        }
        try {
            ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();

            if (records == null || records.size() == 0) {
                return false;
            }
            for (PurchaseBean bean : records) {
                if (bean == null) {
                    continue;
                }
                // In-app products and print records are skipped, so only active digital
                // subscriptions such as those stored by insertGoogleAppPurchase make this true.
                if (bean.isIap()) {
                    continue;
                }

                if ("print".equalsIgnoreCase(bean.getProvider())) {
                    continue;
                }

                if (bean.isActive()) {
                    return true;
                }
            }

        } catch (Exception e) {
            Log.d(TAG, "checkSubscriber() : " + e.getStackTrace().toString());
        }
        return false;
    }


    /**
     * Store a google subscription purchase; for BB it is also registered as digital subscription
     * @param googlePurchase purchase object
     * @param isLogin  whether it isLogin or not
     * @throws CoreException
     */
    public void insertGoogleAppPurchase(GooglePurchase googlePurchase, boolean isLogin) throws CoreException {
        // A null purchase is ignored, with nothing stored.
        if (googlePurchase != null) {
            //verify subscription in case of new subscription (isLogin)
            if (AppConstants.isBloomberg() && isLogin) {
                AddSubscriptionModel addSubModel = new AddSubscriptionModel();
                addSubModel.setProvider("GOOGLE");
                addSubModel.setType("DIGITAL");
                addSubModel.setSubscriptionId(googlePurchase.getToken());

                AdditionalProviderData providerData = new AdditionalProviderData();
                GoogleModel model = new GoogleModel();
                model.setPackageName(googlePurchase.getPackageName());
                model.setProductId(googlePurchase.getSku());
                providerData.setGoogle(model);
                addSubModel.setAdditionalProviderData(providerData);
                AppUtils.addBBDigitalSub(activity, addSubModel);
            }
            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setIap(false);
            purchaseBean.setSkuCode(googlePurchase.getSku());
            purchaseBean.setPurchaseDateTime(googlePurchase.getPurchaseTime());
            // Expiry 0 is read by checkDurationBased as open-ended, so this subscription covers
            // every issue whose cover date is on or after the purchase start.
            purchaseBean.setExpiracyDateTime(0);
            purchaseBean.setActive(true);
            PurchaseSynUtils.storePurchasesRecord(purchaseBean);
        }
    }

    /**
     * Returns true for locked and false for unlocked, the opposite sense of checkPrintSub; with no
     * records at all the content is locked.
     */
    public boolean checkDurationBased(String coverDate) throws ParseException {
        ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();
        if (records != null && records.size() != 0) {
            long menuTime = AppUtils.getMilliSeconds(coverDate);
            long purchaseDateTime;
            long expireTime;
            for (PurchaseBean bean : records) {
                // Every non-IAP record counts here, print records included, and the active flag is
                // not checked.
                if (bean != null && !bean.isIap()) {
                    purchaseDateTime = bean.getPurchaseDateTime();
                    expireTime = bean.getExpiracyDateTime();
                    long startTime = AppUtils.getDate(purchaseDateTime);
                    // An expiry of -1 or 0 means no end: start at 100 with expiry 0 unlocks covers
                    // at 100 or later; start 100 with expiry 200 unlocks 150 but not 200, because
                    // the end is exclusive.
                    if (expireTime == -1 || expireTime == 0) {
                        if (menuTime >= startTime) {
                            return false;
                        }
                    } else {
                        if (menuTime >= startTime && menuTime < expireTime) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns true when an active print record covers the issue's cover date, that is the issue is
     * covered and should be unlocked; with no records it returns false.
     */
    public boolean checkPrintSub(String coverDate) throws ParseException {
        ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();
        if (records != null && records.size() != 0) {
            // The cover date is first rewritten into month/day/year form and then parsed, so a
            // date the parser rejects throws ParseException to the caller.
            String pubDate = AppUtils.parseDateToMMddyyyy(coverDate);
            Date issuePublishedDate = DateUtils.getDateObject(pubDate, "MM/dd/yyyy");

            Date startDate, expiryDate;
            long startTime, expireTime;


            for (PurchaseBean bean : records) {
                if (bean != null && !bean.isIap() && bean.isActive()) {

                    if ("print".equalsIgnoreCase(bean.getProvider())) {
                        startTime = bean.getPurchaseDateTime();
                        startDate = new Date(startTime);

                        expireTime = bean.getExpiracyDateTime();
                        expiryDate = new Date(expireTime);


                        // Start is inclusive and expiry exclusive; a record whose expiry is 0
                        // gives a Date at the epoch and so never covers an issue here, unlike in
                        // checkDurationBased.
                        if (issuePublishedDate.compareTo(startDate) >= 0 && expiryDate.compareTo(issuePublishedDate) > 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }


    public boolean isPrintSubActive() {
        return PurchaseSynUtils.isPrintSubActive();
    }

    public void deleteAllRecordFromPrintSubTable() {
        PurchaseSynUtils.logoutPrintSubscription();
    }

    public void logOutPrintSub() {
        // The log-out event is logged when the print all-access flag was on, and that flag is
        // cleared; without it, the event is logged only when single sign-on is off.
        if (PersistentManager.getPrintSubAllAccessValue()) {
            GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Log Out");
            PersistentManager.setPrintSubAllAccessValue(false);
        } else if (!AppUtils.isSingleSignOn()) {
            GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Log Out");
        }

        // An authenticated user outside the isBloomberg() mode has purchases fetched again from
        // the server instead of having the local print records wiped.
        if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
            PurchaseSynUtils.callGetPurchasesMadeByUser();
        } else {
            PurchaseSynUtils.logoutPrintSubscription();
        }
    }

    /**
     * Updated the print subscription to the latest info
     * @param userInfo
     * @param startDate
     * @param endDate
     */
    public void updatePrintSubInfo(String userInfo, String startDate, String endDate) {
        PersistentManager.setPrintSubUserInfo(userInfo);
        ArrayList<PurchaseBean> latestPurchases = PurchaseSynUtils.getPurchasedStoredRecords();
        // The list must not be null, since it is looped over directly; every active print record
        // gets the same new dates.
        for (PurchaseBean purchaseBean : latestPurchases) {
            boolean isActive = purchaseBean.isActive();
            String provider = purchaseBean.getProvider();
            if (isActive && "print".equalsIgnoreCase(provider)) {
                // An empty start or end date is stored as 0, which checkPrintSub then reads as a
                // window that never covers an issue.
                long startTime = TextUtils.isEmpty(startDate) ? 0 : DateUtils.getDateConversionToLong(startDate, "MM/dd/yyyy");
                long endTime = TextUtils.isEmpty(endDate) ? 0 : DateUtils.getDateConversionToLong(endDate, "MM/dd/yyyy");

                purchaseBean.setPurchaseDateTime(startTime);
                purchaseBean.setExpiracyDateTime(endTime);
            }
        }
        // The whole list is written back, replacing the stored records with the edited copies.
        PurchaseSynUtils.savePurchasesRecord(latestPurchases);
    }

    /**
     * Fetch all purchases(restock) that had made previously by the user
     * @param screenName the callBack purchess screen name
     * @return return the restock operation handler
     */
    public boolean fetchAllPurchases(String screenName) {
        boolean startRestorePurchase = true;


        // On Amazon the screen name is saved for the listener to use when results arrive, and the
        // method always returns true; on Google the manager reports whether the restore started.
        if (AppConstants.isAmazon) {
            PersistentManager.setRestorePurchaseFromScreenName(screenName);
            PurchasingService.getPurchaseUpdates(true);

        } else {
            startRestorePurchase = googleIapManager.restorePurchases(MyApplication.getAppContext().getPackageName(), screenName);
        }


        return startRestorePurchase;
    }

    public void getSkuDetail(ArrayList<String> moreSkus) {
        // Google path only: googleIapManager must exist, so purchasesSetup must already have run
        // with isAmazon false.
        Bundle products = googleIapManager.getSkuDetail(moreSkus);
        if (products == null)
            return;
        // Details are parsed only when the int stored under the key "0" equals 0; otherwise
        // nothing is cached.
        int response = products.getInt("0");
        if (response == 0) {
            try {
                ArrayList<String> responseList
                        = products.getStringArrayList("DETAILS_LIST");

                if (responseList != null && !responseList.isEmpty()) {
                    for (String thisResponse : responseList) {
                        // Each detail JSON gives a price stored in CachingManager by productId;
                        // the first parse error ends the loop silently, leaving earlier prices
                        // cached and later ones missing.
                        JSONObject object = new JSONObject(thisResponse);
                        if (object != null) {
                            String price = object.getString("price");
                            String id = object.getString("productId");
                            String title = object.getString("description");
                            CachingManager.setPriceList(id, price);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

    }

    public void getSubDetail() {
        // Same parsing as getSkuDetail, but for the subscription details returned by the manager.
        Bundle products = googleIapManager.getSubDetail();
        if (products == null)
            return;
        int response = products.getInt("0");
        if (response == 0) {
            try {
                ArrayList<String> responseList
                        = products.getStringArrayList("DETAILS_LIST");

                if (responseList != null && !responseList.isEmpty()) {
                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        if (object != null) {
                            String price = object.getString("price");
                            String id = object.getString("productId");
                            String title = object.getString("description");
                            CachingManager.setPriceList(id, price);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    public boolean isAnySubcriptionPurchasedByUser() {
        // Print access is checked first, then an active digital record, then a valid secret code;
        // any one of them is enough.
        if (isPrintSubActive()) {
            return true;
        } else
            return checkSubscriber() || hasSecretCode();
    }

    public boolean hasSecretCode() {
        // A new SecretUnlock is built on every call, so the code is checked again each time.
        SecretUnlock secretUnlock = new SecretUnlock(MyApplication.getAppContext());
        if (secretUnlock.isCodeValid())
            return true;
        else
            return false;
    }

    public SubInfo getSubInfo() {
        return null;
    }
}
