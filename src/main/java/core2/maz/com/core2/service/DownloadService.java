/*
 * Downloads the plain and filled saved-tab icons named in the cached app feed, plus the
 * subscription header image, as queued background work. onHandleWork first requires network access
 * and a loaded feed, then handles each icon in turn. Each feed URL is compared case-insensitively
 * to the one stored in PersistentManager, and only a change or an empty stored value triggers a
 * download. The stored value is cleared on failure so the next run retries.
 */
package core2.maz.com.core2.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Download Service class to download the icons.
 *
 */
public class DownloadService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1001;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, DownloadService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (!AppUtils.isInternetAvailableOnDevice()) {
            return;
        }

        if (CachingManager.getAppFeed() == null) {
            return;
        }

        if (TextUtils.isEmpty(PersistentManager.getSavedImagePath())
                || !PersistentManager.getSavedImagePath().equalsIgnoreCase(CachingManager.getAppFeed().getSavedIconUrl())) {
            {
                // Recorded before the download starts. If any step below throws, the catch resets
                // it to empty so the check above passes again on the next run.
                PersistentManager.setSavedImagePath(CachingManager.getAppFeed().getSavedIconUrl());
            }

            // CachingManager.appendTextInUrl combines the feed URL with the tab_icon_size string
            // resource before downloading.
            String savedImageUrl = CachingManager.appendTextInUrl(CachingManager.getAppFeed().getSavedIconUrl(),
                    getBaseContext().getResources().getString(R.string.tab_icon_size));

            try {
                FileManager.getImagePath(WebServiceManager.downloadBitmap(savedImageUrl, false), "saved.png", "saved_images");
                // The header image is fetched only when the UI metadata exists and has a login
                // header. Because it sits inside this branch, it is also fetched only when the
                // plain icon URL changed, and a failure here also clears the plain icon path.
                if(CachingManager.getSubscriptionUiMetaData()!=null &&
                        CachingManager.getSubscriptionUiMetaData().getLoginHeader()!=null ){
                    FileManager.getImagePath(WebServiceManager.downloadBitmap(CachingManager.
                            getSubscriptionUiMetaData().getHeaderImageUrl(),
                            false), "subscriptionLogo.png", "saved_images");
                }

                Log.e(getClass().getSimpleName(), "Saved Images download completely");
            } catch (Exception e) {
                PersistentManager.setSavedImagePath("");
                Log.e(getClass().getSimpleName(), "Exception e : " + e.getStackTrace().toString());
            }
        }

        // Same change check as above, but for the filled icon with its own stored path, so either
        // icon can update without the other.
        if (TextUtils.isEmpty(PersistentManager.getSavedFillImagePath())
                || !PersistentManager.getSavedFillImagePath().equalsIgnoreCase(CachingManager.getAppFeed().getSavedFillIconUrl())) {
            {
                PersistentManager.setSavedFillImagePath(CachingManager.getAppFeed().getSavedFillIconUrl());
            }
            String fillIcon = CachingManager.appendTextInUrl(CachingManager.getAppFeed().getSavedFillIconUrl(),
                    getBaseContext().getResources().getString(R.string.tab_icon_size));
            try {
                FileManager.getImagePath(WebServiceManager.downloadBitmap(fillIcon, false), "saved_filled.png", "saved_filled_images");
                Log.e(getClass().getSimpleName(), "Saved Fill Images donwload completeley");
            } catch (Exception e) {
                PersistentManager.setSavedFillImagePath("");
                Log.e(getClass().getSimpleName(), "Exception e : " + e.getStackTrace().toString());
            }
        }
    }
}
