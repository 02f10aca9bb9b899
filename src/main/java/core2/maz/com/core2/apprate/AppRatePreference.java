/*
 * Reads and writes the rate prompt's state in one private SharedPreferences file, which is fetched
 * again from the application context on every call. That means MyApplication must already have
 * been created. Writes use apply, which updates memory at once and saves to disk in the
 * background. setRemindLater resets the event count and the subscription flag together with the
 * new reminder time, so the prompt then waits for fresh moments.
 */
package core2.maz.com.core2.apprate;

import android.content.Context;
import android.content.SharedPreferences;

import core2.maz.com.core2.application.MyApplication;

/**
 * The rate-us prompt's counters, in the "AppRate" SharedPreferences: how often the prompt's
 * moment came (a content screen was closed), when the app was first used, when the user asked to
 * be reminded, whether they rated or declined, and whether they bought a subscription.
 */
public class AppRatePreference {

    private static final String PREFERENCE_FILE = "AppRate";
    private static final String KEY_EVENT_COUNT = "eventCount";
    private static final String KEY_FIRST_USE_TIME = "firstUseTime";
    private static final String KEY_REMIND_TIME = "remindTime";
    private static final String KEY_DONE = "done";
    private static final String KEY_SUBSCRIPTION_PURCHASE = "subscriptionPurchase";

    /**
     * Goes through MyApplication.getAppContext, so this throws if it runs before
     * MyApplication.onCreate.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Set after a subscription purchase: a new subscriber is asked at the next moment.
     */
    public static void setIsSubscriptionPurchase(boolean isSubscriptionPurchase) {
        preferences().edit().putBoolean(KEY_SUBSCRIPTION_PURCHASE, isSubscriptionPurchase).apply();
    }

    public static boolean isSubscriptionPurchase() {
        return preferences().getBoolean(KEY_SUBSCRIPTION_PURCHASE, false);
    }

    /**
     * Counts one more moment and returns the new count.
     */
    public static int incrementEventCount() {
        // A missing key reads as 0, so the first call returns 1.
        int count = preferences().getInt(KEY_EVENT_COUNT, 0) + 1;
        preferences().edit().putInt(KEY_EVENT_COUNT, count).apply();
        return count;
    }

    /**
     * The first time the counters were read (kept from then on), in epoch milliseconds.
     */
    public static long getFirstUseTime() {
        long time = preferences().getLong(KEY_FIRST_USE_TIME, 0);
        // 0 also means "not set": the first read stores the current time, and later reads return
        // that stored time.
        if (time == 0) {
            time = System.currentTimeMillis();
            preferences().edit().putLong(KEY_FIRST_USE_TIME, time).apply();
        }
        return time;
    }

    public static long getRemindTime() {
        // Returns 0 when "Later" was never chosen, so AppRate's max() falls back to the first-use
        // time.
        return preferences().getLong(KEY_REMIND_TIME, 0);
    }

    /**
     * "Later": the count starts again from now.
     */
    public static void setRemindLater() {
        // Clearing the subscription flag here stops a purchase from bringing the prompt back at
        // the very next moment after "Later".
        preferences().edit().putLong(KEY_REMIND_TIME, System.currentTimeMillis()).putInt(KEY_EVENT_COUNT, 0)
                .putBoolean(KEY_SUBSCRIPTION_PURCHASE, false).apply();
    }

    /**
     * The user rated the app or declined: the prompt never shows again.
     */
    public static void setDone() {
        // No method here clears this key. Once it is set, AppRate.init returns at once.
        preferences().edit().putBoolean(KEY_DONE, true).apply();
    }

    public static boolean isDone() {
        return preferences().getBoolean(KEY_DONE, false);
    }
}
