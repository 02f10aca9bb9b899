/*
 * A process-wide singleton, created eagerly, that holds one feed reference. volatile makes a feed
 * set on a loading thread visible to readers on other threads without any locking.
 */
package core2.maz.com.core2.cache;

import core2.maz.com.core2.model.Feed;

/**
 * Holds the app feed in memory for the whole process. CachingManager.getAppFeed() reads the same
 * object, so both always agree.
 */
public class ApplicationCache {

    private static final ApplicationCache INSTANCE = new ApplicationCache();

    private volatile Feed feed;

    private ApplicationCache() {
    }

    public static ApplicationCache getInstance() {
        return INSTANCE;
    }

    /** The loaded feed; null until one is loaded. */
    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }
}
