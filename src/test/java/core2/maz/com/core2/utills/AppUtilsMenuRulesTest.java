/*
 * Checks two AppUtils menu rules against the test feed and hand-made menus. getDefaultID searches
 * a menu's tree below the first level for the default sub-menu and returns null for a plain
 * article list. getGridHeightWidth picks grid cell proportions from the cover's width and height.
 */
package core2.maz.com.core2.utills;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.model.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * AppUtils' rules for section menus: the default sub-menu of a menu tree and the grid's cell
 * proportions.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsMenuRulesTest {

    @Test
    public void theDefaultSubMenuIsFoundDeeperInTheTree() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        // more -> m-chooser -> m-tile (default); a list of articles has none.
        assertEquals("m-tile", AppUtils.getDefaultID(AppFeedManager.getItem("more")));
        assertNull(AppUtils.getDefaultID(AppFeedManager.getItem("news")));
    }

    @Test
    public void gridCellsOfCoversWiderThanOnePointTwoTakeTheLandscapeSize() {
        // 5/4 is 1.25, above 1.2, so the fixed landscape pair 600, 500 comes back. 6/5 is exactly
        // 1.2, which is not wider, so the cover's own numbers come back. The bound is strict.
        assertArrayEquals(new int[]{600, 500}, AppUtils.getGridHeightWidth(covers(5, 4)));
        assertArrayEquals(new int[]{6, 5}, AppUtils.getGridHeightWidth(covers(6, 5)));
    }

    /**
     * Wraps a single menu with the given cover size in the list getGridHeightWidth expects.
     */
    private static ArrayList<Menu> covers(int width, int height) {
        Menu menu = new Menu();
        menu.setWidth(width);
        menu.setHeight(height);
        ArrayList<Menu> menus = new ArrayList<>();
        menus.add(menu);
        return menus;
    }
}
