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
 * Pull to refresh (job 2) through a section list's onRefresh: the section is fetched again and
 * its sub-menus modified after its first row are fetched too.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshFeedTest {

    @Test
    public void pullingASectionRefetchesItAndTheSubMenusModifiedAfterItsFirstRow() throws Exception {
        MainActivity main = home(null);
        RecyclerFragment more = (RecyclerFragment) shownLevel(main, main.positionList.indexOf("more"));
        RecyclerView rows = rows(more.getView());
        RecyclerView.Adapter before = rows.getAdapter();
        // Rows not known here: m-detail changed at 12:30, after the first row (09:00); m-cover did not.
        AppFeedManager.keyHashMap.remove("m-detail");
        AppFeedManager.keyHashMap.remove("m-cover");
        more.onRefresh();
        assertTrue(waitFor(() -> AppFeedManager.getMenus("m-detail").size() == 3 && rows.getAdapter() != before));
        assertTrue(AppFeedManager.getMenus("m-cover").isEmpty());
        assertFalse(((SwipeRefreshLayout) more.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }
}
