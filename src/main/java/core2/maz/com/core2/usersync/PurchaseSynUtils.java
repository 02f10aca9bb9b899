/*
 * Keeps the device's record of in-app purchases and subscriptions and syncs it with the server.
 * Records are PurchaseBean objects wrapped in a PurchaseRecord and stored as Gson JSON under one
 * default SharedPreferences key. Every method reads a fresh list with getPurchasedStoredRecords,
 * changes it and writes the whole list back through savePurchasesRecord, so any change to a
 * returned list is lost unless it is saved. Records fall into three kinds by isIap and provider
 * (IAP, print subscriptions and other subscriptions), and the duplicate and cleanup rules differ
 * for each kind. Server calls are asynchronous: callGetPurchasesMadeByUser fills storage from the
 * server, and a successful print-credential link clears the pending credentials and triggers that
 * refetch.
 */
package core2.maz.com.core2.usersync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.BaseModel;
import core2.maz.com.core2.model.DurationModel;
import core2.maz.com.core2.model.GetPrintSubStatusRequestModel;
import core2.maz.com.core2.model.PrintSubCredentialModel;
import core2.maz.com.core2.model.PrintSubDataModel;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.model.PurchaseModel;
import core2.maz.com.core2.model.PurchaseRecord;
import core2.maz.com.core2.model.ResponseModel;
import core2.maz.com.core2.model.SendReceiptToServerRequest;
import core2.maz.com.core2.model.SubscribeDataModel;
import core2.maz.com.core2.model.SubscriptionModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.DirectoryUtils;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class PurchaseSynUtils {

    /**
     * Log tag used only by getSubscriptionPurchase; other log calls pass literal tags.
     */
    private static String TAG = "PurchaseSynUtils";

    /**
     * Appends one record and saves the list. The duplicate checks reread storage instead of using
     * purchasedList, and they compare SKU codes without regard to case, so "Sku1" and "sku1" count
     * as the same product within one kind.
     */
    public static void storePurchasesRecord(PurchaseBean purchasesBean) {

        // When nothing is stored yet the read returns null, so a new list is started.
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) {
            purchasedList = new ArrayList<>();
        }

        /**
         * IAP and non-print subscriptions are added only if not already stored; print subscriptions are always added
         */
        if (purchasesBean.isIap()) {
            if (!isIapExist(purchasesBean)) {
                purchasedList.add(purchasesBean);
            }
        }else if(!purchasesBean.isIap() && !"print".equalsIgnoreCase(purchasesBean.getProvider())){
            if (!isSubscriptionExist(purchasesBean)) {
                purchasedList.add(purchasesBean);
            }
        }else {
            purchasedList.add(purchasesBean);
        }

        // On staging builds with the alert test enabled, each stored purchase is also appended to
        // the API detail log file.
        savePurchasesRecord(purchasedList);
        if (AppConfig.IS_STAGING && PersistentManager.isAlertTestEnableOnStaging()) {
            String mTime = "\n\nPurchase Details : " + purchasesBean.toString() + "\n\n";
            FileManager.writeContentInFile(DirectoryUtils.getApiDetailDirectoryFileObject(), DirectoryUtils.getApiDetailLogFileObject(), mTime);
        }
    }

    /**
     * True when a stored IAP record has the same SKU, ignoring case; subscription records with
     * that SKU do not count. The incoming bean needs a non-null SKU, because its getSkuCode() is
     * dereferenced.
     */
    private static boolean isIapExist(PurchaseBean purchasesBean) {
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return false;
        for (PurchaseBean purchase : purchasedList) {
            if (purchase.isIap()) {
                if (purchasesBean.getSkuCode().equalsIgnoreCase(purchase.getSkuCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup limited to non-print subscriptions, so a print or IAP record that shares the SKU
     * never blocks the add.
     */
    private static boolean isSubscriptionExist(PurchaseBean purchasesBean) {
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return false;
        for (PurchaseBean purchase : purchasedList) {
            if (!purchase.isIap() && !"print".equalsIgnoreCase(purchase.getProvider())) {
                if (purchasesBean.getSkuCode().equalsIgnoreCase(purchase.getSkuCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the whole stored list; commit writes synchronously, so a read that follows sees the
     * new data. Saving a null or empty list also sets the print all-access flag to false.
     */
    public static void savePurchasesRecord(ArrayList<PurchaseBean> purchasedList) {
        Context mContext = MyApplication.getAppContext();
        Gson gson = new Gson();
        PurchaseRecord purchaseRecord = new PurchaseRecord();
        purchaseRecord.setPurchasesList(purchasedList);
        String json = gson.toJson(purchaseRecord);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putString("iap_sub_purchase_data", json);
        editor.commit();

        if (purchasedList == null || purchasedList.size() == 0) {
            PersistentManager.setPrintSubAllAccessValue(false);
        }
    }


    /**
     * Returns null when nothing is stored, because Gson returns null for the empty default string;
     * callers treat null and an empty list the same way. Each call deserializes a new list.
     */
    public static ArrayList<PurchaseBean> getPurchasedStoredRecords() {
        Context mContext = MyApplication.getAppContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String jsonString = prefs.getString("iap_sub_purchase_data", "");
        Gson gson = new Gson();
        PurchaseRecord purchaseRecord = gson.fromJson(jsonString, PurchaseRecord.class);

        if (purchaseRecord == null) {
            return null;
        } else {
            return purchaseRecord.getPurchasesList();
        }
    }


    /**
     * remove SKU from list of purchase bean
     */
    public static void cancelIapOrSubscription(String skuCode, boolean isIap) {

        // If skuCode is empty then return
        if (TextUtils.isEmpty(skuCode))
            return;

        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null) return;

        if (isIap) {
            int expiredOrCanceledRecord = -1;
            // Only the last matching index is kept, so at most one record is removed per call.
            // With SKUs [a, b, A] and skuCode "a", index 2 is removed and the first "a" stays.
            // Matching ignores the record kind.
            for (int i = 0; i < purchasedList.size(); i++) {
                if (skuCode.equalsIgnoreCase(purchasedList.get(i).getSkuCode())) {
                    expiredOrCanceledRecord = i;
                }
            }
            Log.e("PurchaseUtils", "Cancel type : IsIAP : " + isIap + " expiredOrCanceledRecord Position : " + expiredOrCanceledRecord);
            if (expiredOrCanceledRecord != -1) {
                Log.e("PurchaseUtils", "Cancel type : IsIAP : " + isIap + " expiredOrCanceledRecord Details : " + purchasedList.get(expiredOrCanceledRecord).toString());
                purchasedList.remove(expiredOrCanceledRecord);
                Log.e("PurchaseUtils", "Cancel type : IsIAP : " + isIap + " expiredOrCanceledRecord Record deleted");
            }
            // The list is saved even when no record matched; if the removal emptied it,
            // savePurchasesRecord also clears the print all-access flag.
            savePurchasesRecord(purchasedList);
        }
    }

    /**
     * Posts a receipt for the current user; neither callback looks at the result.
     */
    public static void callSendReceiptToServer(SendReceiptToServerRequest request) {
        MazConnectAPIClient.getRequest().sendReceiptToServer(Utils.getUserId(), request).enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Sent only for an authenticated user and when the AppConstants build check is false. IAP
     * receipts are typed "content" and everything else "subscription".
     */
    public static void createRequestForSendReceiptOnServer(boolean isIAP, String token, String skuCode) {
        if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
            SendReceiptToServerRequest receiptToServerRequest = new SendReceiptToServerRequest();
            receiptToServerRequest.setPurchase_token(token);
            receiptToServerRequest.setProduct_type(isIAP ? "content" : "subscription");
            receiptToServerRequest.setProduct_id(skuCode);
            callSendReceiptToServer(receiptToServerRequest);
        }
    }

    /**
     * fetches the user's purchases from the server and stores them locally
     */
    public static void callGetPurchasesMadeByUser() {
        BaseModel model = new BaseModel();
        MazConnectAPIClient.getRequest().getPurchasesMadeByUser(Utils.getUserId(), model).enqueue(new MazConnectAPICallback<PurchaseModel>() {
            @Override
            public void onSuccess(PurchaseModel response) {
                if (!AppUtils.isEmpty(response)) {
                    // Each content product id becomes an IAP record with purchase time 0 and no
                    // active flag set; storePurchasesRecord skips SKUs already stored as IAP.
                    if (response.getContent() != null && response.getContent().size() > 0) {
                        for (String productId : response.getContent()) {
                            PurchaseBean purchaseBean = new PurchaseBean();
                            purchaseBean.setIap(true);
                            purchaseBean.setSkuCode(productId);
                            purchaseBean.setPurchaseDateTime(0l);
                            storePurchasesRecord(purchaseBean);
                        }
                    }
                    // Each subscription becomes a non-IAP record that carries the server's active
                    // flag and provider.
                    if (response.getSubscriptions() != null && response.getSubscriptions().size() > 0) {
                        for (SubscriptionModel subscriptionModel : response.getSubscriptions()) {
                            PurchaseBean purchaseBean = new PurchaseBean();
                            purchaseBean.setIap(false);
                            purchaseBean.setSkuCode(subscriptionModel.getProduct_id());
                            purchaseBean.setActive(subscriptionModel.isIs_active());
                            purchaseBean.setProvider(subscriptionModel.getProvider());
                            // Every duration overwrites the bean's dates, so with several
                            // durations only the last one's start and end are stored. Any print
                            // duration marked all-access turns the all-access flag on; nothing in
                            // this loop turns it off.
                            for (DurationModel durationModel : subscriptionModel.getDurations()) {
                                if ("print".equalsIgnoreCase(subscriptionModel.getProvider()) && durationModel.isAllAccess()) {
                                    PersistentManager.setPrintSubAllAccessValue(true);
                                }
                                String stran = durationModel.getStart_date();
                                String edate = durationModel.getEnd_date();
                                // Print dates arrive as MM/dd/yyyy and other dates as
                                // yyyy-MM-dd'T'HH:mm:ss.SSS; an empty date becomes 0.
                                long startTime = TextUtils.isEmpty(stran) ? 0l : DateUtils.getDateConversionToLong(stran, "print".equalsIgnoreCase(subscriptionModel.getProvider()) ? "MM/dd/yyyy" : "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                long endTime = TextUtils.isEmpty(edate) ? 0l : DateUtils.getDateConversionToLong(edate, "print".equalsIgnoreCase(subscriptionModel.getProvider()) ? "MM/dd/yyyy" : "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                purchaseBean.setPurchaseDateTime(startTime);
                                purchaseBean.setExpiracyDateTime(endTime);
                            }
                            storePurchasesRecord(purchaseBean);
                        }
                    }
                }
                // fetchAllPurchases("") runs after every successful response, including an empty
                // one, and only after the server records have been stored.
                PurchaseHelper.getInstance().fetchAllPurchases("");

            }

            @Override
            public void onError(String error) {
                // A failure is shown to the user as a toast and leaves storage unchanged.
                AppUtils.showToast(error);
            }
        });
    }

    /**
     * Removes only active print records; inactive print records and all other records stay. The
     * list is saved even when nothing was removed.
     */
    public static void logoutPrintSubscription() {
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return;
        Iterator<PurchaseBean> iterator = purchasedList.iterator();
        while (iterator.hasNext()) {
            PurchaseBean purchaseBean = iterator.next();
            if (purchaseBean.isActive() && "print".equalsIgnoreCase(purchaseBean.getProvider())) {
                //if subscription is print then remove it on logout
                iterator.remove();
            }
        }
        savePurchasesRecord(purchasedList);
    }

    /**
     * Describes only the first non-IAP print record found, with start and end formatted as
     * yyyy-MM-dd'T'HH:mm:ss.SSS; returns "" when there is no such record.
     */
    public static String getPrintSubscriptionList() {
        String purchasedProductDetail = "";
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return purchasedProductDetail;
        for (PurchaseBean purchaseBean : purchasedList) {
            if (!purchaseBean.isIap() && "print".equalsIgnoreCase(purchaseBean.getProvider())) {
                purchasedProductDetail = "\nPrint Subscriber.\nStart:" + DateUtils.convertLongToDate(purchaseBean.getPurchaseDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS") + " End:" + DateUtils.convertLongToDate(purchaseBean.getExpiracyDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                break;
            }
        }
        return purchasedProductDetail;
    }

    /**
     * Describes the first active record of any kind and then stops. An expiry of 0 or -1 counts as
     * no end date, so only the start is shown. A null SKU leaves the result as "" even though the
     * loop stops, and any exception is logged and "" is returned.
     */
    public static String getSubscriptionPurchase() {
        String subscriptionPurchase = "";
        try {
            ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
            if (purchasedList == null || purchasedList.size() == 0) return subscriptionPurchase;
            for (PurchaseBean purchaseBean : purchasedList) {
                if (purchaseBean.isActive()) {
                    String skuCode = purchaseBean.getSkuCode();
                    long purchaseTime = purchaseBean.getPurchaseDateTime();
                    long expireTime = purchaseBean.getExpiracyDateTime();

                    String purchaseDate = AppUtils.getDateFromMillis(purchaseTime);
                    if (expireTime != -1l && expireTime != 0l) {
                        if (skuCode != null)
                            subscriptionPurchase = "\n\nSubscription Purchase: " + skuCode + "\nStart:" + purchaseDate + " End:Optional(" + AppUtils.getDateFromMillis(expireTime) + ")";
                    } else {
                        if (skuCode != null)
                            subscriptionPurchase = "\n\nSubscription Purchase: " + skuCode + "\nStart:" + purchaseDate;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getSubscriptionPurchase : " + e.getStackTrace().toString());
        }
        return subscriptionPurchase;
    }

    /**
     * Lists every IAP SKU, one per line; SKUs a and b give "Purchased product:a\nPurchased
     * product:b\n".
     */
    public static String getProductPurchase() {
        String purchasedRecord = "";
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return purchasedRecord;
        for (PurchaseBean purchaseBean : purchasedList) {
            if (purchaseBean.isIap()) {
                purchasedRecord = purchasedRecord + "Purchased product:" + purchaseBean.getSkuCode() + "\n";
            }
        }
        return purchasedRecord;
    }

    /**
     * Checked only when AppUtils reports a print subscription. Today is taken from a MM/dd/yyyy
     * string with no time of day, so an expiry later today still compares at or after it and
     * returns true. An expiry of 0, which is stored for an empty end date, is the epoch and never
     * counts.
     */
    public static boolean isPrintSubActive() {
        if (!AppUtils.hasPrintSubscription()) return false;
        String currentDateTime = DateUtils.getCurrentDateTime("MM/dd/yyyy");
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList != null && purchasedList.size() != 0) {
            for (PurchaseBean purchaseBean : purchasedList) {
                // check for an active print subscription that has not expired
                if (purchaseBean != null && !purchaseBean.isIap() && purchaseBean.isActive() && "print".equalsIgnoreCase(purchaseBean.getProvider())) {
                    long expireTime = purchaseBean.getExpiracyDateTime();
                    Date printSubDate = new Date(expireTime);
                    if (printSubDate.compareTo(DateUtils.getDateObject(currentDateTime, "MM/dd/yyyy")) >= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sends the stored print-subscriber credentials to be linked to the logged-in user. Nothing is
     * sent when the AppConstants build check is true or no credentials are stored. The stored JSON
     * needs a "subscriberdata" object whose "logintype" is a numeric string; a missing key or a
     * bad number throws, the exception is swallowed, no request goes out and the stored info
     * stays.
     */
    public static void linkPrintSubToLoginAppUserRequest() {
        if (AppConstants.isBloomberg()) {
            return;
        }
        if (!TextUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {
            try {
                JSONObject jsonObject = new JSONObject(PersistentManager.getPrintSubUserInfo()).getJSONObject("subscriberdata");
                int loginType = Integer.parseInt(jsonObject.getString("logintype"));
                String publisherId = AppConfig.AppId;

                GetPrintSubStatusRequestModel getPrintSubStatusRequestModel = new GetPrintSubStatusRequestModel();
                PrintSubCredentialModel printSubCredentialModel = new PrintSubCredentialModel();
                printSubCredentialModel.setCombo(true);
                printSubCredentialModel.setPublisherid(publisherId);

                SubscribeDataModel subscribeDataModel = null;
                // Each login type reads only its own fields. A value that matches none of the
                // constants leaves subscribeDataModel null, and the request is still sent with
                // that null subscriber data.
                switch (loginType) {
                    case PERMANENT_ACCOUNT_NO:
                        subscribeDataModel = new SubscribeDataModel(loginType, jsonObject.getString("account"), jsonObject.getString("zipCode"), "", "", "");
                        break;
                    case EMAIL_ID:
                        subscribeDataModel = new SubscribeDataModel(loginType, "", jsonObject.getString("zipCode"), jsonObject.getString("email"), "", "");
                        break;
                    case ADDRESS:
                        // This login type uses the other SubscribeDataModel constructor, which
                        // takes the login type as a String.
                        subscribeDataModel = new SubscribeDataModel(String.valueOf(loginType), jsonObject.getString("firstname"), jsonObject.getString("lastname"), jsonObject.getString("address1"), jsonObject.getString("address2"), jsonObject.getString("city"), jsonObject.getString("state"), jsonObject.getString("zipCode"), jsonObject.getString("email"));
                        break;
                    case USERNAME_PASSWORD:
                        subscribeDataModel = new SubscribeDataModel(loginType, "", "", "", jsonObject.getString("user"), jsonObject.getString("password"));
                        break;
                    case EMAIL_PASSWORD:
                        subscribeDataModel = new SubscribeDataModel(loginType, "", "", jsonObject.getString("email"), "", jsonObject.getString("password"));
                        break;
                }

                printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);

                callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Values of the stored "logintype" field that the switch above handles.
     */
    private static final int PERMANENT_ACCOUNT_NO = 1;
    private static final int EMAIL_ID = 2;
    private static final int ADDRESS = 3;
    private static final int USERNAME_PASSWORD = 5;
    private static final int EMAIL_PASSWORD = 6;

    /**
     * The response counts as success only when it has both a start and an end date; otherwise, and
     * on error, nothing changes.
     */
    public static void callLinkPrintStubCredentialToAppUser(GetPrintSubStatusRequestModel model) {
        MazConnectAPIClient.getRequest().linkPrintSubCredentialToAppUser(Utils.getUserId(), model).enqueue(new MazConnectAPICallback<PrintSubDataModel>() {
            @Override
            public void onSuccess(PrintSubDataModel printSubDataModel) {
                if (printSubDataModel != null && printSubDataModel.getStartdate() != null && printSubDataModel.getEnddate() != null) {
                    handlingAfterPrintSubHandling();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private static void handlingAfterPrintSubHandling() {

        // Clearing the stored credentials stops linkPrintSubToLoginAppUserRequest from sending
        // them again.
        PersistentManager.setPrintSubUserInfo("");

        // sync with user for getting old subscription information on this device
        if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
            // Both refetches run only for an authenticated user when the AppConstants build check
            // is false; callGetPurchasesMadeByUser then merges the server records into storage.
            PurchaseHelper.getInstance().fetchAllPurchases("");
            PurchaseSynUtils.callGetPurchasesMadeByUser();
        }
    }

    /**
     * Stores an active record dated now with expiry 0, so getSubscriptionPurchase shows it without
     * an end date. The usual duplicate rules of storePurchasesRecord apply, and nothing is sent to
     * the server.
     */
    public static void allowFakePurchase(String skuCode, boolean isIap) {
        PurchaseBean purchaseBean = new PurchaseBean();
        purchaseBean.setIap(isIap);
        purchaseBean.setSkuCode(skuCode);
        purchaseBean.setPurchaseDateTime(Calendar.getInstance().getTimeInMillis());
        purchaseBean.setExpiracyDateTime(0l);
        purchaseBean.setActive(true);
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    /**
     * Marks every non-print subscription inactive and saves the list; IAP and print records keep
     * their flags.
     */
    public static void resetIsActiveForAllSubscriptionExceptPrintSub() {
        ArrayList<PurchaseBean> purchasedList = getPurchasedStoredRecords();
        if (purchasedList == null || purchasedList.size() == 0) return;
        for (PurchaseBean purchaseBean : purchasedList) {
            if (!purchaseBean.isIap() && !"print".equalsIgnoreCase(purchaseBean.getProvider())) {
                // reset all subscription status
                purchaseBean.setActive(false);
            }
        }
        savePurchasesRecord(purchasedList);
    }


}
