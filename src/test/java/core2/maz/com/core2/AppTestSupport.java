package core2.maz.com.core2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import core2.maz.com.core2.stubserver.LocalServer;

/**
 * Test helpers: one local replacement server for the whole run, pointed at by the core2.server
 * setting, and waits for the main looper while background tasks finish.
 */
public final class AppTestSupport {

    private static LocalServer server;

    private AppTestSupport() {
    }

    public static synchronized LocalServer server() {
        if (server == null) {
            server = LocalServer.start();
            System.setProperty("core2.server", server.baseUrl());
        }
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another one, for at most ten seconds. */
    public static Intent waitForStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
