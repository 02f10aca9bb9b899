/*
 * Tests the PDF reader against the local server that setUp starts, with the feed reloaded and
 * progressMap cleared before each test. issueIntent builds the intent the app makes for a row and
 * checks that it targets PdfViewerActivity. open() starts the reader and waits until reader()
 * finds the MuPDFReaderView, which is placed in main_pdf_layout only once the file is there.
 * withoutMetering removes the feed's metering so locked issues show the timed-access and purchase
 * rows. Other tests take over AsyncTask's executor or serve the file through their own slow HTTP
 * server to control when a download runs, and they restore both before leaving.
 */
package core2.maz.com.core2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.sun.net.httpserver.HttpServer;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A PDF opened from the home screen is downloaded from the local server and shown a page
 * at a time with its thumbnails; the reader keeps its page, also when opened again. The data set's issue1.pdf has two
 * pages; "p1" is locked behind an in-app purchase, "ap1" is a page set of the timed "m1" issue.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // progressMap holds shared static state, and a finished download leaves it empty; it is
        // cleared so nothing from an earlier test is seen.
        AppFeedManager.progressMap.clear();
    }

    /** Starts the reader and waits (at most ten seconds) for its download to be shown. */
    private static ActivityController<PdfViewerActivity> open(Intent intent) throws InterruptedException {
        ActivityController<PdfViewerActivity> controller = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        assertTrue(AppTestSupport.waitFor(() -> reader(controller.get()) != null));
        // After the view appears, 100 ms of main-looper time lets its posted layout work run
        // before pages are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static MuPDFReaderView reader(PdfViewerActivity activity) {
        ViewGroup pages = activity.findViewById(R.id.main_pdf_layout);
        // An empty layout means the PDF is not shown yet, which the waits treat as "not ready".
        return pages.getChildCount() == 0 ? null : (MuPDFReaderView) pages.getChildAt(0);
    }

    private static Intent issueIntent(String section, int position) {
        // The intent is built the way the app builds one for a row, so the check that it targets
        // the PDF viewer also checks how the item's type is routed.
        Intent intent = AppTestSupport.launchIntent(AppFeedManager.getMenus(section), position, 20, "", false);
        assertEquals(PdfViewerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A feed without metering: locked items show the timed-access and purchase rows. */
    private static void withoutMetering() {
        CachingManager.getAppFeed().getCtaModel().setMetering(null);
    }

    @Test
    public void pdfDownloadsAndShowsItsPagesAndThumbnails() throws Exception {
        ActivityController<PdfViewerActivity> controller = open(issueIntent("issues", 0));
        PdfViewerActivity activity = controller.get();
        // The download is saved in the Pdfs folder as the identifier plus ".pdf", and its size
        // must match the stub file byte for byte.
        File pdf = new File(FileManager.getFolderOnExternalDirectory("Pdfs"), "p1.pdf");
        assertEquals(new File("stubs/data/core2app/pdfs/issue1.pdf").length(), pdf.length());
        MuPDFReaderView reader = reader(activity);
        assertEquals(0, reader.getDisplayedViewIndex());
        RecyclerView thumbnails = activity.findViewById(R.id.thumbnailRecyclerView);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // The issue is for sale and not bought: its thumbnails stay hidden.
        assertEquals(View.GONE, thumbnails.getVisibility());

        // A tap at the right edge turns to page 2; leaving records it as read to the end.
        reader.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, reader.getWidth() - 1, 10, 0));
        assertEquals(1, reader.getDisplayedViewIndex());
        controller.pause();
        // Page 2 of 2 is the last page, so pausing stores a read percentage of 1.0 for p1.
        assertEquals(1.0, RememberSpot.getInstance(activity).getPercentage(AppFeedManager.getItem("p1")), 0.01);

        // A recreated reader (rotation) shows the same page again.
        controller.resume();
        // recreate builds a new activity instance, so the check below reads controller.get() again
        // instead of the old reference.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, reader(controller.get()).getDisplayedViewIndex());

        // Closed and opened again, the reader opens at that page.
        controller.pause().stop().destroy();
        // A reader opened fresh, not restored, still starts at index 1, so the page is kept beyond
        // the activity's saved state.
        assertEquals(1, reader(open(issueIntent("issues", 0)).get()).getDisplayedViewIndex());
    }

    @Test
    public void downloadRunningInTheBackgroundIsFollowedNotRestarted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Runnable> background = new ArrayList<>();
        PdfViewerActivity activity;
        ActivityController<PdfViewerActivity> left;
        // AsyncTasks are collected in the list instead of run, so the list size shows how many
        // downloads were started and the test decides when one runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        try {
            // The issue list's download button for the page set "ap1" (free itself; its issue is timed).
            assertTrue(AppUtils.handleDownLoadAction(AppFeedManager.getItem("ap1"), main));
            // A reader closed while the download runs stops following it.
            left = Robolectric.buildActivity(PdfViewerActivity.class, issueIntent("m1", 0)).setup();
            left.pause().stop().destroy();
            activity = Robolectric.buildActivity(PdfViewerActivity.class, issueIntent("m1", 0)).setup().get();
            // The new reader finds the download already running and shows its progress dialog
            // instead of starting its own.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // No second download: the reader only shows the progress of the one running.
            assertEquals(1, background.size());
        } finally {
            // The default executor is put back even when an assertion fails, so later tests run
            // their tasks normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The one collected download runs here on the test thread, to its end.
        background.get(0).run();
        // The reader opens the file once that download is done.
        assertTrue(AppTestSupport.waitFor(() -> reader(activity) != null));
        // The map is empty once the download is done, leaving no entry for the issue.
        assertTrue(AppFeedManager.progressMap.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Real time passes and the main looper is drained, so any late work from the finished
        // download has had its chance; the closed reader's layout must still be empty.
        Thread.sleep(2100);
        AppTestSupport.idle();
        assertNull(reader(left.get()));
    }

    @Test
    public void cancelledDownloadKeepsNoPartOfTheIssueAndLetsTheDeviceSleep() throws Exception {
        // A server that sends the issue's first bytes, and the rest only once the download was cancelled.
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/data/core2app/pdfs/issue1.pdf"));
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back when the item's URL is
        // set.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // The full length is announced but only 100 bytes are sent and flushed, so the client
            // is mid-download when started is signalled.
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf, 0, 100);
            exchange.getResponseBody().flush();
            started.countDown();
            try {
                // The handler holds the rest back until the cancel (at most ten seconds), so the
                // cancel happens while the transfer is open.
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write(pdf, 100, pdf.length - 100);
            exchange.close();
        });
        slow.start();
        try {
            Intent intent = issueIntent("issues", 0);
            Menu issue = (Menu) intent.getSerializableExtra("Menu");
            // The item's content URL is pointed at the slow server, and the changed Menu is put
            // back into the intent under "Menu".
            issue.setContentUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/issue1.pdf");
            Robolectric.buildActivity(PdfViewerActivity.class, intent.putExtra("Menu", issue)).setup();
            assertTrue(started.await(10, TimeUnit.SECONDS));
            // The wake lock is taken while the download is running, before the cancel, so its
            // release can be checked afterwards.
            PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
            // The reader cancels its progress dialog.
            ShadowDialog.getLatestDialog().cancel();
            AppTestSupport.idle();
            cancelled.countDown();
            // After the cancel the lock must be released; this is polled because the download ends
            // on its own thread.
            assertTrue(AppTestSupport.waitFor(() -> !wakeLock.isHeld()));
            // No file is left under the issue's name, not even the 100 bytes already received.
            assertFalse(new File(FileManager.getFolderOnExternalDirectory("Pdfs"), "p1.pdf").exists());
        } finally {
            // stop(0) stops the server at once, also when an assertion failed.
            slow.stop(0);
        }
    }

    @Test
    public void closedReaderIsToldOfNoLaterPurchase() throws Exception {
        withoutMetering();
        ActivityController<PdfViewerActivity> controller = open(issueIntent("m1", 0));
        controller.pause().stop().destroy();
        // A purchase made afterwards doesn't start the closed reader's timed access again (at its end it would close).
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("purchase-success"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void pageStoredUnderTheSharedKeyOpensThere() throws Exception {
        // The page is stored as "page" plus the file name; a stored 2 opens at display index 1,
        // the second page.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PDF_SHARED_PREFERENC_KEY, Context.MODE_PRIVATE)
                .edit().putInt("pagep1.pdf", 2).commit();
        PdfViewerActivity activity = open(issueIntent("issues", 0)).get();
        assertEquals(1, reader(activity).getDisplayedViewIndex());
    }

    @Test
    public void lockedUntimedPdfOpensAgainWithItsPurchaseOffer() throws Exception {
        withoutMetering();
        Intent intent = issueIntent("issues", 0);
        open(intent).pause().stop().destroy();
        // A locked issue with no timed access is stored as "Locked" under its identifier when it
        // is first opened.
        assertEquals("Locked", PersistentManager.getFeedUnLockedTime("p1"));

        // The stored "Locked" state is read again on the next open (the file is there now).
        PdfViewerActivity activity = open(intent).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cta).getVisibility());
        // The timed row stays hidden because the item has no timed access, while the purchase row
        // shows its price.
        assertEquals(View.GONE, activity.findViewById(R.id.time_view_layout).getVisibility());
        assertEquals("$2.99", ((TextView) activity.findViewById(R.id.tv_iap_price_text)).getText().toString());
    }

    @Test
    public void timedAccessOfAPageSetEndsOnItsIssue() throws Exception {
        withoutMetering();
        Intent intent = issueIntent("m1", 0);
        PdfViewerActivity activity = open(intent).get();
        // m1 is timed, so the reader shows the countdown row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_view_layout).getVisibility());

        // The two seconds of "m1" run out: the issue is marked expired and the reader closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals("Expired", PersistentManager.getFeedUnLockedTime("m1"));
        // The expiry is stored on the issue m1; the page set ap1 is left with an empty stored
        // state.
        assertEquals("", PersistentManager.getFeedUnLockedTime("ap1"));

        // Opened again, it stays open and says the free time is used up.
        activity = open(intent).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        // On an expired issue the reader stays open, and the countdown slot shows the activity's
        // complete text in place of a time.
        assertEquals(activity.getCompleteText().toString(),
                ((TextView) activity.findViewById(R.id.tv_time_view_price_text)).getText().toString());
    }
}
