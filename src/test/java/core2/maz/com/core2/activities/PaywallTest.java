/*
 * Tests the paywall through real taps on the News tab, which homeWithNewsLocked locks after the
 * home screen is built. tap() clicks a row and returns the intent it started; open() then starts
 * that viewer the way Android would, because a view is counted when the viewer opens, not when the
 * row is tapped. The checks then read the local meter in MeteringManager, the server's copy
 * through meters(), or the CTA bar's text through row(). The lock, the metering settings and the
 * meter are static state shared across tests, so reloadFeed puts the feed back after each one.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.callServer;
import static core2.maz.com.core2.AppTestSupport.home;
import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.rows;
import static core2.maz.com.core2.AppTestSupport.shownLevel;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MenuAccess;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.usersync.PurchaseSynUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The paywall on the home screen's real row taps: metering (the feed's 3 free views, the
 * registration wall after 2, the paywall once they are used, the meter kept on the server) and,
 * in a feed without metering, the CTA bar with the timed-access countdown. The publisher locks
 * the News section (a1, a2 and img1) in each test.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /** Puts back the feed the test changed (the lock, the metering) for later tests. */
    @After
    public void reloadFeed() throws Exception {
        // Reloading drops the News lock and any metering or access changes a test made to the feed
        // objects.
        AppFeedManager.refreshFeed(false);
    }

    private static MainActivity homeWithNewsLocked() throws Exception {
        MainActivity main = home(null);
        // The lock is set on the feed item after the rows are shown; a tap reads it when it
        // happens.
        AppFeedManager.getItem("news").setLocked(true);
        return main;
    }

    /** Taps News row i and returns what the tap started (null: nothing). */
    private static Intent tap(MainActivity main, int row) {
        rows(shownLevel(main, 0).getView()).findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        // Null means the tap started no activity, for example when it only showed a dialog.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the viewer the tap started, as Android would; it counts the view. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent viewer, String identifier) throws Exception {
        // The intent must carry the expected item under MENU_KEY before the viewer is built from
        // it.
        assertEquals(identifier, ((Menu) viewer.getSerializableExtra(Constant.MENU_KEY)).getIdentifier());
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(viewer.getComponent().getClassName()), viewer).setup();
        idle();
        return controller;
    }

    @Test
    public void lockedRowsCountAViewEachUntilTheRegistrationWall() throws Exception {
        MainActivity main = homeWithNewsLocked();
        open(tap(main, 0), "a1");
        open(tap(main, 1), "a2");
        // A set is compared so the order in which the meter lists its identifiers does not matter.
        assertEquals(new HashSet<>(Arrays.asList("a1", "a2")), new HashSet<>(MeteringManager.getViewedIdentifierList()));

        // registerAfter (2) is reached: a new locked item asks for an account and opens nothing.
        Intent wall = tap(main, 2);
        assertEquals(LoginActivity.class.getName(), wall.getComponent().getClassName());
        assertTrue(wall.getBooleanExtra("isRegistrationWall", false));
        assertEquals("img1", wall.getStringExtra("identifier"));
        // The registration wall is the only intent started; the item's viewer is not opened behind
        // it.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The refused img1 is not counted.
        assertEquals(2, MeteringManager.getViewedCount());

        // An item read in this period opens again without counting.
        open(tap(main, 0), "a1");
        // a1 is already in this period's list, so the count stays at 2 instead of rising to 3.
        assertEquals(2, MeteringManager.getViewedCount());
    }

    @Test
    public void aSignedInReadersMeterIsKeptOnTheServerAndThePaywallFollowsIt() throws Exception {
        MainActivity main = homeWithNewsLocked();
        // A fresh address on every run gives a new account, so no earlier run's meter is on the
        // server.
        LoginResponseModel user = signUp("meter" + System.nanoTime() + "@example.com");
        open(tap(main, 0), "a1");
        // The view reaches the server in the background, so the test polls until the server's list
        // is exactly ["a1"].
        assertTrue(waitFor(() -> "[\"a1\"]".equals(meters(user, null).path("views").toString())));

        // The reader used the other free views on another device; the next sync brings them here.
        meters(user, "{\"type\":\"app_views\",\"meterStartDate\":\"" + meters(user, null).path("meterStartDate").asText()
                + "\",\"views\":[\"a1\",\"a2\",\"v2\"]}");
        MeterSynUtils.callRequestForGetMeterSyn();
        // The sync runs in the background; the local count must reach 3, with a2 and v2 added from
        // the server.
        assertTrue(waitFor(() -> MeteringManager.getViewedCount() == 3));

        // The free views are used: a new locked item opens the paywall (for its result) ...
        Intent paywall = tap(main, 2);
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("img1", paywall.getStringExtra(Constant.IDENTIFIER));
        // The paywall is started for a result with the metering request code, so the home screen
        // gets its outcome back.
        assertEquals(Constant.REQUEST_CODE_IN_CASE_OF_METERING_SUBCRIPTION_ACTIVITY, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Opening the paywall does not count as a view.
        assertEquals(3, MeteringManager.getViewedCount());
        // ... while an item read on the other device still opens.
        open(tap(main, 1), "a2");
    }

    @Test
    public void withoutMeteringTheCtaBarCountsDownTheTimedAccessThenTheSectionStaysShut() throws Exception {
        MainActivity main = homeWithNewsLocked();
        // With metering removed, a locked item's viewer shows the CTA bar instead of the metering
        // walls.
        CachingManager.getAppFeed().getCtaModel().setMetering(null);
        MenuAccess access = new MenuAccess();
        access.setTimed(2);
        // The new access is timed for 2 and keeps a2's in-app purchase, so the bar offers both the
        // countdown and the purchase.
        access.setIap(AppFeedManager.getItem("a2").getMenuAccess().getIap());
        Menu news = AppFeedManager.getItem("news");
        news.setMenuAccess(access);

        // a2 belongs to the locked News section and opens under its timed access.
        ActivityController<Activity> reader = open(tap(main, 1), "a2");
        View bar = reader.get().findViewById(R.id.cta);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The feed's texts are split on "^" around each slot.
        assertTrue(row(bar, R.id.tv_time_view_left, R.id.tv_time_view_price_text, R.id.tv_time_view_right)
                .matches("You have\\|00 : 0[12]\\|free articles left"));
        assertEquals("Buy this item for|$0.99|", row(bar, R.id.tv_iap_left, R.id.tv_iap_price_text, R.id.tv_iap_right));
        assertEquals("or subscribe|Subscribe|", row(bar, R.id.tv_subscriptionFirst_left, R.id.tv_subscriptionFirst_price_text, R.id.tv_subscriptionFirst_right));
        // Opening the section stores its timed access of 2 as "2000" under the section's
        // identifier.
        assertEquals("2000", PersistentManager.getFeedUnLockedTime("news"));

        // Buying the item or the subscription: Play has nothing to sell here, so nothing is bought.
        bar.findViewById(R.id.tv_iap_price_text).performClick();
        bar.findViewById(R.id.tv_subscriptionFirst_price_text).performClick();
        idle();
        // No purchase record is stored and the section stays locked after both offers are tapped.
        assertNull(PurchaseSynUtils.getPurchasedStoredRecords());
        assertTrue(PurchaseHelper.getInstance().isLocked(news));

        // The access runs out while reading: the section is marked expired and the reader closes.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Constant.EXPIRED, PersistentManager.getFeedUnLockedTime("news"));
        assertTrue(reader.get().isFinishing());

        // Expired: its rows no longer open, they say the feed is locked.
        assertNull(tap(main, 0));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.feed_locked_msg), message.getText().toString());
    }

    /**
     * Joins a bar row's left text, slot and right text with "|", giving a hidden view as an empty
     * string, so a row with no right text reads "Buy this item for|$0.99|".
     */
    private static String row(View bar, int left, int slot, int right) {
        String[] texts = new String[3];
        int[] ids = {left, slot, right};
        for (int i = 0; i < ids.length; i++) {
            TextView view = bar.findViewById(ids[i]);
            texts[i] = view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
        }
        return String.join("|", texts);
    }

    /** The user's meter on the server, after storing body as it when body is not null. */
    private static JsonNode meters(LoginResponseModel user, String body) {
        // The meter lives under the user's id on the sync service of the local server.
        String path = "/user_sync/api/v1/app_users/" + user.getUser_id() + "/meters";
        if (body != null) {
            // The body is sent wrapped with the user's auth token, and it replaces the stored
            // meter.
            callServer(path, "{\"auth_token\":\"" + user.getAuth_token() + "\",\"meters\":" + body + "}");
        }
        // A second call always reads the meter back with the token in the query, so the result
        // shows what the server now holds.
        return callServer(path + "?auth_token=" + user.getAuth_token(), null).path("meters");
    }
}
