/*
 * Runs the app's start-up work off the UI thread, then hands over to SponsorActivity. onCreate
 * starts LoadFeedTask, which tries one feed refresh and falls back to a second when the first
 * threw or left no cached feed. The task then starts the meter and download background services
 * and saves the sponsor's two images. onPostExecute calls openSponsor, which copies a
 * notification's extras into the intent and finishes the splash. The task reaches the activity
 * only through a weak reference, so it neither keeps a destroyed splash alive nor opens the next
 * screen from one.
 */
package core2.maz.com.core2.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.LoginAndRegistrationManger;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.Sponsor;
import core2.maz.com.core2.service.DownloadService;
import core2.maz.com.core2.service.MeterSynService;

import java.lang.ref.WeakReference;

/**
 * The launcher. Off the UI thread it loads the feed from the server, or the offline copy when the
 * server cannot be reached, and stores the sponsor's logo and background where SponsorActivity
 * reads them. Then it opens SponsorActivity, passing on a notification's extras, and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String SPONSOR_IMAGE_NAME = "sponsorimage.png";
    private static final String SPONSOR_BACKGROUND_IMAGE_NAME = "sponsorbgimage.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new LoadFeedTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openSponsor() {
        Intent intent = new Intent(this, SponsorActivity.class);
        Bundle notificationBundle = getNotificationBundle();
        if (notificationBundle != null) {
            intent.putExtras(notificationBundle);
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back on the sponsor screen
        // does not return here.
        finish();
    }

    /**
     * A start from a notification (its flag, link or payload among the extras) hands on the flag,
     * the article id, the content URL and the link; otherwise null.
     */
    private Bundle getNotificationBundle() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null || !(extras.getBoolean(Constant.NOTIFICATION_KEY, false)
                || extras.containsKey(Constant.NOTIFICATION_LURL_KEY) || extras.containsKey(Constant.PAYLOAD_ITEM_KEY))) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The flag is set to true even when only the link or payload key triggered the copy, and a
        // missing article id, content URL or link is passed on as null. Only these four values go
        // on; the payload key counts for detection alone.
        bundle.putBoolean(Constant.NOTIFICATION_KEY, true);
        bundle.putString(Constant.ARTICLE_ID_KEY, extras.getString(Constant.ARTICLE_ID_KEY));
        bundle.putString(Constant.CONTENT_URL_KEY, extras.getString(Constant.CONTENT_URL_KEY));
        bundle.putString(Constant.NOTIFICATION_LURL_KEY, extras.getString(Constant.NOTIFICATION_LURL_KEY));
        return bundle;
    }

    /**
     * Sponsor images are stored only when the feed names them; a failed download leaves the
     * sponsor screen without that image.
     */
    private static void saveSponsorImage(String url, String imageName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any failure is printed and dropped, so one missing image never stops start-up.
        try {
            LoginAndRegistrationManger.downloadAndSaveSponsorImage(url, imageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class LoadFeedTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<SplashActivity> activityReference;

        LoadFeedTask(SplashActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean loaded = false;
            try {
                // A first refresh that throws or leaves no feed in the cache keeps loaded false,
                // which triggers the second call with true.
                AppFeedManager.refreshFeed(false);
                loaded = CachingManager.getAppFeed() != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!loaded) {
                try {
                    AppFeedManager.refreshFeed(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The services need a Context; if the activity is already gone, they are not enqueued
            // on this run.
            SplashActivity activity = activityReference.get();
            if (activity != null) {
                // Meter and purchase sync, the temporary user and the Saved tab's icons run as
                // background work once the feed is known.
                MeterSynService.enqueueWork(activity, new Intent(activity, MeterSynService.class));
                DownloadService.enqueueWork(activity, new Intent(activity, DownloadService.class));
            }
            // Read again after the fallback, so the sponsor images come from whichever feed ended
            // up cached.
            Feed feed = CachingManager.getAppFeed();
            if (feed != null && feed.getSponsor() != null) {
                Sponsor sponsor = feed.getSponsor();
                saveSponsorImage(sponsor.getImage(), SPONSOR_IMAGE_NAME);
                saveSponsorImage(sponsor.getBgImage(), SPONSOR_BACKGROUND_IMAGE_NAME);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            SplashActivity activity = activityReference.get();
            // A splash that was backed out of, or is already finishing, opens nothing.
            if (activity != null && !activity.isFinishing()) {
                activity.openSponsor();
            }
        }
    }
}
