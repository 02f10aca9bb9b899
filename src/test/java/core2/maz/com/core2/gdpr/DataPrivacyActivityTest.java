/*
 * Tests the GDPR consent screen by building DataPrivacyActivity through Robolectric from an intent
 * whose "type" extra chooses the consent asked for. Each test reads back the screen's texts, its
 * result code and result intent, and the consent flags PersistentManager stores. Stored answers
 * outlive an activity, so a screen opened later in the same test starts from the earlier answer.
 * The privacy web page's WebViewClient is driven by hand to check its progress dialog.
 */
package core2.maz.com.core2.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.PersistentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The GDPR consent screen shows the feed's text and stores the answer. */
@RunWith(RobolectricTestRunner.class)
public class DataPrivacyActivityTest {

    @Before
    public void loadFeed() throws Exception {
        // The shared server is started before refreshFeed, so the feed, and the consent texts it
        // carries, come from it.
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
    }

    private static DataPrivacyActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so its views are bound before
        // they are read.
        return Robolectric.buildActivity(DataPrivacyActivity.class, intent).setup().get();
    }

    private static Intent consent(int type) {
        // Only the type extra is set here; tests add any other extras themselves.
        return new Intent(RuntimeEnvironment.getApplication(), DataPrivacyActivity.class).putExtra("type", type);
    }

    @Test
    public void showsTheFeedsConsentAndAnswersWhetherTheReaderAgreed() {
        // As LoginActivity asks: its extras come back with an agreement.
        DataPrivacyActivity agreeing = open(consent(DataPrivacyActivity.TYPE_THIRD_PARTY).putExtra("email", "reader@example.com"));
        // Both the title and the consent text come from the feed for the third-party type.
        assertEquals("Your privacy", ((TextView) agreeing.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Allow third-party services such as analytics.", ((TextView) agreeing.findViewById(R.id.privacyText)).getText().toString());
        ((CheckBox) agreeing.findViewById(R.id.privacyAgree)).setChecked(true);
        agreeing.findViewById(R.id.privacySubmit).performClick();
        // An agreed submit answers RESULT_OK and hands back the extras it was given, here the
        // email.
        assertEquals(Activity.RESULT_OK, shadowOf(agreeing).getResultCode());
        assertEquals("reader@example.com", shadowOf(agreeing).getResultIntent().getStringExtra("email"));
        // Only the third-party flag is set; the partner flag stays false because a different type
        // was asked.
        assertTrue(PersistentManager.isThirdPartyGdprConsent());
        assertFalse(PersistentManager.isGdprConsent());

        // Shown again, the stored answer is ticked; unticked and submitted, it is withdrawn.
        DataPrivacyActivity withdrawing = open(consent(DataPrivacyActivity.TYPE_THIRD_PARTY));
        CheckBox agree = withdrawing.findViewById(R.id.privacyAgree);
        assertTrue(agree.isChecked());
        agree.setChecked(false);
        withdrawing.findViewById(R.id.privacySubmit).performClick();
        // A withdrawn consent answers RESULT_CANCELED and clears the stored flag.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(withdrawing).getResultCode());
        assertFalse(PersistentManager.isThirdPartyGdprConsent());
    }

    @Test
    public void readMoreOpensThePrivacyPageAndAMissingConsentIsPassedOver() {
        DataPrivacyActivity partner = open(consent(DataPrivacyActivity.TYPE_PARTNER));
        partner.findViewById(R.id.privacyReadMore).performClick();
        Intent web = shadowOf(partner).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), web.getComponent().getClassName());
        // The partner type's read-more link opens the privacy page at its partners anchor.
        assertEquals("https://www.publisher.example/privacy#partners", web.getStringExtra("url"));
        // A page that starts another before it finished (a redirect) leaves no progress dialog.
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Two page starts before a single finish mimic a redirect; after the finish, no dialog
        // shown so far may still be showing.
        client.onPageStarted(view, "https://www.publisher.example/privacy#partners", null);
        client.onPageStarted(view, "https://www.publisher.example/privacy/", null);
        client.onPageFinished(view, "https://www.publisher.example/privacy/");
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }

        // No consent text known (no feed): nothing to ask, the caller goes on.
        CachingManager.setAppFeed(null);
        DataPrivacyActivity nothing = open(consent(DataPrivacyActivity.TYPE_PARTNER));
        assertEquals(Activity.RESULT_OK, shadowOf(nothing).getResultCode());
        assertFalse(PersistentManager.isGdprConsent());
    }
}
