/*
 * Every public method builds an event name and a comma-separated attribute string and hands them
 * to log, which alone checks the flag; nothing is sent anywhere. The menu-based events do nothing
 * for a null menu. Login, sign-up and purchase still log null arguments, as the text null.
 */
package core2.maz.com.core2.utills;

import android.util.Log;

import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.model.Menu;

/**
 * Content, share, log-in, sign-up and purchase events in the shape of the Answers analytics API.
 * No analytics SDK is linked, so each event is written to the log (tag "Answers"), and only
 * while Constant.IS_FABRIC_ANSWER_ALLOWED is on.
 */
public class AnswersWrapper {

    private static final String TAG = "Answers";

    /**
     * contentType is one of Constant.ANSWER_* ("ArticleOpen", "PDFOpen", "ImageOpen", "VideoOpen").
     */
    public static void logContentViewEvent(Menu menu, String contentType) {
        if (menu != null) {
            log("ContentView", "type=" + contentType + ", id=" + menu.getIdentifier()
                    + ", name=" + Utils.getTitleForAnalytics(menu));
        }
    }

    public static void logShareEvent(Menu menu) {
        if (menu != null) {
            log("Share", "id=" + menu.getIdentifier() + ", name=" + Utils.getTitleForAnalytics(menu));
        }
    }

    /**
     * A clipping (cropped image) shared from an article.
     */
    public static void logClipShareEvent(Menu menu) {
        if (menu != null) {
            // Uses the same Share event name as logShareEvent, so only the method=Clipping
            // attribute tells the two apart.
            log("Share", "method=Clipping, id=" + menu.getIdentifier() + ", name=" + Utils.getTitleForAnalytics(menu));
        }
    }

    public static void logLoginEvent(String method) {
        log("Login", "method=" + method);
    }

    public static void logSignUpEvent(String method) {
        log("SignUp", "method=" + method);
    }

    /**
     * isIap is true for a single-item purchase and false for a subscription.
     */
    public static void logPurchaseEvent(String sku, boolean fromSubscriptionWindow, boolean isIap) {
        // For example, sku "s1" bought from the subscription window as a subscription logs
        // "Purchase: sku=s1, type=Subscription, fromSubscriptionWindow=true".
        log("Purchase", "sku=" + sku + ", type=" + (isIap ? "IAP" : "Subscription")
                + ", fromSubscriptionWindow=" + fromSubscriptionWindow);
    }

    private static void log(String event, String attributes) {
        // The flag is checked here rather than in the callers, so the attribute string is already
        // built even when the flag is off.
        if (Constant.IS_FABRIC_ANSWER_ALLOWED) {
            Log.i(TAG, event + ": " + attributes);
        }
    }
}
