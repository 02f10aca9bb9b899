/*
 * Handles a notification tap as queued work. It reads the message, link and ItemNotification
 * payload from the extras, logs an open event to analytics, and records the payload and a
 * launched-from-notification flag. It then starts MainActivity if the app feed is cached,
 * otherwise SplashActivity, passing the same extras.
 */
package core2.maz.com.core2.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.activities.SplashActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.ItemNotification;

/**
 * This JobIntentService invokes the notification related event.
 */

public class NotificationEventService extends JobIntentService {
    //Unique job ID for this service.
    static final int JOB_ID = 1005;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationEventService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without extras the tap is ignored and no activity is started.
        if (intent != null && intent.getExtras() != null) {

            Context context = getBaseContext();
            Bundle bundle = intent.getExtras();

            String notificationMessage = bundle.getString("notification_msg");
            String notificationUrl = bundle.getString("notification_lurl");
            // Null when the key is missing; that null is still stored below.
            ItemNotification pushNotification = (ItemNotification) bundle.getSerializable("payload_item");

            GoogleAnalyaticHandler.logEventToGA("Notifications", "Notification Open", notificationMessage + " | " + notificationUrl);

            PersistentManager.setItemPayLoadObject(pushNotification);
            PersistentManager.setIsAppLauchedFromNotification(true);

            Intent newIntent;
            if (CachingManager.getAppFeed() != null) {
                newIntent = new Intent(context, MainActivity.class);
            } else {
                newIntent = new Intent(context, SplashActivity.class);
            }
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP
            // brings an existing instance of the target forward, closing activities above it.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtras(bundle);
            context.startActivity(newIntent);
        }
    }

}
