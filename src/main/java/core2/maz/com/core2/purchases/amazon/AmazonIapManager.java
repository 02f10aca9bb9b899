/*
 * Turns Amazon Appstore receipts into local purchase records or cancels them. handlePurchase is
 * the entry point. A canceled receipt goes to revokePurchase. Any other receipt goes to
 * grantPurchase, which reports fulfillment to Amazon, builds a PurchaseBean, stores it through the
 * shared PurchaseHelper and logs analytics. For authenticated users it also sends the receipt to
 * the server, unless AppConstants.isBloomberg() is true. The held context is used for toasts, for
 * shared preferences and to tell which screen started the purchase.
 */
package core2.maz.com.core2.purchases.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.activities.SubscriptionActivity;
import core2.maz.com.core2.apprate.AppRatePreference;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.model.SendReceiptToServerRequest;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AnswersWrapper;

public class AmazonIapManager {

    Context context = null;
    PurchaseHelper helper;

    public AmazonIapManager(Context context) {

        this.context = context;
        helper = PurchaseHelper.getInstance();
    }

    public void handlePurchase(Receipt purchaseReceipt, UserData userData) {

        try {
            // The flag is reset for every receipt, whether it is then granted or revoked.
            AppConstants.isSubscritpionPurchasedChecked = false;
            if (purchaseReceipt.isCanceled()) {
                revokePurchase(purchaseReceipt);
            } else {
                grantPurchase(purchaseReceipt, userData);
            }

        } catch (Throwable throwable) {
            // grantPurchase catches its own errors, so this toast is reached only by a failing
            // revoke or a null receipt, which throws at isCanceled.
            Toast.makeText(context, "Purchase cannot be completed, please retry", Toast.LENGTH_LONG).show();
        }
    }

    public void revokePurchase(Receipt purchaseReceipt) {
        if (purchaseReceipt != null) {
            // String.valueOf gives the enum name, such as "ENTITLED" or "SUBSCRIPTION", or "null"
            // when there is no type. Only "ENTITLED" passes true, marking an in-app item rather
            // than a subscription.
            String productType = String.valueOf(purchaseReceipt.getProductType());
            String sku = purchaseReceipt.getSku();
            if (!TextUtils.isEmpty(sku)) {
                PurchaseSynUtils.cancelIapOrSubscription(purchaseReceipt.getSku(), productType.equalsIgnoreCase("ENTITLED"));
            }
        }
    }

    /**
     * Used when only a SKU is known. It always cancels as a non-IAP purchase. A null SKU is
     * ignored, but an empty string is passed through.
     */
    public void revokePurchase(String sku) {
        if (sku != null) {
            PurchaseSynUtils.cancelIapOrSubscription(sku, false);
        }
    }


    /**
     * True for SubscriptionActivity, or for MainActivity when its pager shows the last page. For
     * example, 5 pages with current item 4 gives true. Any other context gives false.
     */
    private boolean isPurchaseFromSubscriptionWindow(Context context) {
        if (context instanceof SubscriptionActivity) {
            return true;
        } else if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            if ((mainActivity.viewPager.getAdapter().getCount() - 1) == mainActivity.viewPager.getCurrentItem()) {
                return true;
            }
        }
        return false;
    }


    private void grantPurchase(Receipt purchaseReceipt, UserData userData) {
        try {
            String productType = String.valueOf(purchaseReceipt.getProductType());
            String sku = purchaseReceipt.getSku();
            // Fulfillment is reported before local storage, so Amazon is notified even if a later
            // step throws into the catch below.
            PurchasingService.notifyFulfillment(purchaseReceipt.getReceiptId(), FulfillmentResult.FULFILLED);
            boolean isIap = productType.equalsIgnoreCase("ENTITLED");
            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setIap(isIap);
            purchaseBean.setSkuCode(purchaseReceipt.getSku());
            // A missing purchase date is stored as -1.
            purchaseBean.setPurchaseDateTime(purchaseReceipt.getPurchaseDate() != null ? purchaseReceipt.getPurchaseDate().getTime() : -1L);
            if (!isIap) {
                // For subscriptions the receipt's cancel date is stored as the expiry. A
                // subscription with no cancel date gets -1 and is still marked active.
                purchaseBean.setExpiracyDateTime(purchaseReceipt.getCancelDate() != null ? purchaseReceipt.getCancelDate().getTime() : -1L);
                purchaseBean.setActive(true);
            }

            AnswersWrapper.logPurchaseEvent(sku,isPurchaseFromSubscriptionWindow(context),isIap);
            if (isIap) {
                helper.insertEntitlement(purchaseBean);
            } else {
                helper.insertSubscription(purchaseBean);
            }

            if (!isIap) {
                AppRatePreference.setIsSubscriptionPurchase(true);
            }
            // userData must be non-null here; otherwise the error is only logged by the catch
            // below.
            if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
                SendReceiptToServerRequest sendReceiptToServerRequest = new SendReceiptToServerRequest();
                sendReceiptToServerRequest.setReceipt_id(purchaseReceipt.getReceiptId());
                sendReceiptToServerRequest.setCustomer_id(userData.getUserId());
                sendReceiptToServerRequest.setProduct_id(purchaseReceipt.getSku());
                PurchaseSynUtils.callSendReceiptToServer(sendReceiptToServerRequest);
            }
        } catch (Throwable throwable) {
            // Failures are logged only, so the caller sees no error and no toast appears.
            Log.e("IAP Manager", "Failed to grant entitlement purchase, with error " + throwable.getMessage());
        }
    }

    public void showRestoreState() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPrefs = context.getSharedPreferences("RestoreStatus", 0);
        SharedPreferences.Editor prefEditor = sharedPrefs.edit();

        // Only an existing "restore" entry is changed to "done". If no restore was recorded,
        // nothing is written. commit writes synchronously.
        if (sharedPrefs.contains("restore")) {
            prefEditor.putString("restore", "done");
            prefEditor.commit();
        }
    }
}
