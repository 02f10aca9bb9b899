/*
 * Checks SponsorActivity after a feed load: what it shows, where its action leads and how it
 * routes through DataPrivacyActivity while consent is pending. The first test takes its intent
 * from SplashActivity, which stores the sponsor logo on the way, so the logo check depends on that
 * start. The second signs a reader up and starts the sponsor screen twice, once per pending
 * consent. Each consent answer is passed back with receiveResult before the MainActivity intent is
 * read.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The sponsor screen, its action, and the consent screen it opens when due. */
@RunWith(RobolectricTestRunner.class)
public class SponsorActivityTest {

    /**
     * Both tests expect this deep link, unchanged, in MainActivity's actionUrl extra whenever the
     * action goes on.
     */
    private static final String ACTION_URL = "core2app://open/news?item=a1";
    @Before
    public void loadFeed() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
    }

    @Test
    public void showsTheSponsorAndItsActionOpensHomeAtTheActionUrl() throws Exception {
        // SplashActivity stores the sponsor's logo on its way.
        Intent sponsorIntent = waitForStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ActivityController<SponsorActivity> controller = Robolectric.buildActivity(SponsorActivity.class, sponsorIntent).setup();
        SponsorActivity activity = controller.get();

        assertEquals("Presented by", ((TextView) activity.findViewById(R.id.sponsorHeader)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.sponsorLogo)).getDrawable());
        // The feed has a gradient and a colour: the gradient wins.
        assertTrue(activity.findViewById(R.id.sponsorContainer).getBackground() instanceof GradientDrawable);
        TextView action = activity.findViewById(R.id.textViewSponsorAction);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Read our top story", action.getText().toString());

        action.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("deeplinkAction", false));
        assertEquals(ACTION_URL, main.getStringExtra("actionUrl"));
    }

    @Test
    public void anAuthenticatedReaderGivesPendingConsentBeforeGoingOn() throws Exception {
        // No consent is set in this class's setUp, so with an authenticated reader the action asks
        // before starting anything.
        AppTestSupport.signUp("sponsor-reader@example.com");

        // First-party consent is pending: agreed, the action goes on.
        ActivityController<SponsorActivity> controller = Robolectric.buildActivity(SponsorActivity.class).setup();
        SponsorActivity activity = controller.get();
        activity.findViewById(R.id.textViewSponsorAction).performClick();
        // The consent screen is started for a result, and the sponsor screen continues only when
        // that result is delivered, so the request is read with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        assertEquals(DataPrivacyActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The first ask is sent as TYPE_PARTNER with skip set; the assertions fix both extras.
        assertEquals(DataPrivacyActivity.TYPE_PARTNER, asked.intent.getIntExtra("type", -1));
        assertTrue(asked.intent.getBooleanExtra("skip", false));
        DataPrivacyActivity privacy = Robolectric.buildActivity(DataPrivacyActivity.class, asked.intent).setup().get();
        ((CheckBox) privacy.findViewById(R.id.privacyAgree)).setChecked(true);
        // Submitting with the box checked stores first-party consent at once; its result code and
        // intent are then passed back as the system would.
        privacy.findViewById(R.id.privacySubmit).performClick();
        assertTrue(PersistentManager.isGdprConsent());
        shadowOf(activity).receiveResult(asked.intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(ACTION_URL, main.getStringExtra("actionUrl"));

        // Next start: third-party consent is still pending; "Not now" goes home without the action.
        controller = Robolectric.buildActivity(SponsorActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.textViewSponsorAction).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        assertEquals(DataPrivacyActivity.TYPE_THIRD_PARTY, asked.intent.getIntExtra("type", -1));
        privacy = Robolectric.buildActivity(DataPrivacyActivity.class, asked.intent).setup().get();
        privacy.findViewById(R.id.privacySkip).performClick();
        // Skip answers RESULT_CANCELED and leaves third-party consent unset; both are checked
        // before the cancelled result reaches the sponsor screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
        assertFalse(PersistentManager.isThirdPartyGdprConsent());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("actionUrl"));
    }
}
