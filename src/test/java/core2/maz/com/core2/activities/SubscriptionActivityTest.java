/*
 * Tests SubscriptionActivity as the paywall opens it: the plans it lists, buying, restoring, and
 * the receipt that reaches the server. window builds the activity from the paywall's extras for
 * img1 and idles; each test then taps its views and checks PurchaseHelper, PurchaseSynUtils,
 * MeteringManager or the server. Without PlayStore.bind no billing service resolves, so purchase
 * and restore do nothing; with it, the nested PlayStore is both the service the app binds and the
 * record of what the test sold. The Amazon test runs under AmazonApp, and the After method resets
 * the variant flag and the Amazon store's recorded purchases.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.callServer;
import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.android.vending.billing.IInAppBillingService;
import com.fasterxml.jackson.databind.JsonNode;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.usersync.PurchaseSynUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The subscription window (SubscriptionActivity with MembershipFragment) as the paywall
 * opens it, buying and restoring through Google Play (or the Amazon store of the Amazon variant),
 * and the receipt sent to the server. Play is absent unless a test binds its own store
 * (PlayStore), which sells only what the test lets it; Amazon's sells only what the test records.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Before
    public void loadFeed() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
    }

    /** The window as the paywall opens it for img1 (BaseClass.isMeteringConditionVerify). */
    private static ActivityController<SubscriptionActivity> window() {
        // Position 2, the row-click event type and the identifier img1 reproduce the paywall's
        // extras; the deep-link extra is present but empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)
                .putExtra(Constant.POSITION_KEY, 2).putExtra(Constant.EVENT_TYPE_KEY, Constant.ROW_CLICK_EVENT_TYPE)
                .putExtra(Constant.IDENTIFIER, "img1").putExtra(Constant.DEEP_LINK_CONTENT_URL_KEY, "");
        ActivityController<SubscriptionActivity> window = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup();
        // Idles so that work posted during setup has run before the caller reads the views.
        idle();
        return window;
    }

    private static String text(Activity activity, int id) {
        // trim drops only leading and trailing spaces; inner spacing, such as the double space in
        // the plan labels, still has to match exactly.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theWindowOffersTheFeedsSubscriptionsAndWithoutPlayNothingIsBoughtOrRestored() throws Exception {
        SubscriptionActivity activity = window().get();
        // The default (monthly) plan comes first, with its trial; then the yearly one.
        assertEquals("Monthly  Subscribe", text(activity, R.id.textViewSubsLeftLabel2));
        assertEquals("$ 4.99", text(activity, R.id.textViewSubsPrice2));
        assertEquals("1 Week Free Trial", text(activity, R.id.textViewSubsRightLabel2));
        assertEquals("Annual  Subscribe", text(activity, R.id.textViewSubsLeftLabel3));
        assertEquals("$ 39.99", text(activity, R.id.textViewSubsPrice3));
        // Only containers 2 and 3 are filled with plans, so container 4 stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutSubsContainer4).getVisibility());

        // With no billing service bound, the monthly tap sends no intent sender and restore stores
        // no records; the offers stay visible because nothing became active.
        activity.findViewById(R.id.textViewSubsPrice2).performClick();
        activity.findViewById(R.id.tvRestore).performClick();
        idle();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertNull(PurchaseSynUtils.getPurchasedStoredRecords());
        assertFalse(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutSubsContainer2).getVisibility());

        // Leaving the window without buying answers "cancelled".
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutTheLoginColoursAndLinksThePlansStayReadableAndTheLinksOpenNothing() throws Exception {
        LoginUiMetaData metaData = CachingManager.getLoginUiMetaData();
        // Nulling both makes the window fall back: labels must still get a non-transparent colour,
        // and the policy and terms links must start no activity.
        metaData.setUnifiedLoginColor(null);
        metaData.setUnifiedLoginUrls(null);
        SubscriptionActivity activity = window().get();
        assertNotEquals(Color.TRANSPARENT, ((TextView) activity.findViewById(R.id.textViewSubsLeftLabel2)).getCurrentTextColor());
        assertNotEquals(Color.TRANSPARENT, ((TextView) activity.findViewById(R.id.textViewMembershipOptions)).getCurrentTextColor());

        activity.findViewById(R.id.textViewMembershipPrivacyPolicy).performClick();
        activity.findViewById(R.id.textViewMembershipTermsOfUse).performClick();
        // null means neither tap started any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSubscriptionBoughtInTheWindowIsRecordedAndItsReceiptSent() throws Exception {
        // A signed-up user is needed because the receipt is posted under that user's id and read
        // back with that user's token.
        LoginResponseModel user = signUp("buyer" + System.nanoTime() + "@example.com");
        PlayStore store = PlayStore.bind();
        // One recorded view of a2 lets the test show that buying resets the view count to 0.
        MeteringManager.updateViewCount("a2", null);
        SubscriptionActivity activity = window().get();

        activity.findViewById(R.id.textViewSubsPrice2).performClick();
        idle();
        // PlayStore records the buy request as sku/type: the monthly product, asked for as a
        // subscription.
        assertEquals("core2app.monthly/subs", store.asked);
        // The buy intent is sent for a result with SUBSCRIPTION_CODE; nothing is owned until that
        // result arrives.
        assertEquals(Constant.SUBSCRIPTION_CODE, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());

        // The user pays in Play's screen (the test's own call), which answers the window.
        String purchase = store.sell("core2app.monthly", "subs");
        // The result extras use the keys a billing result carries, with the purchase JSON that
        // sell returned and a signature string.
        shadowOf(activity).callOnActivityResult(Constant.SUBSCRIPTION_CODE, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "sig"));
        idle();
        assertTrue(PurchaseHelper.getInstance().checkSubscriber());
        // Becoming a subscriber sets the view count back to 0.
        assertEquals(0, MeteringManager.getViewedCount());
        // The receipt reaches the server as a subscription (a "content" receipt would be refused).
        assertTrue(waitFor(() -> validPurchases(user).path("subscriptions").toString().contains("core2app.monthly")));
        // lastBody reads the last POST the server got on the receipts path, so this checks the
        // product type the app sent, not only what the server kept.
        assertEquals("subscription", AppTestSupport.server().lastBody("POST", "/user_sync/api/v1/app_users/" + user.getUser_id() + "/receipts").path("product_type").asText());
    }

    @Test
    public void restoreInTheWindowFindsWhatPlayHoldsWithItsPurchaseTime() throws Exception {
        PlayStore store = PlayStore.bind();
        SubscriptionActivity activity = window().get();
        // Sold after the window is built, so the window opens with nothing owned and only restore
        // can find these purchases.
        store.sell("core2app.issue1", "inapp");
        store.sell("core2app.yearly", "subs");

        activity.findViewById(R.id.tvRestore).performClick();
        idle();
        ArrayList<PurchaseBean> records = PurchaseSynUtils.getPurchasedStoredRecords();
        // Restore asks for both billing types; the in-app issue comes first, and its purchase time
        // is carried over from the purchase JSON.
        assertEquals(2, records.size());
        assertEquals("core2app.issue1", records.get(0).getSkuCode());
        assertTrue(records.get(0).isIap());
        assertEquals(PlayStore.PURCHASE_TIME, records.get(0).getPurchaseDateTime());
        assertEquals("core2app.yearly", records.get(1).getSkuCode());
        // The restored issue unlocks p1, and the yearly plan makes the user a subscriber.
        assertFalse(PurchaseHelper.getInstance().isLocked(AppFeedManager.getItem("p1")));
        assertTrue(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());

        // Back in the window the subscription is shown as active, without the offers.
        activity = window().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activeSubText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutSubsContainer2).getVisibility());
    }

    /** The app as its Amazon variant (AppConstants.isAmazon, the core2.amazon setting) starts it. */
    public static class AmazonApp extends MyApplication {
        @Override
        public void onCreate() {
            AppConstants.isAmazon = true;
            super.onCreate();
        }
    }

    /**
     * Runs after every test, not only the Amazon one, because the flag is static and recorded
     * Amazon purchases would otherwise carry into the next test.
     */
    @After
    public void defaultVariantAndAnEmptyAmazonStore() {
        AppConstants.isAmazon = false;
        PurchasingService.clearRecordedPurchases();
    }

    @Test
    @Config(application = AmazonApp.class)
    public void onAmazonRestoreBringsTheStoresPurchaseToTheServerAndTheWindowBuysNothing() throws Exception {
        LoginResponseModel user = signUp("amazon" + System.nanoTime() + "@example.com");
        SubscriptionActivity activity = window().get();
        // Before restore, p1 is locked because nothing is recorded in the Amazon store yet.
        assertTrue(PurchaseHelper.getInstance().isLocked(AppFeedManager.getItem("p1")));

        // The issue bought on another device (the test's own call), restored as at the app's start:
        // no purchase started in this run and no LocalBroadcastManager made yet.
        PurchasingService.recordPurchase("core2app.issue1", ProductType.ENTITLED);
        // mInstance is LocalBroadcastManager's static singleton; setting it to null means the next
        // getInstance builds a new one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        activity.findViewById(R.id.tvRestore).performClick();
        idle();
        assertFalse(PurchaseHelper.getInstance().isLocked(AppFeedManager.getItem("p1")));
        String receipts = "/user_sync/api/v1/app_users/" + user.getUser_id() + "/receipts";
        // The receipt is posted after the restore returns, so waitFor polls until a POST has
        // reached the user's receipts path.
        assertTrue(waitFor(() -> AppTestSupport.server().lastBody("POST", receipts) != null));
        assertEquals("core2app.issue1", AppTestSupport.server().lastBody("POST", receipts).path("product_id").asText());

        // Buying the subscription answers unpaid: nothing more opens.
        activity.findViewById(R.id.textViewSubsPrice2).performClick();
        idle();
        // Neither a subscription nor an unlocked a2 follows, so the subscription tap changed
        // nothing.
        assertFalse(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());
        assertTrue(PurchaseHelper.getInstance().isLocked(AppFeedManager.getItem("a2")));
    }

    /**
     * Posts the user's auth token to valid_purchases and returns the parsed answer; the JSON body
     * is built by string concatenation.
     */
    private static JsonNode validPurchases(LoginResponseModel user) {
        return callServer("/user_sync/api/v1/app_users/" + user.getUser_id() + "/valid_purchases",
                "{\"auth_token\":\"" + user.getAuth_token() + "\"}");
    }

    /**
     * The test's own Play billing service: it owns only what the test sold through it, and its buy
     * intent starts nothing by itself.
     */
    static final class PlayStore extends IInAppBillingService.Stub {
        /**
         * Fixed purchase time written into every purchase JSON, so restored records can be
         * compared with it.
         */
        static final long PURCHASE_TIME = 1714000000000L;
        /**
         * Purchase JSON strings sold so far, one list per billing type; getPurchases answers with
         * a copy of the list for the requested type.
         */
        final ArrayList<String> inapp = new ArrayList<>();
        final ArrayList<String> subs = new ArrayList<>();
        /**
         * sku/type of the last getBuyIntent call, null until one is made.
         */
        String asked;

        /** Binds this store where the app looks for Play billing, and sets billing up again. */
        static PlayStore bind() {
            PlayStore store = new PlayStore();
            // The intent matches the billing bind action and package, so the package manager
            // resolves it and bindService hands back this stub.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.android.vending";
            info.serviceInfo.name = "InAppBillingService";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "InAppBillingService"), store);
            // purchasesSetup runs again so PurchaseHelper binds to the store just registered; idle
            // lets the connection finish before the store is returned.
            PurchaseHelper.getInstance().purchasesSetup(RuntimeEnvironment.getApplication());
            idle();
            return store;
        }

        String sell(String sku, String type) {
            String data = "{\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":" + PURCHASE_TIME + ",\"purchaseToken\":\"token-" + sku + "\"}";
            ("subs".equals(type) ? subs : inapp).add(data);
            return data;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Recorded before answering, so a test can check what was asked for even though no buy
            // screen opens.
            asked = sku + "/" + type;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // The pending intent is immutable, a flag Android requires newer apps to choose when
            // creating one.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("play.buy"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>("subs".equals(type) ? subs : inapp));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return answer;
        }
    }
}
