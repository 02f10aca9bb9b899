/*
 * Shows a sponsor splash screen built from the cached app feed, then hands control to
 * MainActivity. initializeView fills the header, logo, background and optional action button, or
 * goes straight to navigation when the feed has no sponsor. onResume starts a Timer for the
 * sponsor's duration and onPause cancels it. Every way out (timer, action button, missing sponsor)
 * first passes through checkDataPrivacyConditions, which may open DataPrivacyActivity for a
 * result; onActivityResult then resumes the same path by request code. The timer field is shared
 * by the timer callback, the button and the lifecycle methods, and null marks navigation as called
 * off.
 */
package core2.maz.com.core2.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core2.maz.com.core2.R;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.SectionGradient;
import core2.maz.com.core2.model.Sponsor;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.utills.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SponsorActivity extends AppCompatActivity {

    // Request codes for the data privacy screen
    private static final int REQUEST_DIRECTLY_CALL = 614;
    private static final int SPONSOR_ACTION_CALL = 615;

    Sponsor sponsor;
    private TextView sponsorHeader;
    private ImageView sponsorImage;
    private TextView textViewSponsorAction;
    private LinearLayout sponsorContainer;
    /**
     * Sponsor display time in seconds; it stays -1 when there is no sponsor, so onResume schedules
     * nothing because navigation has already started.
     */
    private int time = -1;
    private Timer timer;
    /**
     * True only when launched with extra "notification" set; getBundle relies on this, since the
     * flag can only be true when launch extras exist.
     */
    boolean isComeFromNotification = false;
    private ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor);

        if (getIntent() != null && getIntent().getExtras() != null)
            isComeFromNotification = getIntent().getExtras().getBoolean("notification");

        initializeView();
        AppUtils.setStatusBarColor(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after the superclass has written into the bundle drops the saved view state, so
        // a recreated activity rebuilds everything from onCreate instead of restoring it.
        outState.clear();
    }

    private void initializeView() {
        sponsorImage = (ImageView) findViewById(R.id.sponsorLogo);
        sponsorHeader = (TextView) findViewById(R.id.sponsorHeader);
        sponsorContainer = findViewById(R.id.sponsorContainer);
        textViewSponsorAction = findViewById(R.id.textViewSponsorAction);
        backgroundImage = findViewById(R.id.backgroundImage);

        Feed feed = CachingManager.getAppFeed();
        // With no feed or no sponsor nothing is displayed and the privacy check runs at once.
        if (feed == null || feed.getSponsor() == null) {
            checkDataPrivacyConditions(REQUEST_DIRECTLY_CALL);
        } else {
            sponsor = feed.getSponsor();

            if (sponsor != null) {
                sponsorHeader.setText(sponsor.getHeader());

                setSponsorImage();

                time = sponsor.getDuration();

                setSponsorBackground();

                String actionText = sponsor.getActionText();
                // The button appears only when both the action text and the action URL are
                // non-empty, because the action path forwards that URL to MainActivity.
                if (!AppUtils.isEmpty(actionText) && sponsor.getActionUrl() != null && !sponsor.getActionUrl().isEmpty()) {
                    setSponsorActionButton(actionText);
                }
            }
            GoogleAnalyaticHandler.logEventToGA("Ads", "Sponsor Screen View", sponsor.getName());
        }
    }

    /**
     * Decides whether a consent screen must come first, and only for an authenticated user.
     * Missing first-party consent with partner data present opens DataPrivacyActivity as type 0;
     * otherwise missing third-party consent with third-party data present opens it as type 2. In
     * every other case, including an unauthenticated user, navigation proceeds at once. The
     * request code travels to onActivityResult so the same destination is chosen afterwards.
     */
    private void checkDataPrivacyConditions(int requestCode) {
        boolean needToShow = false;
        int type = 0;
        if (PersistentManager.isUserAuthenticationDone()) {
            Intent intent = new Intent(this, DataPrivacyActivity.class);
            GdprData gdprData = CachingManager.getGdprData();
            boolean isFirstPartyAlreadyRegistered = PersistentManager.isGdprConsent();
            if (!isFirstPartyAlreadyRegistered && !AppUtils.isEmpty(gdprData) && !AppUtils.isEmpty(gdprData.getPrivacy()) && !AppUtils.isEmpty(gdprData.getPrivacy().getPartner())) {
                type = 0;
                needToShow = true;
            } else {
                boolean isThirdPartyAlreadyRegistered = PersistentManager.isThirdPartyGdprConsent();
                if (!isThirdPartyAlreadyRegistered && !AppUtils.isEmpty(gdprData) && !AppUtils.isEmpty(gdprData.getPrivacy()) && !AppUtils.isEmpty(gdprData.getPrivacy().getThird_party())) {
                    type = 2;
                    needToShow = true;
                }else{
                    handleStatusBasedCall(requestCode);
                    return;
                }
            }
            if (needToShow) {
                intent.putExtra("type", type);
                intent.putExtra("skip", true);
                startActivityForResult(intent, requestCode);
            }

        } else {
            handleStatusBasedCall(requestCode);
        }
    }

    /**
     * Routes by the request code that triggered the check; any other code does nothing.
     */
    private void handleStatusBasedCall(int requestCode){
        if (requestCode == REQUEST_DIRECTLY_CALL){
            handleSponsorNullCase();
        }else if (requestCode == SPONSOR_ACTION_CALL){
            handleSponsorActionCase();
        }
    }

    /**
     * Starts MainActivity as the root of a fresh task, clearing this one so Back cannot return
     * here, and forwards the notification fields when launched from a notification.
     */
    private void handleSponsorNullCase(){
        Intent i = new Intent(SponsorActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (isComeFromNotification) {
            i.putExtras(getBundle());
        }
        startActivity(i);
        finish();
    }

    /**
     * Starts MainActivity with deeplinkAction set and the sponsor's action URL; unlike the plain
     * path it keeps the current task.
     */
    private void handleSponsorActionCase(){
        Intent i = new Intent(SponsorActivity.this, MainActivity.class);
        if (isComeFromNotification) {
            i.putExtras(getBundle());
        }
        i.putExtra("deeplinkAction", true);
        i.putExtra("actionUrl", sponsor.getActionUrl());
        startActivity(i);
        finish();
    }

    /**
     * Returns 1 when a gradient is set, 0 when only a colour string is non-empty, 2 otherwise. The
     * gradient wins, so a sponsor with both a gradient and colour "#FFFFFF" gets 1.
     */
    private int getSponsorBackground() {
        SectionGradient bgGradient = sponsor.getSponsorBGGradient();
        String backgroundColor = sponsor.getBgColor();

        if (bgGradient != null) {
            return 1;
        } else if (!AppUtils.isEmpty(backgroundColor)) {
            return 0;
        } else
            return 2;
    }

    private void setSponsorActionButton(String actionText) {
        textViewSponsorAction.setVisibility(View.VISIBLE);
        textViewSponsorAction.setText(actionText);

        textViewSponsorAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GoogleAnalyaticHandler.logEventToGA("Ads", "Sponsor Screen Action", sponsor.getName() + " | " + sponsor.getActionText());
                    // Navigation happens here, or after the privacy screen returns, so the timer's
                    // navigation is called off. Any ActivityNotFoundException is caught below and
                    // shown as a toast.
                    if (timer != null)
                        timer.cancel();
                    timer = null;
                    checkDataPrivacyConditions(SPONSOR_ACTION_CALL);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SponsorActivity.this, "No application can handle this request.\n Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For code 2 the stored sponsorbgimage.png goes on the separate background image view, and
     * nothing changes if that file gives no drawable.
     */
    private void setSponsorBackground() {
        int bgType = getSponsorBackground();

        if (bgType == 1) {
            sponsorContainer.setBackground(getGradientShape(sponsor.getSponsorBGGradient()));
        } else if (bgType == 0) {
            sponsorContainer.setBackgroundColor(CachingManager.getColor(sponsor.getBgColor()));
        } else {
            Drawable drawable = FileManager.getDrawableFromImageName("sponsorbgimage.png");
            if (drawable != null)
                backgroundImage.setImageDrawable(drawable);
        }
    }

    /**
     * Both ends must be strings Color.parseColor accepts, such as "#000000"; the top colour fades
     * into the bottom one.
     */
    private GradientDrawable getGradientShape(SectionGradient bgGradient) {
        int colors[] = new int[]{Color.parseColor(bgGradient.getTop()), Color.parseColor(bgGradient.getBottom())};
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    private void setSponsorImage() {
        //Loading the stored sponsor image file into sponsorImage
        Bitmap bitmap = FileManager.getBitmapFromImageName("sponsorimage.png");
        if (bitmap != null)
            sponsorImage.setImageBitmap(bitmap);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The delay is in milliseconds, so a duration of 3 gives 3000 ms. The task runs on the
        // Timer's own thread and hands the navigation to the main thread, where it is dropped
        // once the action button or a pause has called the timer off.
        if (time != -1) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != null)
                                checkDataPrivacyConditions(REQUEST_DIRECTLY_CALL);
                        }
                    });
                }
            }, time * 1000);
        }
    }

    @Override
    protected void onPause() {

        // Leaving the screen, including for the privacy screen, stops a pending delay; onResume
        // later starts a new full-length one.
        if (timer != null)
            timer.cancel();
        timer = null;

        super.onPause();
    }

    /**
     * Copies the notification's articleId, content_url and notification_lurl from the launch
     * extras into a new bundle marked notification true; a missing key is copied as null.
     */
    private Bundle getBundle() {
        String articleId = getIntent().getExtras().getString("articleId");
        String content_url = getIntent().getExtras().getString("content_url");
        String notification_lurl = getIntent().getExtras().getString("notification_lurl");
        Bundle bundle = new Bundle();
        bundle.putBoolean("notification", true);
        bundle.putString("articleId", articleId);
        bundle.putString("content_url", content_url);
        bundle.putString("notification_lurl", notification_lurl);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed privacy screen continues to the destination that triggered it; a cancelled
        // one goes to the plain MainActivity path even after the action button, and any other
        // result code does nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DIRECTLY_CALL:
                    handleSponsorNullCase();
                    break;
                case SPONSOR_ACTION_CALL:
                    handleSponsorActionCase();
                    break;
            }

        } else if (resultCode == RESULT_CANCELED){
            handleSponsorNullCase();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
