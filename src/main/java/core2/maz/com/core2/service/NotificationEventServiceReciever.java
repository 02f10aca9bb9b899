/*
 * Forwards a notification click broadcast by retargeting the same intent and extras at
 * NotificationEventService and queuing it.
 */
package core2.maz.com.core2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Event on Notification Click.
 *
 */
public class NotificationEventServiceReciever extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        intent.setClass(context, NotificationEventService.class);
        NotificationEventService.enqueueWork(context, intent);
    }
}
