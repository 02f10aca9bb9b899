/*
 * Decides on each init call whether to show the rate prompt, using only the state kept in
 * AppRatePreference, and writes the user's answer back there. init checks the done flag, counts
 * the moment, then measures the wait from the later of first use and the last "Later" tap. Each of
 * the dialog's three buttons stores either done or a fresh reminder start, and that is what the
 * next init call reads.
 */
package core2.maz.com.core2.apprate;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The rate-us prompt. Each init() is one moment to ask (a content screen was closed). The prompt
 * shows when the user has not rated or declined yet, and either just bought a subscription or
 * has had MIN_EVENTS moments at least MIN_DAYS days after first use (or after "Later"). "Rate
 * now" opens the app's store page (Amazon or Google Play).
 */
public class AppRate {

    private static final int MIN_EVENTS = 5;
    private static final long MIN_DAYS = 3;
    /**
     * Milliseconds in one day, so with MIN_DAYS at 3 the wait is 259,200,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // Returning here, before the count is incremented, means a finishing screen or a finished
        // prompt does not add a moment.
        if (AppRatePreference.isDone() || activity.isFinishing()) {
            return;
        }
        // The count is raised before the check, so the fifth call is the first that can reach
        // MIN_EVENTS.
        int events = AppRatePreference.incrementEventCount();
        // Taking the later time makes "Later" restart the day wait. The first-use time is stored
        // by its getter on the first call.
        long since = Math.max(AppRatePreference.getFirstUseTime(), AppRatePreference.getRemindTime());
        // E.g. first use on day 0, no reminder, and the fifth call on day 3: 5 >= 5 and 3 days >=
        // 3 days, so the prompt shows. The same call on day 2 would not show it.
        boolean dueByUse = events >= MIN_EVENTS && System.currentTimeMillis() - since >= MIN_DAYS * DAY_MILLIS;
        if (AppRatePreference.isSubscriptionPurchase() || dueByUse) {
            showDialog();
        }
    }

    private void showDialog() {
        String appName = activity.getString(R.string.kAppName);
        // The dialog cannot be cancelled, so it closes only through a button, and each button
        // stores a choice.
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", would you take a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRatePreference.setDone();
                        AppUtils.openIntentForURL(activity, getStoreUrl());
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRatePreference.setRemindLater();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRatePreference.setDone();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The store page for this package: the Amazon Appstore when AppConstants.isAmazon is set,
     * otherwise Google Play.
     */
    private String getStoreUrl() {
        return AppConstants.isAmazon
                ? "https://www.amazon.com/gp/mas/dl/android?p=" + activity.getPackageName()
                : "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
