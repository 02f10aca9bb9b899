/*
 * Receives Amazon IAP SDK callbacks and passes receipts to the AmazonIapManager given at
 * construction. A new or already-owned purchase is routed through handlePurchase, and an analytics
 * event is logged using BaseActivity.sku. Restoring purchases replays every owned subscription and
 * entitlement receipt. It pages through results by calling getPurchaseUpdates again until hasMore
 * is false, then marks the restore state as done. User and product data responses are only logged.
 * A page with no receipts stamps the stored purchase end date with the current time.
 */
package core2.maz.com.core2.purchases.amazon;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import core2.maz.com.core2.activities.BaseActivity;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.JacksonHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.SubInfo;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonListner implements PurchasingListener {

    private static final String TAG = "AmazonListner";
    private AmazonIapManager amazonIapManager;

    public AmazonListner(AmazonIapManager amazonIapManager) {
        this.amazonIapManager = amazonIapManager;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                final UserData currentUserData = response.getUserData();
                Log.e(TAG, "UserId : " + currentUserData.getUserId());
                break;
            // FAILED has no break, so it falls through and also runs the NOT_SUPPORTED log line.
            case FAILED:
                Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");
                break;
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
                // Unavailable SKUs are only logged at verbose level. The valid product data in the
                // response is not read here.
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                Iterator iterator = unavailableSkus.iterator();
                while (iterator.hasNext()) {
                    Log.v(TAG, "Unavailable SKU:" + (String) iterator.next());
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // The request id and user data are dereferenced before the status is checked, so they must
        // be present for every status.
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:

                final Receipt receipt = response.getReceipt();
                // The receipt is handled before analytics. A canceled receipt is revoked rather
                // than granted.
                amazonIapManager.handlePurchase(receipt, response.getUserData());
                String productType = String.valueOf(receipt.getProductType());

                // The event uses BaseActivity.sku, not receipt.getSku(). Any type other than
                // ENTITLED is logged as a subscription.
                if (!productType.equalsIgnoreCase("ENTITLED"))
                    GoogleAnalyaticHandler.subscriptionLogEvent(BaseActivity.sku);
                else {
                    GoogleAnalyaticHandler.purchaseLogEvent(BaseActivity.sku);
                }
                break;
            case ALREADY_PURCHASED:
                Log.i(TAG, "onPurchaseResponse: already purchased, you should verify the subscription purchase on your side and make sure the purchase was granted to customer");
                // The owned item goes through the same grant path, so it is recorded locally
                // again. If the receipt is null, handlePurchase shows its retry toast.
                amazonIapManager.handlePurchase(response.getReceipt(), response.getUserData());
                break;
            // An invalid SKU, a failure or an unsupported response changes no local state.
            case INVALID_SKU:
                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL: {
                for (Receipt purchaseReceipt : response.getReceipts()) {
                    String productType = String.valueOf(purchaseReceipt.getProductType());
                    // Receipts of any other product type are skipped.
                    if (productType.equalsIgnoreCase("SUBSCRIPTION") || productType.equalsIgnoreCase("ENTITLED")) {
                        // handle subscription and entitlement purchases

                        if (!TextUtils.isEmpty(PersistentManager.getRestorePurchaseFromScreenName())) {
                            // One event is logged per matching receipt, labelled with the screen
                            // name stored before the restore started.
                            GoogleAnalyaticHandler.logEventToGA("Purchases",
                                    "Restore Purchases - " +
                                            PersistentManager.getRestorePurchaseFromScreenName(),
                                    "");
                        }

                        // Canceled receipts in the list revoke the matching local purchase instead
                        // of granting it.
                        amazonIapManager.handlePurchase(purchaseReceipt, response.getUserData());
                    }
                }
                // This runs for any page with no receipts, including an empty later page when
                // paging.
                if (response.getReceipts().size() == 0) {
                    // Staging builds also issue a revoke for the fixed SKU shown.
                    if (AppConfig.IS_STAGING)
                        amazonIapManager.revokePurchase("ee");
                    // An endDate of 0 is replaced with the current time in milliseconds; for
                    // example {"endDate":0} becomes the millis from System.currentTimeMillis(). A
                    // missing key or bad JSON throws JSONException, which is only printed.
                    if (PersistentManager.getPurchaseEndDateData() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(PersistentManager.getPurchaseEndDateData());
                            if (jsonObject.getInt("endDate") == 0) {
                                jsonObject.put("endDate", System.currentTimeMillis());
                                PersistentManager.setPurchaseEndDateData(jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                // Passing false asks for updates after the last position rather than from the
                // start. The next page arrives in another call to this method.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                } else {
                    // The restore is marked done only after the last page has been handled.
                    amazonIapManager.showRestoreState();
                }
                break;
            }
            case FAILED:
                Log.d(TAG, "onProductDataResponse: failed request");
                break;
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: in not supported");
                break;
        }
    }


    /**
     * Builds a SubInfo from the receipt and BaseActivity.sku, then stores it as JSON in the
     * purchase end date preference off the main thread. The next empty updates response reads that
     * same preference.
     */
    private class StoreSingleSignOnData extends AsyncTask<Void, Void, Void> {
        Receipt receipt;

        StoreSingleSignOnData(Receipt receipt) {
            this.receipt = receipt;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SubInfo subInfo = new SubInfo();
            subInfo.setSku(BaseActivity.sku);
            // The receipt must have a purchase date; otherwise this throws on the background
            // thread.
            subInfo.setPurchaseTime(receipt.getPurchaseDate().getTime());
            subInfo.setReceiptId(receipt.getReceiptId());
            try {
                PersistentManager.setPurchaseEndDateData(JacksonHandler.createJson(subInfo));
            } catch (CoreException e) {
                // A serialization failure is only printed and nothing is stored.
                e.printStackTrace();
            }
            return null;
        }
    }
}
