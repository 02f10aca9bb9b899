/*
 * Links print log-in credentials kept in PersistentManager to a signed-up user through
 * PurchaseSynUtils, then checks what unlocks. Credentials the print system does not know still
 * make a POST to the user's valid_purchases, but p1 stays locked. The subscriber's real password
 * makes the server report a print purchase record and sets the all-access flag. That opens p1 but
 * not a special item, and the stored credentials are cleared afterwards.
 */
package core2.maz.com.core2.usersync;

import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.PurchaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Print credentials kept from a print log-in are linked to the signed-in user on the
 * server, and the print subscription the server then reports unlocks content.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSynUtilsTest {

    /**
     * Template for the stored credentials; %s is the password, so the same user can be tried first
     * with a wrong one and then with the right one.
     */
    private static final String CREDENTIALS = "{\"subscriberdata\":{\"logintype\":\"5\",\"user\":\"areader\",\"password\":\"%s\"}}";

    @Test
    public void linkedPrintCredentialsBringTheServersPrintSubscription() throws Exception {
        AppTestSupport.addPrintSubscribers();
        AppFeedManager.refreshFeed(false);
        LoginResponseModel user = signUp("print" + System.nanoTime() + "@example.com");
        String validPurchases = "/user_sync/api/v1/app_users/" + user.getUser_id() + "/valid_purchases";
        Menu p1 = AppFeedManager.getItem("p1");
        // A locked special menu built here, not taken from the feed, shows that all-access print
        // does not open special items.
        Menu special = new Menu();
        special.setIdentifier("special");
        special.setLocked(true);
        special.setSpecial(true);

        // Credentials the print system does not know link nothing.
        PersistentManager.setPrintSubUserInfo(String.format(CREDENTIALS, "wrong"));
        PurchaseSynUtils.linkPrintSubToLoginAppUserRequest();
        // The test waits for the posted body rather than a lock change, because a refused link
        // leaves nothing else to wait for.
        assertTrue(waitFor(() -> AppTestSupport.server().lastBody("POST", validPurchases) != null));
        assertTrue(PurchaseHelper.getInstance().isLocked(p1));

        // The subscriber's own (all-access, until 2099): linked, the server reports the print
        // subscription and the content opens, except special items.
        PersistentManager.setPrintSubUserInfo(String.format(CREDENTIALS, "printpass"));
        PurchaseSynUtils.linkPrintSubToLoginAppUserRequest();
        assertTrue(waitFor(() -> PurchaseSynUtils.isPrintSubActive()));
        assertEquals("print", PurchaseSynUtils.getPurchasedStoredRecords().get(0).getProvider());
        assertTrue(PersistentManager.getPrintSubAllAccessValue());
        assertFalse(PurchaseHelper.getInstance().isLocked(p1));
        assertTrue(PurchaseHelper.getInstance().isLocked(special));
        // After a successful link the stored credentials are emptied, so they are not linked
        // again.
        assertEquals("", PersistentManager.getPrintSubUserInfo());
    }
}
