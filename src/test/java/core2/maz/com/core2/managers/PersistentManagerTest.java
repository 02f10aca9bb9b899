/*
 * Asserts what PersistentManager and AppFeedManager return on a fresh install, before anything is
 * stored. Text settings come back as empty strings and the saved-menu collection is empty. The
 * user id is zero, the view-count state and the purchase end date are null, and every flag is
 * false.
 */
package core2.maz.com.core2.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The defaults PersistentManager's callers rely on before anything is stored. */
@RunWith(RobolectricTestRunner.class)
public class PersistentManagerTest {

    @Test
    public void freshInstallDefaults() {
        // Callers compare these with "" or call contains/equals on them without a null check.
        assertEquals("", PersistentManager.getFeedUnLockedTime("a3"));
        assertEquals("", PersistentManager.getConsumedFeed());
        assertEquals("", PersistentManager.getNearestUnlockFeedIdentifiers());
        assertEquals("", PersistentManager.getAuthToken());
        assertEquals("", PersistentManager.getTempUserId());
        assertEquals("", PersistentManager.getFreeViewedCountStartingDate());
        assertEquals("", AppFeedManager.getSignature());
        assertTrue(PersistentManager.getSaveAllMenu().isEmpty());
        // "0" means no registered user.
        assertEquals("0", String.valueOf(PersistentManager.getUserId()));
        // Null means "nothing viewed" and "no Amazon end date stored".
        assertNull(PersistentManager.getFreeViewedCountState());
        assertNull(PersistentManager.getPurchaseEndDateData());
        assertFalse(PersistentManager.isUserAuthenticationDone());
        assertFalse(PersistentManager.getPrintSubAllAccessValue());
        assertFalse(PersistentManager.isGdprConsent());
        assertFalse(PersistentManager.getForeverSkip());
    }
}
