/*
 * Shared helpers for the Robolectric tests: a single lazily started local server whose base URL
 * goes into the core2.server system property, waits that drive the main looper until a condition
 * holds or an activity is started, and reflective resets of static JobIntentService and
 * ButterKnife state that would otherwise carry over from one test to the next. Most helpers call
 * server() first, so whichever runs first starts the server and sets the property.
 * serverUnreachable later changes only the property and leaves the server running. The feed
 * helpers build on each other: home calls loadFeedWithNothingSaved, which calls server() before it
 * refreshes the feed.
 */
package core2.maz.com.core2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.stubserver.LocalServer;
import core2.maz.com.core2.utills.AppUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Test helpers: one local replacement server for the whole run, pointed at by the core2.server
 * setting, and waits for the main looper while background tasks finish.
 */
public final class AppTestSupport {

    /**
     * Static, so every test class in the same JVM shares one server instance. It is null until the
     * first call to server().
     */
    private static LocalServer server;

    private AppTestSupport() {
    }

    /**
     * Synchronized so that two callers racing on the first call cannot start two servers. The
     * property is written only on that first start, and later calls just return the cached
     * instance.
     */
    public static synchronized LocalServer server() {
        if (server == null) {
            server = LocalServer.start();
            System.setProperty("core2.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Adds this test's own print subscribers to the local server (it starts with none): PS-1001 Ada,
     * all access until 2099, and PS-1002 Ben, lapsed at the end of 2020.
     */
    public static void addPrintSubscribers() {
        // Each call adds one JSON record. The first subscriber has all access and an end date far
        // in the future, while the second has all access off and an end date in the past, so tests
        // can cover both an active and a lapsed print subscription.
        server().addPrintSubscriber("{\"member_id\":\"PS-1001\",\"account\":\"100200\",\"zipCode\":\"10001\",\"email\":\"reader@print.example\","
                + "\"firstname\":\"Ada\",\"lastname\":\"Reader\",\"address1\":\"1 Main Street\",\"city\":\"Springfield\",\"state\":\"NY\","
                + "\"user\":\"areader\",\"password\":\"printpass\",\"startdate\":\"01/01/2024\",\"enddate\":\"12/31/2099\",\"allAccess\":true}");
        server().addPrintSubscriber("{\"member_id\":\"PS-1002\",\"account\":\"100300\",\"zipCode\":\"94105\",\"email\":\"lapsed@print.example\","
                + "\"firstname\":\"Ben\",\"lastname\":\"Lapsed\",\"address1\":\"9 Bay Road\",\"city\":\"Oakland\",\"state\":\"CA\","
                + "\"user\":\"blapsed\",\"password\":\"oldpass1\",\"startdate\":\"01/01/2020\",\"enddate\":\"12/31/2020\",\"allAccess\":false}");
    }

    /**
     * Runs every task already posted to the main looper without advancing its clock, so delayed
     * posts stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a closed port (the server can't be reached), or back at the local server. */
    public static void serverUnreachable(boolean unreachable) {
        String local = server().baseUrl();
        // The base URL is read before the property is overwritten, which lets a later call with
        // false restore it. A closed port makes connections fail quickly instead of hanging.
        System.setProperty("core2.server", unreachable ? "http://127.0.0.1:1" : local);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; returns whether it did. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are 200 rounds with a 50 ms sleep each, so it gives up after at least 10 seconds.
        // The sleep lets background threads make progress between idles, and the condition is
        // checked after each idle so that work posted back to the main thread is counted.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Forgets JobIntentService's enqueuers (a static map that would keep the job scheduler of an
     * earlier test's application), so enqueued work reaches this test's scheduler.
     */
    public static void resetJobQueues() throws ReflectiveOperationException {
        // The field name must match the private static field inside the support library's
        // JobIntentService, or getDeclaredField throws NoSuchFieldException.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Runs the main looper until the activity starts another one, for at most ten seconds. */
    public static Intent waitForStarted(Activity activity) throws InterruptedException {
        // This uses the same 200 × 50 ms budget as waitFor. It returns null on timeout, so callers
        // that dereference the result fail right there.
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

    /**
     * The intent the home screen's BaseActivity.launchActivity starts for items.get(position) with
     * screen code viewType (10 web, 20 PDF, 30 video, 40 image), extraKey set when hasExtra; null
     * when it starts nothing.
     */
    public static Intent launchIntent(ArrayList<Menu> items, int position, int viewType, String extraKey, boolean hasExtra) {
        // A fresh MainActivity is built on every call. The started-activity queue is cleared after
        // setup, so an activity that setup itself starts is never mistaken for the one
        // launchActivity starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clearNextStartedActivities();
        // The two trailing false arguments are passed unchanged to launchActivity.
        main.launchActivity(items, position, viewType, extraKey, hasExtra, false, false);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Signs up a new user on the local server with the app's client and stores it the way the app
     * does after a log-in (AppUtils.storeDataInSharedPreference); returns the server's answer.
     */
    public static LoginResponseModel signUp(String email) throws IOException {
        RegisterUserModel request = new RegisterUserModel();
        request.setApp_user(new UserModel(1, email, "secret1", "", "", ""));
        // execute() makes the call synchronously on the test thread. body() is null when the
        // response is not successful, and that value is what gets stored and returned.
        LoginResponseModel user = MazConnectAPIClient.getRequest().registerUser(request).execute().body();
        AppUtils.storeDataInSharedPreference(user, "email", email, "Email");
        return user;
    }

    /** Loads the feed from the local server and empties the saved lists. */
    public static void loadFeedWithNothingSaved() throws Exception {
        // Calling server() first makes sure core2.server is set before refreshFeed contacts the
        // server.
        server();
        AppFeedManager.refreshFeed(false);
        // New empty lists are set after the refresh, so every test starts with no saved items,
        // whatever an earlier test saved.
        CachingManager.setSaveItemList(new ArrayList<Menu>());
        CachingManager.setSaveList(new ArrayList<String>());
    }

    /**
     * Loads the feed with nothing saved and opens the home screen with the intent (null: as the
     * launcher's splash does).
     */
    public static MainActivity home(Intent intent) throws Exception {
        loadFeedWithNothingSaved();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** Shows the home screen's tab and returns the level on top of its back stack. */
    public static Fragment shownLevel(MainActivity main, int tab) {
        // The idle lets the page change settle before the top of that tab's stack is read. peek
        // leaves the stack unchanged.
        main.viewPager.setCurrentItem(tab);
        idle();
        return main.mStacks.get(tab).peek();
    }

    /** The first list in the view, laid out on a 1080x1920 screen so that its rows exist. */
    public static RecyclerView rows(View view) {
        // This is a depth-first search that returns the first RecyclerView it finds in child
        // order. EXACTLY specs of 1080 × 1920 force a real measure and layout, so the adapter's
        // rows are bound.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            return (RecyclerView) view;
        }
        // The instanceof check sits in the loop condition, so a plain View that is not a
        // RecyclerView skips the loop and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView rows = rows(((ViewGroup) view).getChildAt(i));
            if (rows != null) {
                return rows;
            }
        }
        return null;
    }

    /**
     * Re-enables ButterKnife's click debounce (a static flag that a click left set when its test
     * ended before the looper ran the re-enabling post), so the first tap of a test is not dropped.
     */
    public static void enableButterKnifeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null serves as the target instance.
        enabled.setBoolean(null, true);
    }

    /**
     * Calls the local server's API as another client (another device) would: GET when json is
     * null, else POST json; returns the JSON answer.
     */
    public static com.fasterxml.jackson.databind.JsonNode callServer(String path, String json) {
        try {
            // Requests go to whatever server() returns, not to the core2.server property, so they
            // still reach the local server while serverUnreachable(true) is in effect.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
            // Without a body the connection keeps HttpURLConnection's default method, GET. With a
            // body, setDoOutput must come before getOutputStream, or getOutputStream throws.
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException for an HTTP error status, so an error answer
            // reaches the caller as an exception rather than a JSON body.
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(connection.getInputStream());
        } catch (java.io.IOException e) {
            // The exception is wrapped unchecked so callers, including lambdas, need not declare
            // IOException.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
