/*
 * Runs a full feed refresh as queued background work through JobIntentService, with a static flag
 * showing whether the service is alive.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import core2.maz.com.core2.managers.AppFeedManager;

public class RefreshFeedService extends JobIntentService {

    /**
     * JobIntentService needs the same job id on every enqueue for this class.
     */
    static final int JOB_ID = 1002;
    public static boolean isIntentServiceRunning;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RefreshFeedService.class, JOB_ID, work);
    }

    @Override
    public void onDestroy() {
        isIntentServiceRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The flag is set on the worker thread for each piece of work and cleared only in
        // onDestroy. Exceptions from refreshFeed are printed and dropped, so one failed refresh
        // does not stop later queued work.
        if (!isIntentServiceRunning) {
            isIntentServiceRunning = true;
        }
        try {
            // here call the webservice to refresh the feeds
            AppFeedManager.refreshFeed(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
