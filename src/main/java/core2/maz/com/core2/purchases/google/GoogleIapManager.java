/*
 * Wraps the Play in-app billing AIDL service: setUp binds to it, and every query, purchase and
 * restore call then goes through the stub stored in mService, always with API version 3. mService,
 * mContext and mServiceConn are shared state; mService is set only asynchronously in
 * onServiceConnected, so calls must wait until the connection is up, and unbindSrevice clears all
 * three. restorePurchases pages through owned in-app items and then subscriptions, storing each
 * through PurchaseHelper and sending its receipt through PurchaseSynUtils.
 * getResponseCodeFromBundle turns every service reply into an int code, and getResponseDesc turns
 * that code into readable text.
 */
package core2.maz.com.core2.purchases.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.GooglePurchase;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.model.SubInfo;
import core2.maz.com.core2.model.Subscriptions;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.PurchaseSynUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIapManager {
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Stays null until onServiceConnected runs, and goes back to null on disconnect or
     * unbindSrevice; methods that check it return false or null instead of calling the service.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    Context mContext;
    String TAG = GoogleIapManager.class.getSimpleName();
    /**
     * One shared instance, created lazily and without synchronization by getInstance.
     */
    public static GoogleIapManager instance;

    public GoogleIapManager() {
    }

    // Response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Static, so every two-argument constructor overwrites the single value shared by all
     * instances.
     */
    public static String mSignatureBase64;

    /**
     * Callback for setup process.
     */
    public interface OnIabSetupFinishedListener {
        /**
         * Called to notify that setup is complete.
         *
         * @param result The result of the setup process.
         */
        public void onIabSetupFinished(int result);
    }

    /**
     * The Activity argument is never used; the instance comes from the no-argument constructor, so
     * mContext and mSignatureBase64 are not set by this path.
     */
    public static GoogleIapManager getInstance(Activity context) {
        if (instance == null) {
            instance = new GoogleIapManager();
        }
        return instance;
    }

    public GoogleIapManager(Context context, String base64PublicKey) {
        mContext = context;
        mSignatureBase64 = base64PublicKey;
    }


    /**
     * Binds to the in-app billing service if a service is available to handle the bind intent.
     * The service reference is set once the connection is established.
     */
    public void setUp() {
        // The connection callbacks arrive later on the main thread, so mService is still null
        // right after setUp returns.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);

            }
        };

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit and limits binding to the Play Store app,
        // which Android requires for service intents.
        serviceIntent.setPackage("com.android.vending");
        // Checking for a handler first skips bindService when no Play billing service exists;
        // mService then stays null and the later calls return false or null.
        List<ResolveInfo> intentServices = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            // service available to handle that Intent
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    // Workaround to bug where sometimes response codes come as Long instead of Integer
    private int getResponseCodeFromBundle(Bundle bundle) {
        // The value is read as Object because its stored type varies, so each type is checked in
        // turn below.
        Object responseCode = bundle.get("RESPONSE_CODE");
        if (responseCode == null) {
            Log.d(TAG, "Bundle with null response code, assuming OK (known issue)");
            return BILLING_RESPONSE_RESULT_OK;
        } else if (responseCode instanceof Integer) {
            return ((Integer) responseCode).intValue();
        } else if (responseCode instanceof Long) {
            // Narrowing to int is lossless for billing codes, which are small values such as 0 to
            // 8.
            return (int) ((Long) responseCode).longValue();
        } else {
            Log.e(TAG, "Unexpected type for bundle response code.");
            Log.e(TAG, responseCode.getClass().getName());
            // This exception is not a RemoteException or JSONException, so getActiveSubs,
            // getActiveSubsInfo and the first restore loop pass it to the caller; startPurchase
            // and the second restore loop catch it with their generic catch.
            throw new RuntimeException("Unexpected type for bundle response code: " + responseCode.getClass().getName());
        }
    }

    /**
     * Unbinds from the in-app billing service.
     */
    public void unbindSrevice() {
        // mServiceConn is only non-null after setUp, so unbinding happens only for a connection
        // this class created.
        if (mServiceConn != null) {
            Log.d("GoogleIapManager", "Unbinding from service.");
            if (mContext != null) {
                mContext.unbindService(mServiceConn);
            }
        }
        mContext = null;
        mServiceConn = null;
        mService = null;
    }

    /**
     * Helper error codes count down from this base: -1001, -1002 and so on.
     */
    public final static int IABHELPER_ERROR_BASE = -1000;

    public static String getResponseDesc(int code) {
        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");
        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:Purchase signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt").split("/");

        // For helper codes the index is the distance below the base: -1003 gives index -1000 -
        // (-1003) = 3, which is "-1003:Purchase signature verification failed". Billing codes
        // outside 0..8, such as 9 or -5, fall to the ":Unknown" branch.
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelper_msgs.length) return iabhelper_msgs[index];
            else return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iab_msgs.length)
            return String.valueOf(code) + ":Unknown";
        else
            return iab_msgs[code];
    }

    /**
     * Reads only the first page of owned subscriptions (continuation token null) and returns the
     * productId of the first entry; a non-OK code, an empty list, an empty productId or an
     * exception all give null.
     */
    public String getActiveSubs() {
        try {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_SUBS, null);

            int response = getResponseCodeFromBundle(ownedItems);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if (!ownedSkus.isEmpty() && ownedSkus.size() > 0) {
                    JSONObject jo = new JSONObject((String) ownedSkus.get(0));
                    // getString throws JSONException when productId is missing, and the catch
                    // below turns that into null.
                    if (jo.getString("productId") != null && !jo.getString("productId").isEmpty() ) {
                        return jo.getString("productId");
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Unable to get active subs");
            return null;
        } catch (JSONException e1) {
            Log.e(TAG, "Unable to parse json");
            return null;
        }

    }

    /**
     * Same query as getActiveSubs, but the first subscription's productId and purchaseTime are
     * packed into a SubInfo; a missing purchaseTime throws JSONException and yields null.
     */
    public SubInfo getActiveSubsInfo() {
        try {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_SUBS, null);

            int response = getResponseCodeFromBundle(ownedItems);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if (!ownedSkus.isEmpty() && ownedSkus.size() > 0) {
                    JSONObject jo = new JSONObject((String) ownedSkus.get(0));
                    if (jo.getString("productId") != null && !jo.getString("productId").isEmpty() ) {
                        SubInfo subInfo = new SubInfo();
                        subInfo.setSku(jo.getString("productId"));
                        subInfo.setPurchaseTime(jo.getLong("purchaseTime"));
                        return subInfo;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Unable to get active subs");
            return null;
        } catch (JSONException e1) {
            Log.e(TAG, "Unable to parse json");
            return null;
        }

    }

    /**
     * Initiate the UI flow for an in-app purchase. Call this method to initiate an in-app purchase,
     * which will involve bringing up the Google Play screen. The calling activity will be paused
     * while the user interacts with Google Play, and the result will be delivered via the activity's
     * {@link Activity#onActivityResult} method.
     *
     * @param contex      The activity that starts the purchase flow.
     * @param sku         The sku of the item to purchase.
     * @param itemType    indicates if it's a product or a subscription (ITEM_TYPE_INAPP or ITEM_TYPE_SUBS)
     * @param extraData   Extra data (developer payload), which will be returned with the purchase data
     */
    public boolean startPurchase(Activity contex,
                                String sku, String itemType, String extraData) {
        try {
            // When mService is null nothing is launched, yet the method still reaches return true.
            if (mService != null) {
                // The package name comes from mContext, not from the activity passed in, so
                // mContext must still be set.
                Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
                int response = getResponseCodeFromBundle(buyIntentBundle);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    Log.e(TAG, "Unable to buy item, Error response: " + getResponseDesc(response));
                    return false;
                }
                PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code 1001 marks a one-time product and 1002 any other type, so the
                // activity's onActivityResult can tell the two flows apart; the type comparison
                // ignores case.
                if (itemType.equalsIgnoreCase(ITEM_TYPE_INAPP)) {
                    contex.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                } else {
                    contex.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1002, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                }

            }
            return true;
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, e.getMessage());
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception while starting purchase");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Remote Exception while starting purchase");
            return false;
        }

    }


    /**
     * Restores owned in-app items first and subscriptions second, each paged by the continuation
     * token; returns false when the service is missing or any page returns a non-OK code.
     */
    public boolean restorePurchases(String packageName, String source) {
        int response;

        if (mService == null) return false;

        // If there are more items available, Bundle will contain next continuation token to retrieve next set of items
        String continueToken = null;

        // After a RemoteException or JSONException the token keeps its old value: on the first
        // page it is null and the loop ends, while on a later page the same request is repeated.
        do {
            try {
                Bundle ownedItems = mService.getPurchases(3, packageName, ITEM_TYPE_INAPP, continueToken);
                response = getResponseCodeFromBundle(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return false;
                }
                // The analytics event is logged once per successful page, so a paged result logs
                // it several times.
                if (!TextUtils.isEmpty(source))
                    GoogleAnalyaticHandler.logEventToGA("Purchases", "Restore Purchases" + " - " + source);
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                JSONObject jo = null;
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    jo = new JSONObject(ownedSkus.get(i));
                    // Each owned in-app item becomes an entitlement flagged as IAP, holding its
                    // productId and purchaseTime.
                    PurchaseBean purchaseBean = new PurchaseBean();
                    purchaseBean.setIap(true);
                    purchaseBean.setSkuCode(jo.getString("productId"));
                    purchaseBean.setPurchaseDateTime(jo.getLong("purchaseTime"));

                    PurchaseHelper.getInstance().insertEntitlement(purchaseBean);

                    // The true flag marks the receipt as in-app; the subscription loop below sends
                    // false.
                    PurchaseSynUtils.createRequestForSendReceiptOnServer(true, jo.getString("purchaseToken"), jo.getString("productId"));

                }

                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

            } catch (RemoteException e) {
                Log.e(TAG, "Unable to Get Previous Purchases");
            } catch (JSONException e) {
                Log.e(TAG, "Unable to retrieve data from response");
            }
        } while (continueToken != null);


        continueToken = null;
        // Becomes true once any subscription line is seen on any page and decides the reset step
        // after the loop.
        boolean hasPurchased = false;
        do {
            try {
                if (mService != null) {
                    Bundle ownedItems = mService.getPurchases(3, packageName, ITEM_TYPE_SUBS, continueToken);
                    response = getResponseCodeFromBundle(ownedItems);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        // Returning here also skips the subscription reset below.
                        return false;
                    }

                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        hasPurchased = true;
                        // Each subscription is built from its raw purchase JSON with a null second
                        // argument and stored before its token and sku are sent as a receipt.
                        GooglePurchase purchase = new GooglePurchase(ownedSkus.get(i), null);
                        PurchaseHelper.getInstance().insertGoogleAppPurchase(purchase, true);

                        PurchaseSynUtils.createRequestForSendReceiptOnServer(false, purchase.getToken(), purchase.getSku());
                    }
                    continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to Get Previous Purchases");
            } catch (JSONException e) {
                Log.e(TAG, "Unable to retrieve data from response");
            } catch (Exception e) {
            }
        } while (continueToken != null);

        // reset subscriptions only when none was restored and the user is not authenticated
        if (!hasPurchased && !PersistentManager.isUserAuthenticationDone())
            PurchaseSynUtils.resetIsActiveForAllSubscriptionExceptPrintSub();

        return true;
    }

    /**
     * Asks the service for details of the given one-time product ids; returns null when mService
     * is null or the call fails, otherwise the raw reply bundle for the caller to read.
     */
    public Bundle getSkuDetail(ArrayList<String> skuList) {
        // The package name comes from the application rather than mContext, so this works even
        // after unbindSrevice has cleared mContext.
        String packageName = MyApplication.getInstance().getPackageName();
        Bundle querySkus = null;
        try {
            Bundle skuDetails = new Bundle();
            skuDetails.putStringArrayList("ITEM_ID_LIST", skuList);
            if (mService != null) {
                querySkus = mService.getSkuDetails(3, packageName, ITEM_TYPE_INAPP, skuDetails);
            }
        } catch (RemoteException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        return querySkus;
    }

    public Bundle getSubDetail() {
        String packageName = MyApplication.getInstance().getPackageName();
        Bundle querySkus = null;

        try {
            Bundle skuDetails = new Bundle();
            ArrayList<String> identifiers = new ArrayList<>();
            // Subscription ids come from the cached app feed; when it has none, an empty id list
            // is still sent.
            ArrayList<Subscriptions> list = CachingManager.getAppFeed().getSubscriptions();
            if (list != null && !list.isEmpty()) {
                for (Subscriptions subscriptions : list) {
                    // A null getIap() would throw here; the generic catch then leaves querySkus
                    // null.
                    identifiers.add(subscriptions.getIap().getIdentifier());
                }
            }
            skuDetails.putStringArrayList("ITEM_ID_LIST", identifiers);
            if (mService != null) {
                querySkus = mService.getSkuDetails(3, packageName, ITEM_TYPE_SUBS, skuDetails);
            }
        } catch (RemoteException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        return querySkus;
    }

}
