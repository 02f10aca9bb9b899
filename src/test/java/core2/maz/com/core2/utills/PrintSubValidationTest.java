/*
 * Checks that PrintSubValidation posts the stored print credentials to the local print-subscriber
 * service and applies the answer on the device. An active account gets the server's end date and
 * all-access. A lapsed account gets an expiry toast, a past end date and loses access. A second
 * test starts the same check from the home screen by storing today as the validation date. A third
 * points core2.server at a server that always answers 500 and counts the posts
 * SubscriberUpdateAsyncTask makes.
 */
package core2.maz.com.core2.utills;

import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.PurchaseSynUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * PrintSubValidation re-checks the stored print subscription with the publisher's
 * print-subscriber status service (local server), when the home screen finds it due, and updates
 * or ends it on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintSubValidationTest {

    /**
     * The stored shape of print credentials; account and zip choose which subscriber the local
     * service answers for.
     */
    private static String credentials(String account, String zip) {
        return "{\"subscriberdata\":{\"account\":\"" + account + "\",\"zipCode\":\"" + zip + "\",\"logintype\":\"1\"},"
                + "\"combo\":true,\"publisherid\":\"core2app\"}";
    }

    /**
     * Returns the expiry of the first print purchase record, or -1 when there is none, so waitFor
     * can test for an exact date.
     */
    private static long printEnd() {
        for (PurchaseBean bean : PurchaseSynUtils.getPurchasedStoredRecords()) {
            if ("print".equals(bean.getProvider())) {
                return bean.getExpiracyDateTime();
            }
        }
        return -1;
    }

    @Test
    public void recheckTakesTheServersDatesAndReportsAnEndedSubscription() throws Exception {
        AppTestSupport.addPrintSubscribers();
        AppFeedManager.refreshFeed(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored as PrintSubActivity stores it, with an end date the publisher has since moved.
        String active = credentials("100200", "10001");
        // Stored with a 2030 end; the server's answer moves it to 2099, which is what the wait
        // below detects.
        PurchaseHelper.getInstance().insertPrintSubscription(active, "01/01/2024", "12/31/2030");
        new PrintSubValidation(active, activity).execute();
        long newEnd = DateUtils.getDateConversionToLong("12/31/2099", "MM/dd/yyyy");
        assertTrue(waitFor(() -> printEnd() == newEnd));
        assertTrue(PurchaseSynUtils.isPrintSubActive());
        assertTrue(PersistentManager.getPrintSubAllAccessValue());

        String lapsed = credentials("100300", "94105");
        new PrintSubValidation(lapsed, activity).execute();
        // The lapsed account's answer arrives in the background, so the toast is awaited before
        // the records are checked.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Your subscription has expired.", ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtils.getDateConversionToLong("12/31/2020", "MM/dd/yyyy"), printEnd());
        assertFalse(PurchaseSynUtils.isPrintSubActive());
        assertFalse(PersistentManager.getPrintSubAllAccessValue());
        // The lapsed credentials stay stored; only access and the end date change.
        assertEquals(lapsed, PersistentManager.getPrintSubUserInfo());
    }

    @Test
    public void theHomeScreenRechecksADueSubscriberAndEndsAccessTheServerNoLongerGives() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // Stored as PrintSubActivity stores it, for a subscriber the publisher no longer has; due today.
        PurchaseHelper.getInstance().insertPrintSubscription(credentials("100900", "10001"), "01/01/2024", "12/31/2030");
        PersistentManager.setPrintSubAllAccessValue(true);
        // Storing today's date as the validation date makes the check due, which is what lets
        // opening the home screen start it.
        AppUtils.storeDateForPrintSubValidation(RuntimeEnvironment.getApplication(), AppUtils.getCurrentDate());
        assertTrue(PurchaseSynUtils.isPrintSubActive());

        AppTestSupport.home(null);
        assertTrue(waitFor(() -> !PurchaseSynUtils.isPrintSubActive()));
        assertFalse(PersistentManager.getPrintSubAllAccessValue());
    }

    @Test
    public void aSubscriberUpdateTheServerRefusesIsPostedOnceMore() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system choose a free loopback port, read back on the next lines.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            posts.incrementAndGet();
            // Every request is answered 500 with no body, and each one is counted.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        refusing.start();
        System.setProperty("core2.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            new SubscriberUpdateAsyncTask("{\"publisherid\":\"core2app\"}").execute();
            // At least two posts arrive. The second waitFor then has to return false, so no third
            // post comes and the task retries exactly once.
            assertTrue(waitFor(() -> posts.get() >= 2));
            assertFalse(waitFor(() -> posts.get() > 2));
        } finally {
            // In finally, so the refusing server stops even when an assertion fails.
            refusing.stop(0);
            AppTestSupport.serverUnreachable(false);
        }
    }
}
