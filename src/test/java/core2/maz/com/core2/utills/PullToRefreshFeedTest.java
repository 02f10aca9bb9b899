/*
 * Checks pull to refresh on the "more" section list. onRefresh fetches the section again and
 * refetches only those sub-menus whose modified time on the server is later than the one held
 * locally. The test ages m-chooser's time and drops the loaded children of m-chooser and m-detail
 * from keyHashMap. Afterwards only m-chooser has children again, the list has a new adapter and
 * the spinner has stopped.
 */
package core2.maz.com.core2.utills;

import static core2.maz.com.core2.AppTestSupport.home;
import static core2.maz.com.core2.AppTestSupport.rows;
import static core2.maz.com.core2.AppTestSupport.shownLevel;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.managers.AppFeedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pull to refresh through a section list's onRefresh: the section is fetched again and
 * its sub-menus modified since they were loaded are fetched too.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshFeedTest {

    @Test
    public void pullingASectionRefetchesItAndTheSubMenusModifiedSinceTheyWereLoaded() throws Exception {
        MainActivity main = home(null);
        // The fragment for "more" is found by its position in MainActivity's positionList.
        RecyclerFragment more = (RecyclerFragment) shownLevel(main, main.positionList.indexOf("more"));
        RecyclerView rows = rows(more.getView());
        RecyclerView.Adapter before = rows.getAdapter();
        // Rows not known here: m-chooser was loaded at 08:00 and changed at 09:00; m-detail (12:30,
        // later than any other row) did not change.
        AppFeedManager.getItem("m-chooser").setModified("2024-05-03 08:00:00");
        // Dropping both entries empties their children, so any refetch shows up as a non-empty
        // list.
        AppFeedManager.keyHashMap.remove("m-chooser");
        AppFeedManager.keyHashMap.remove("m-detail");
        more.onRefresh();
        // m-chooser's two children come back, and the list gets a new adapter.
        assertTrue(waitFor(() -> AppFeedManager.getMenus("m-chooser").size() == 2 && rows.getAdapter() != before));
        // m-detail stays empty, which shows an unchanged sub-menu is not refetched.
        assertTrue(AppFeedManager.getMenus("m-detail").isEmpty());
        assertFalse(((SwipeRefreshLayout) more.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }
}
