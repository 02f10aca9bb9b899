// Stand-in for the Amazon Appstore IAP SDK's com.amazon.device.iap.PurchasingService (SDK not served by any reachable registry).
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Amazon Appstore purchasing API, answered by a store that sells nothing: the user owns no purchase, a purchase
 * attempt fails (FAILED, as a cancelled one does), and restoring finds nothing. Answers reach the registered listener
 * on the main looper. Only a test's own call to {@link #recordPurchase} puts a purchase in the store; restoring then
 * finds it, and buying it again answers ALREADY_PURCHASED (with no receipt, as the store does).
 */
public final class PurchasingService {

    /** The store's user on this device. */
    private static final UserData USER_DATA = new UserData(UUID.randomUUID().toString());

    private static PurchasingListener listener;
    /** Purchases the user owns, by SKU. Filled only by {@link #recordPurchase}. */
    private static final Map<String, Receipt> purchases = new LinkedHashMap<>();
    /** Receipts the app has reported on, by receipt id. */
    private static final Map<String, FulfillmentResult> fulfillments = new HashMap<>();
    /** How many owned purchases the last purchase-updates answer covered; the next page starts there. */
    private static int updatesOffset;

    private PurchasingService() {
    }

    /** Sets the listener that hears every answer. */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        // The context is ignored in this stub, which only stores the listener; the Amazon SDK uses
        // it to connect to the Appstore.
        listener = purchasingListener;
    }

    /** Starts buying sku. The store sells nothing, so the answer is FAILED, or ALREADY_PURCHASED for an owned SKU. */
    public static RequestId purchase(String sku) {
        RequestId requestId = new RequestId();
        Receipt owned = purchases.get(sku);
        // No purchase dialog is shown and SUCCESSFUL never comes, unlike the Amazon SDK, where the
        // user can complete a purchase; an owned, uncancelled, non-consumable SKU gives
        // ALREADY_PURCHASED, anything else FAILED.
        PurchaseResponse.RequestStatus status = owned != null && !owned.isCanceled()
                && owned.getProductType() != ProductType.CONSUMABLE
                ? PurchaseResponse.RequestStatus.ALREADY_PURCHASED : PurchaseResponse.RequestStatus.FAILED;
        final PurchaseResponse response = new PurchaseResponse(requestId, USER_DATA, null, status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchaseResponse(response);
                }
            }
        });
        return requestId;
    }

    /**
     * Asks for the user's purchases: from the first with reset true, else those not yet answered. All of them
     * come in one page (hasMore false).
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId requestId = new RequestId();
        List<Receipt> owned = new ArrayList<>(purchases.values());
        int from = reset ? 0 : Math.min(updatesOffset, owned.size());
        updatesOffset = owned.size();
        // hasMore is always false here, so one answer holds every owned purchase; the Amazon SDK
        // can split them over pages.
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(USER_DATA,
                new ArrayList<>(owned.subList(from, owned.size())), PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchaseUpdatesResponse(response);
                }
            }
        });
        return requestId;
    }

    /** Tells the store whether the purchase with receiptId was granted. No answer follows. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        // The result is only stored in this stub; nothing reads it back.
        fulfillments.put(receiptId, fulfillmentResult);
    }

    /**
     * For tests only: the store's user now owns sku (bought now), and later purchase updates report it.
     *
     * @return the purchase's receipt
     */
    public static Receipt recordPurchase(String sku, ProductType productType) {
        Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, productType, new Date(), null);
        purchases.put(sku, receipt);
        return receipt;
    }

    /** For tests only: forgets every recorded purchase and fulfilment. */
    public static void clearRecordedPurchases() {
        purchases.clear();
        fulfillments.clear();
        updatesOffset = 0;
    }
}
