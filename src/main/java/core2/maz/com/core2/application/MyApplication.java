package core2.maz.com.core2.application;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The app's Application: hands its context and the Facebook event logger to code that has no
 * activity at hand.
 */
public class MyApplication extends Application {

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
    }

    public AppEventsLogger getAppLoggerInstance() {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(this);
        }
        return appEventsLogger;
    }
}
