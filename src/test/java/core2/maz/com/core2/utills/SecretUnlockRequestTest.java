/*
 * Sends a secret unlock code the local server refuses through SecretUnlockRequest. It checks that
 * the refusal toast appears, that SecretUnlock reports the code invalid, and that no content or
 * subscription is unlocked.
 */
package core2.maz.com.core2.utills;

import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.purchases.PurchaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The secret unlock code, sent from settings (SecretUnlockRequest) to the local server. */
@RunWith(RobolectricTestRunner.class)
public class SecretUnlockRequestTest {

    @Test
    public void theServerRefusesTheCodeAndNothingUnlocks() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // SecretUnlock keeps one instance (and its context) for the process; this test's app is new.
        Field instance = SecretUnlock.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();

        new SecretUnlockRequest(context, "OPEN-SESAME-2024", true).execute();
        // The request answers in the background, so the test waits for the refusal toast before
        // reading any state.
        assertTrue(waitFor(() -> "Incorrect Code. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SecretUnlock.getInstance(context).isCodeValid());
        // p1 stays locked and no subscription counts as bought after the refusal.
        assertTrue(PurchaseHelper.getInstance().isLocked(AppFeedManager.getItem("p1")));
        assertFalse(PurchaseHelper.getInstance().isAnySubcriptionPurchasedByUser());
    }
}
