/*
 * Checks PurchaseHelper.isLocked and related checks as purchases arrive through the Amazon
 * PurchasingService, with an AmazonListner wrapping an AmazonIapManager registered as the
 * listener. The test records the lock state for a fresh user. It then records a single-issue
 * purchase and requests updates, and after that records a subscription and requests updates again.
 * After each request, idle lets the listener's callbacks run before the assertions. emptyTheStore
 * clears the recorded purchases and unregisters the listener after every test.
 */
package core2.maz.com.core2.purchases;

import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.amazon.AmazonIapManager;
import core2.maz.com.core2.purchases.amazon.AmazonListner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PurchaseHelper.isLocked for a fresh user and after purchases bought through the
 * Amazon store (listener registered as PurchaseHelper.purchasesSetup does on Amazon builds).
 * The feed is duration based (not all-access): locked a2 (2024-05-01), a3 (2024-04-28), p1
 * (2024-04-01, sold alone as core2app.issue1).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {

    @After
    public void emptyTheStore() {
        PurchasingService.clearRecordedPurchases();
        PurchasingService.registerListener(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void lockRulesBeforeAndAfterAmazonPurchases() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // Starts with no recorded purchases, whatever ran before in this process.
        PurchasingService.clearRecordedPurchases();
        AmazonIapManager amazon = new AmazonIapManager(RuntimeEnvironment.getApplication());
        PurchasingService.registerListener(RuntimeEnvironment.getApplication(), new AmazonListner(amazon));
        PurchaseHelper helper = PurchaseHelper.getInstance();
        Menu a2 = AppFeedManager.getItem("a2");
        Menu a3 = AppFeedManager.getItem("a3");
        Menu p1 = AppFeedManager.getItem("p1");
        // Built locally and never added to the feed, with a cover date later than every feed item.
        Menu nextIssue = issue("next", false);
        Menu special = issue("special", true);

        // A fresh user: what the feed locks stays locked; the rest (and no menu) is open.
        assertTrue(helper.isLocked(a2) && helper.isLocked(a3) && helper.isLocked(p1) && helper.isLocked(nextIssue));
        assertFalse(helper.isLocked(AppFeedManager.getItem("a4")));
        // A null menu counts as unlocked.
        assertFalse(helper.isLocked(null));

        // The issue bought alone opens; its CTA still offers it (forDisplayCta).
        PurchasingService.recordPurchase("core2app.issue1", ProductType.ENTITLED);
        // Purchases reach the helper only through the registered listener, so idle must run before
        // the lock checks.
        PurchasingService.getPurchaseUpdates(true);
        idle();
        assertFalse(helper.isLocked(p1));
        // isLocked reports p1 as open, while isLockedCheckedForDisplayCta with true still reports
        // it locked.
        assertTrue(helper.isLockedCheckedForDisplayCta(p1, true));
        assertTrue(helper.isLocked(a2));
        // A single-issue purchase does not count as a subscription.
        assertFalse(helper.isAnySubcriptionPurchasedByUser());

        // A subscription restored (no purchase started in this run) opens what is published from
        // its start and the nearest issue before it (the feed's newest locked one), not older ones
        // (a3); special ones stay shut.
        PurchasingService.recordPurchase("core2app.monthly", ProductType.SUBSCRIPTION);
        PurchasingService.getPurchaseUpdates(false);
        idle();
        assertTrue(helper.isAnySubcriptionPurchasedByUser());
        Menu newest = a2;
        // Picks the newest locked, non-special item by cover date, starting from a2; for the
        // feed's yyyy-MM-dd dates, text order is the same as date order.
        for (Menu menu : AppFeedManager.myMap.values()) {
            if (menu.isLocked() && !menu.isSpecial() && menu.getCoverDate() != null && menu.getCoverDate().compareTo(newest.getCoverDate()) > 0) {
                newest = menu;
            }
        }
        String nearest = newest.getIdentifier();
        // The nearest-issue list is filled after the update has been handled, so waitFor polls for
        // it before the lock checks.
        assertTrue(waitFor(() -> PersistentManager.getNearestUnlockFeedIdentifiers().contains(nearest)));
        assertFalse(helper.isLocked(newest));
        assertTrue(helper.isLocked(a3));
        // The later-dated nextIssue opens, while special stays locked even though its date is just
        // as late.
        assertFalse(helper.isLocked(nextIssue));
        assertTrue(helper.isLocked(special));
    }

    /** A locked issue of a later date, as a new feed would bring it. */
    private static Menu issue(String identifier, boolean special) {
        Menu menu = new Menu();
        menu.setIdentifier(identifier);
        menu.setLocked(true);
        menu.setSpecial(special);
        // A date far beyond any feed item places the issue after the subscription start.
        menu.setCoverDate("2099-01-01");
        return menu;
    }
}
