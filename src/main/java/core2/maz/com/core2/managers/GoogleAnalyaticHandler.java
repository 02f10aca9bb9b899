/*
 * Builds analytics events from menu items and view states and hands each one to record. record
 * keeps at most 200 recent events, logs each one and, on staging builds, appends it to a file.
 * Feed, image, PDF and video views use one Timer slot each: starting a view ends the previous one
 * in that slot, and ending reports the elapsed seconds as the event length. Read and play progress
 * goes through sendMilestones, which keeps a set of milestones already sent per key so that each
 * fires once until its view restarts. The timer and milestone methods share class-level locking;
 * the recent-event list has its own lock.
 */
package core2.maz.com.core2.managers;

import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.GoogleAnalyticConstant;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The app's analytics events (category, action, label), in the shape of Google Analytics events.
 * No analytics SDK is linked: each event is logged (tag "Analytics"), kept in a short list of
 * recent events, and on staging builds appended to the analytics log file. Start/end pairs (time
 * in feed, article, image, PDF and video views) keep the start time and report the elapsed
 * seconds as the event length.
 */
public class GoogleAnalyaticHandler {

    private static final String TAG = "Analytics";
    /**
     * When the 201st event is added, the oldest one is dropped.
     */
    private static final int MAX_RECENT_EVENTS = 200;
    private static final String SCREEN_VIEW_CATEGORY = "Screen View";
    private static final String REGISTRATION_CATEGORY = GoogleAnalyticConstant.REGISTERATION;
    /**
     * Parallel to the action arrays: MILESTONES[i] is sent with actions[i].
     */
    private static final int[] MILESTONES = {25, 50, 75, 100};
    private static final String[] ARTICLE_MILESTONE_ACTIONS = {
            GoogleAnalyticConstant.ARTICLE_VIEWED_25_ACTION_EVENT, GoogleAnalyticConstant.ARTICLE_VIEWED_50_ACTION_EVENT,
            GoogleAnalyticConstant.ARTICLE_VIEWED_75_ACTION_EVENT, GoogleAnalyticConstant.ARTICLE_VIEWED_100_ACTION_EVENT};
    private static final String[] VIDEO_MILESTONE_ACTIONS = {
            GoogleAnalyticConstant.VIDEO_PLAYED_25_ACTION_EVENT, GoogleAnalyticConstant.VIDEO_PLAYED_50_ACTION_EVENT,
            GoogleAnalyticConstant.VIDEO_PLAYED_75_ACTION_EVENT, GoogleAnalyticConstant.VIDEO_PLAYED_100_ACTION_EVENT};

    /**
     * One logged event. length is the timed length in seconds (the EventLength value), or -1 for
     * an untimed event.
     */
    public static class Event {
        public final String category;
        public final String action;
        public final String label;
        public final long length;
        /**
         * Set when the Event is built, which for a timed event is the moment its view ends.
         */
        public final long time;

