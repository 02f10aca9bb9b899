/*
 * Keeps the one Application object in a static field from onCreate on, so static helpers can reach
 * a context without an activity. onCreate also starts the billing setup. The Facebook event logger
 * is created on the first request and reused after that.
 */
package core2.maz.com.core2.application;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import core2.maz.com.core2.purchases.PurchaseHelper;

/**
 * The app's Application: hands its context and the Facebook event logger to code that has no
 * activity at hand, and sets up the store's billing once for the whole app.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate. Before that, getInstance returns null and getAppContext throws a
     * NullPointerException.
     */
    private static MyApplication instance;
    private AppEventsLogger appEventsLogger;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PurchaseHelper.getInstance().purchasesSetup(this);
    }

    public AppEventsLogger getAppLoggerInstance() {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(this);
        }
        return appEventsLogger;
    }
}
