/*
 * Exercises the rate-us prompt that MainActivity shows in answer to a broadcast sent when a
 * content screen closes. contentScreenClosed() sends that broadcast and returns the prompt only if
 * a new dialog appeared. daysPassSince() moves a time stored under the AppRate preferences back by
 * whole days. Together they walk the prompt's rules: a count of closed screens plus a waiting time
 * since first use or since "remind later", and no more prompts after "rate now".
 */
package core2.maz.com.core2.apprate;

import static core2.maz.com.core2.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rate-us prompt, asked for by MainActivity each time a content screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

    /**
     * One day in milliseconds; a long so that days * DAY does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** A viewer closes (its broadcast); returns the prompt if one is showing after it. */
    private AlertDialog contentScreenClosed() {
        // Counting dialogs shown before the broadcast keeps an earlier prompt from being taken as
        // a new one.
        int shown = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(Constant.RATE_US_DIALOG_BROADCAST_EVENT));
        idle();
        return ShadowDialog.getShownDialogs().size() > shown ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private void daysPassSince(String key, int days) {
        // Moving the stored time back is how days pass here; commit() writes before the next
        // broadcast reads it.
        main.getSharedPreferences("AppRate", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() - days * DAY).commit();
    }

    @Test
    public void asksAfterFiveClosedScreensOnceThreeDaysHavePassedAndLaterStartsOver() {
        // Five closes within the first three days show nothing; the sixth, once three days have
        // passed, shows the prompt.
        for (int i = 0; i < 5; i++) {
            assertEquals(null, contentScreenClosed());
        }
        daysPassSince("firstUseTime", 3);
        AlertDialog prompt = contentScreenClosed();
        assertTrue(prompt.isShowing());

        // The neutral button starts the wait over: five more closes show nothing until remindTime
        // is three days old.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(null, contentScreenClosed());
        }
        daysPassSince("remindTime", 3);
        assertTrue(contentScreenClosed().isShowing());
    }

    @Test
    public void aNewSubscriberIsAskedAtOnceAndRateNowOpensTheStoreForGood() {
        // The store page is registered with a package that answers it, so the positive button
        // finds an app to open.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // A new subscription skips both the count and the wait: the first closed screen brings the
        // prompt.
        AppRatePreference.setIsSubscriptionPurchase(true);

        contentScreenClosed().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
        // After "rate now" even 30 days and six closes show no prompt again.
        daysPassSince("firstUseTime", 30);
        for (int i = 0; i < 6; i++) {
            assertEquals(null, contentScreenClosed());
        }
    }
}
