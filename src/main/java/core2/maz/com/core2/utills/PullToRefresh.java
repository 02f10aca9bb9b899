/*
 * A single callback that names the menu whose refresh finished and returns nothing to the caller.
 */
package core2.maz.com.core2.utills;

import core2.maz.com.core2.model.Menu;

/**
 * Told by PullToRefreshFeed when a pull to refresh of a menu has finished, so the list can stop
 * its spinner and rebuild from AppFeedManager.
 */
public interface PullToRefresh {

    void finishPullToRefresh(Menu parent);
}