        Event(String category, String action, String label, long length) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.length = length;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return category + " / " + action + " / " + label + (length >= 0 ? " / " + length + "s" : "");
        }
    }

    /** A started view whose length is reported when it ends. */
    private static class Timer {
        final String key;
        final String category;
        final String action;
        final String label;
        final long start = System.currentTimeMillis();

        Timer(String key, String category, String action, String label) {
            this.key = key;
            this.category = category;
            this.action = action;
            this.label = label;
        }

        long elapsedSeconds() {
            // Whole seconds, truncated: 2999 ms reports 2.
            return (System.currentTimeMillis() - start) / 1000;
        }
    }

    /**
     * Guarded by its own lock in record and getRecentEvents, not by the class lock, so untimed
     * logging does not wait on timer methods.
     */
    private static final List<Event> recentEvents = new ArrayList<>();
    /**
     * One slot per kind of view: a new start in a slot first ends and reports the view already
     * there.
     */
    private static Timer feedTimer;
    private static Timer articleTimer;
    private static Timer imageTimer;
    private static Timer pdfTimer;
    private static Timer videoTimer;
    /** Milestones (25, 50, 75, 100) already sent, per article identifier or video label. */
    private static final HashMap<String, Set<Integer>> sentMilestones = new HashMap<>();

    public static void logEventToGA(String category, String action) {
        logEventToGA(category, action, "");
    }

    public static void logEventToGA(String category, String action, String label) {
        record(new Event(category, action, label, -1));
    }

    /**
     * The item's place in the menu tree as a label, from the top section down to the item, e.g.
     * "News | Politics | Article title". "" for null.
     */
    public static String getItemPath(Menu menu) {
        if (menu == null) {
            return "";
        }
        ArrayList<String> titles = new ArrayList<>();
        Menu current = menu;
        // The depth cap guards against a parent map that loops.
        for (int depth = 0; current != null && depth < 20; depth++) {
            titles.add(0, Utils.getTitleForAnalytics(current));
            current = current.getIdentifier() == null ? null : AppFeedManager.getParent(current.getIdentifier());
        }
        return TextUtils.join(GoogleAnalyticConstant.DELIMETER, titles);
    }

    public static void logScreenView(String screenName, String extra) {
        record(new Event(SCREEN_VIEW_CATEGORY, screenName, extra, -1));
    }

    public static void screenNameLogEvent(Menu menu, boolean isLocked) {
        // A locked item gets an extra "Locked" segment at the end of the path.
        logScreenView(getItemPath(menu) + (isLocked ? GoogleAnalyticConstant.DELIMETER + "Locked" : ""), "");
    }

    /**
     * Starts timing a feed (issue) the user opened; label is the action reported at the end,
     * "Time in Feed (locked)" or "Time in Feed (unlocked)". A feed still being timed ends first.
     */
    public static synchronized void TimeInFeedStartLogEvent(Menu parent, String label) {
        // A feed already being timed is reported before the new one replaces it.
        endTimeInFeedEvent();
        // The label parameter becomes the action, and the item path becomes the label. A null
        // parent gives a null key and an empty path.
        feedTimer = new Timer(parent == null ? null : parent.getIdentifier(),
                GoogleAnalyticConstant.TIME_IN_ISSUE_CATEGORY, label, getItemPath(parent));
    }

    public static synchronized void endTimeInFeedEvent() {
        // end always returns null, so the slot is cleared; with no feed being timed nothing is
        // recorded.
        feedTimer = end(feedTimer);
    }

    /**
     * The first view of a metered item, which starts the metering period.
     */
    public static void meteringStartLogEvent(Menu parent, Menu item) {
        logEventToGA(GoogleAnalyticConstant.METERING_CATEGORY, GoogleAnalyticConstant.GA_EVENT_METERING_METER_START,
                getItemPath(item != null ? item : parent));
    }

    public static void meteringStartLogEvent(String identifier) {
        // pathOf resolves the identifier through AppFeedManager and falls back to the raw
        // identifier when no item matches.
        logEventToGA(GoogleAnalyticConstant.METERING_CATEGORY, GoogleAnalyticConstant.GA_EVENT_METERING_METER_START,
                pathOf(identifier));
    }

    public static void meteringExpiredLogEvent(Menu menu) {
        logEventToGA(GoogleAnalyticConstant.METERING_CATEGORY, GoogleAnalyticConstant.GA_EVENT_METERING_METER_EXPIRED,
                getItemPath(menu));
    }

    public static void meteringExpiredViewLogEvent(String identifier) {
        logEventToGA(GoogleAnalyticConstant.METERING_CATEGORY, GoogleAnalyticConstant.GA_EVENT_METERING_METER_EXPIRED,
                pathOf(identifier));
    }

    public static void purchaseLogEvent(String sku) {
        logEventToGA(GoogleAnalyticConstant.PURCHASE_CATEGORY, GoogleAnalyticConstant.PURCHASE, sku);
    }

    public static void subscriptionLogEvent(String sku) {
        logEventToGA(GoogleAnalyticConstant.SUBSCRIPTION_CATEGORY, GoogleAnalyticConstant.PURCHASE, sku);
    }

    /**
     * How far an article was read. Each milestone (25, 50, 75, 100 %) up to percent is sent once
     * per article view, with the seconds since the view started when that article is timed.
     */
    public static synchronized void sendArticleViewInPercentageEvent(Menu menu, int percent, boolean isArchive, boolean isSearch) {
        if (menu == null) {
            return;
        }
        // A length is sent only when the timed article is this one. Example: reading "a1" while
        // the timer holds "a2" sends -1.
        long length = articleTimer != null && TextUtils.equals(articleTimer.key, menu.getIdentifier())
                ? articleTimer.elapsedSeconds() : -1;
        sendMilestones("article:" + menu.getIdentifier(), percent, GoogleAnalyticConstant.ARTICLE_CATEGORY,
                ARTICLE_MILESTONE_ACTIONS, contextLabel(menu, isArchive, isSearch), length);
    }

    /**
     * How far a video was played; label names the video. Each milestone is sent once per label
     * until the next video start.
     */
    public static synchronized void sendVideoPlayedInPercentageEvent(String label, int percent) {
        // The length comes from whichever video is being timed; the label is not compared with it.
        long length = videoTimer != null ? videoTimer.elapsedSeconds() : -1;
        sendMilestones("video:" + label, percent, GoogleAnalyticConstant.VIDEO_CATEGORY, VIDEO_MILESTONE_ACTIONS, label, length);
    }

    /**
     * An article view starts: the view is logged now and its time is counted for the read events.
     */
    public static synchronized void setArticleViewStartTimeEvent(boolean isLocked, Menu menu, boolean isArchive, boolean isSearch, boolean isSwipe) {
        if (menu == null) {
            return;
        }
        String action = isLocked ? GoogleAnalyticConstant.GA_EVENT_ARTICLE_VIEW_LOCKED : GoogleAnalyticConstant.GA_EVENT_ARTICLE_VIEW_UNLOCKED;
        String label = contextLabel(menu, isArchive, isSearch) + (isSwipe ? GoogleAnalyticConstant.DELIMETER + "Swipe" : "");
        // The previous article's timer is replaced without end, so it records no length event of
        // its own; the timer is there to supply lengths to the read milestones.
        articleTimer = new Timer(menu.getIdentifier(), GoogleAnalyticConstant.ARTICLE_CATEGORY, action, label);
        // Clearing the article's sent milestones lets a reopened article report 25 to 100 again.
        sentMilestones.remove("article:" + menu.getIdentifier());
        logEventToGA(GoogleAnalyticConstant.ARTICLE_CATEGORY, action, label);
    }

    public static synchronized void setImageOpenStartTimeEvent(boolean isLocked, Menu menu, boolean isArchive, boolean isSearch, boolean isSwipe) {
        // Ends and reports any image still being timed, even when menu is null.
        imageTimer = end(imageTimer);
        if (menu != null) {
            imageTimer = new Timer(menu.getIdentifier(), GoogleAnalyticConstant.IMAGE, viewAction("Image", isLocked),
                    contextLabel(menu, isArchive, isSearch) + (isSwipe ? GoogleAnalyticConstant.DELIMETER + "Swipe" : ""));
        }
    }

    /**
     * Ends the image view being timed; the flags are those it started with.
     */
    public static synchronized void setImageOpenEndTimeEvent(boolean isLocked, boolean isArchive, boolean isSearch, boolean isSwipe) {
        imageTimer = end(imageTimer);
    }

    public static synchronized void setPdfStartTimeEvent(boolean isLocked, Menu menu) {
        pdfTimer = end(pdfTimer);
        if (menu != null) {
            pdfTimer = new Timer(menu.getIdentifier(), GoogleAnalyticConstant.PDF, viewAction(GoogleAnalyticConstant.PDF, isLocked), getItemPath(menu));
        }
    }

    public static synchronized void setPdfEndTime(boolean isLocked) {
        pdfTimer = end(pdfTimer);
    }

    /**
     * A video starts playing; index is its place in the playlist, autoPlay tells whether it
     * followed the previous one without a tap.
     */
    public static synchronized void setVideoStartTimeEvent(boolean isLocked, Menu menu, int index, boolean isSaved, boolean autoPlay, boolean isSearch) {
        videoTimer = end(videoTimer);
        // Removes every video's milestones, not only this item's, so after any video start each
        // label can send its milestones again.
        for (Iterator<String> keys = sentMilestones.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith("video:")) {
                keys.remove();
            }
        }
        if (menu != null) {
            String label = contextLabel(menu, isSaved, isSearch) + GoogleAnalyticConstant.DELIMETER
                    + (autoPlay ? "Autoplay" : GoogleAnalyticConstant.VIDEO_USER_INITIATED);
            // The key includes the playlist index, so the same item at two positions, such as
            // "abc#0" and "abc#2", counts as two separate videos.
            videoTimer = new Timer(menu.getIdentifier() + "#" + index, GoogleAnalyticConstant.VIDEO_CATEGORY,
                    viewAction("Video", isLocked), label);
        }
    }

    /**
     * Ends the timing of that video, when it is the one being timed.
     */
    public static synchronized void setVideoEndTimeEvent(boolean isLocked, Menu menu, int index, boolean isSaved, boolean autoPlay, boolean isSearch) {
        // An end call for a video other than the one being timed is ignored, so a late end from a
        // previous video cannot stop the current timer.
        if (videoTimer != null && menu != null && videoTimer.key.equals(menu.getIdentifier() + "#" + index)) {
            videoTimer = end(videoTimer);
        }
    }

    /**
     * The first view of an unlocked feed (sent once per feed by the callers).
     */
    public static void sendMazInternalEvent(Menu menu) {
        logEventToGA(GoogleAnalyticConstant.MAZ_INTERNAL, GoogleAnalyticConstant.UNLOCKED_FEED_UNIQUE_VIEWS, getItemPath(menu));
    }

    /**
     * A log-in (the account already existed) or a new registration, by method (Email, Facebook...).
     */
    public static void sendRegistrationEventToGA(String method, boolean alreadyExists) {
        logEventToGA(REGISTRATION_CATEGORY, alreadyExists ? GoogleAnalyticConstant.LOG_IN : GoogleAnalyticConstant.REGISTER, method);
    }

    public static void sendLogoutEventToGA() {
        logEventToGA(REGISTRATION_CATEGORY, GoogleAnalyticConstant.LOGOUT, "");
    }

    /**
     * The last events logged (at most 200), oldest first.
     */
    public static List<Event> getRecentEvents() {
        synchronized (recentEvents) {
            return new ArrayList<>(recentEvents);
        }
    }

    /**
     * Records the view with its length, then returns null so callers can clear their slot in one
     * assignment.
     */
    private static Timer end(Timer timer) {
        if (timer != null) {
            record(new Event(timer.category, timer.action, timer.label, timer.elapsedSeconds()));
        }
        return null;
    }

    /**
     * Example: a first call with 60 sends 25 and 50; a later call with 80 sends only 75; another
     * call with 80 sends nothing, because Set.add returns false for a milestone already sent.
     */
    private static void sendMilestones(String key, int percent, String category, String[] actions, String label, long length) {
        Set<Integer> sent = sentMilestones.get(key);
        if (sent == null) {
            sent = new HashSet<>();
            sentMilestones.put(key, sent);
        }
        for (int i = 0; i < MILESTONES.length; i++) {
            if (percent >= MILESTONES[i] && sent.add(MILESTONES[i])) {
                record(new Event(category, actions[i], label, length));
            }
        }
    }

    private static String viewAction(String kind, boolean isLocked) {
        // Example: ("Image", true) gives "Image View (locked)".
        return kind + " View (" + (isLocked ? "locked" : "unlocked") + ")";
    }

    /** The item's path, prefixed with where it was opened from (Saved or Search). */
    private static String contextLabel(Menu menu, boolean isSaved, boolean isSearch) {
        // Saved takes priority over search. Both of these labels use only the item's own title,
        // while the default label is the full path.
        if (isSaved) {
            return GoogleAnalyticConstant.SAVED_SECTION_TEXT + GoogleAnalyticConstant.DELIMETER + Utils.getTitleForAnalytics(menu);
        }
        if (isSearch) {
            return GoogleAnalyticConstant.SEARCH + GoogleAnalyticConstant.DELIMETER + Utils.getTitleForAnalytics(menu);
        }
        return getItemPath(menu);
    }

    /**
     * Falls back to the raw identifier, or null, when the item cannot be resolved, so the event
     * still carries something.
     */
    private static String pathOf(String identifier) {
        Menu menu = identifier == null ? null : AppFeedManager.getItem(identifier);
        return menu != null ? getItemPath(menu) : identifier;
    }

    private static void record(Event event) {
        // Only the list update is under the lock; logging and the file append happen after it is
        // released.
        synchronized (recentEvents) {
            recentEvents.add(event);
            if (recentEvents.size() > MAX_RECENT_EVENTS) {
                recentEvents.remove(0);
            }
        }
        Log.d(TAG, event.toString());
        if (AppConfig.IS_STAGING) {
            FileManager.appendTextInAnalyticsFile(event + "\n");
        }
    }
}
