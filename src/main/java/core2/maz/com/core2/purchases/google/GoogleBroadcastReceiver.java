/*
 * Holds one listener, fixed at construction, and forwards every broadcast to it without looking at
 * the intent's contents. It receives nothing until it is registered for ACTION.
 */
package core2.maz.com.core2.purchases.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's "purchases updated" broadcast (sent when a purchase changes outside the
 * app, e.g. a promo code redeemed in the store) and tells its listener, which should then query
 * the purchases again.
 */
public class GoogleBroadcastReceiver extends BroadcastReceiver {

    /** The broadcast action to register this receiver for. */
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * Told when the purchases may have changed.
     */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public GoogleBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed, and broadcasts are then dropped.
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
