/*
 * Drives the home screen under Robolectric through the AppTestSupport helpers: home(intent) builds
 * MainActivity, shownLevel and rows reach the list on a tab's current level, and idle runs posted
 * work such as fragment transactions. The tests cover the tab layout, the per-tab back stacks in
 * mStacks, row taps that start the viewer chosen by the item's type, and deep links from the
 * sponsor screen, a notification and handleDeeplink. assertOpens and assertOpensOnStart share one
 * check: the started intent names the viewer class and carries the item's Menu. Robolectric
 * records each started activity, and getNextStartedActivity pops them in order, so every check
 * reads the intent of the tap just made.
 */
package core2.maz.com.core2.activities;

import static core2.maz.com.core2.AppTestSupport.home;
import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.rows;
import static core2.maz.com.core2.AppTestSupport.shownLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.BaseFragment;
import core2.maz.com.core2.fragments.DetailViewFragment;
import core2.maz.com.core2.fragments.MembershipFragment;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen: its tabs, a tab's back stack, a row tap opening the viewer of
 * the item's type, and the deep links it follows (sponsor action, notification, in-app links).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAreTheSectionsThenSavedThenMembershipEachWithItsOwnBackStack() throws Exception {
        MainActivity main = home(null);
        ArrayList<Menu> sections = AppFeedManager.getMenus("sections");
        int tabs = main.viewPager.getAdapter().getCount();
        // The feed's sections come first, then two fixed tabs; with N sections the adapter must
        // report N + 2 pages.
        assertEquals(sections.size() + 2, tabs);
        for (int i = 0; i < sections.size(); i++) {
            assertEquals(sections.get(i).getTitle(), main.viewPager.getAdapter().getPageTitle(i));
            // Every section tab is hosted by a BaseFragment, which holds that tab's own level
            // stack.
            assertTrue(main.sectionFragment.get(i) instanceof BaseFragment);
        }
        assertTrue(main.sectionFragment.get(tabs - 2) instanceof SaveFragment);
        assertTrue(main.sectionFragment.get(tabs - 1) instanceof MembershipFragment);

        // A sub-menu row opens a new level on its own tab only; back closes it.
        int more = main.positionList.indexOf("more");
        // The current level shown on the More tab, kept so that after back we can check it is the
        // very same instance.
        Fragment root = shownLevel(main, more);
        // Row 0 of More is a sub-menu; tapping it pushes a new level for that entry rather than
        // starting an activity.
        rows(root.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The push is a fragment transaction, so it must be run before the stack sizes are read.
        idle();
        assertEquals(2, main.mStacks.get(more).size());
        assertEquals("m-cover", main.mStacks.get(more).peek().getArguments().getString("parentId"));
        assertEquals("Covers", main.getTitle().toString());
        // Tab 0's stack is untouched, which shows each tab keeps its own stack.
        assertEquals(1, main.mStacks.get(0).size());
        main.onBackPressed();
        idle();
        assertEquals(1, main.mStacks.get(more).size());
        // Back pops the top level and shows the earlier fragment object again in base_container,
        // not a rebuilt one.
        assertSame(root, main.sectionFragment.get(more).getChildFragmentManager().findFragmentById(R.id.base_container));
        // The activity title follows the level shown: "Covers" while the sub-menu is open, "More"
        // after back.
        assertEquals("More", main.getTitle().toString());
    }

    @Test
    public void aRowTapOpensTheViewerOfTheItemsType() throws Exception {
        MainActivity main = home(null);
        RecyclerView news = rows(shownLevel(main, 0).getView());
        // The stub feed is read straight from disk, so the row count and titles are checked
        // against the data itself and the list is shown to follow the feed's order.
        JsonNode items = new ObjectMapper().readTree(new File("stubs/data/core2app/sections/news.json")).path("items");
        assertEquals(items.size(), news.getAdapter().getItemCount());
        for (int i = 0; i < items.size(); i++) {
            TextView title = news.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemTitle);
            assertEquals(items.get(i).path("title").asText(), title.getText().toString());
        }
        assertOpens(main, news, "news", WebViewActivity.class, "a1");
        assertOpens(main, news, "news", ImageViewActivity.class, "img1");
        // The Issues and Videos tabs are found by their place in positionList, not by a fixed
        // index.
        assertOpens(main, rows(shownLevel(main, main.positionList.indexOf("issues")).getView()), "issues", PdfViewerActivity.class, "p1");
        assertOpens(main, rows(shownLevel(main, main.positionList.indexOf("videos")).getView()), "videos", VideoActivity.class, "v1");
    }

    @Test
    public void theSponsorsActionAndANotificationsLinkOpenTheirArticle() throws Exception {
        AppTestSupport.server();
        // The sponsor screen reads the feed, so the feed is loaded from the local server first.
        AppFeedManager.refreshFeed(false);
        ActivityController<SponsorActivity> sponsor = Robolectric.buildActivity(SponsorActivity.class).setup();
        sponsor.get().findViewById(R.id.textViewSponsorAction).performClick();
        // The sponsor action does not open the article itself; it starts the home screen with an
        // intent that names it.
        Intent action = shadowOf(sponsor.get()).getNextStartedActivity();
        sponsor.pause();
        assertEquals(MainActivity.class.getName(), action.getComponent().getClassName());
        // That intent is then used to start a new home screen, which must select News and open a1
        // in the article viewer.
        assertOpensOnStart(action, "news", "a1");

        // A notification is marked by NOTIFICATION_KEY and carries its target as an in-app link:
        // the features tab, item a4.
        Intent notification = new Intent().putExtra(Constant.NOTIFICATION_KEY, true)
                .putExtra(Constant.NOTIFICATION_LURL_KEY, "core2app://open/features?item=a4");
        assertOpensOnStart(notification, "features", "a4");
    }

    @Test
    public void inAppLinksOpenSavedTabsLevelsAndTheBrowser() throws Exception {
        MainActivity main = home(null);
        AppUtils.handleDeeplink(main, "core2app://save");
        // The save link switches the pager to the Saved tab.
        assertTrue(main.sectionFragment.get(main.viewPager.getCurrentItem()) instanceof SaveFragment);

        // open/<section>/<id> switches to that tab and pushes a DetailViewFragment for the id on
        // top of the tab's stack.
        AppUtils.handleDeeplink(main, "core2app://open/more/m-detail");
        idle();
        int more = main.positionList.indexOf("more");
        assertEquals(more, main.viewPager.getCurrentItem());
        assertEquals(2, main.mStacks.get(more).size());
        assertTrue(main.mStacks.get(more).peek() instanceof DetailViewFragment);
        assertEquals("m-detail", main.mStacks.get(more).peek().getArguments().getString("parentId"));

        // A web address is not handled inside the app; it is passed on as an ACTION_VIEW intent
        // with the same URL.
        AppUtils.handleDeeplink(main, "https://www.publisher.example/news/a1");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.publisher.example/news/a1", browser.getDataString());
    }

    private static void assertOpensOnStart(Intent intent, String section, String id) throws Exception {
        MainActivity main = home(intent);
        assertEquals(main.positionList.indexOf(section), main.viewPager.getCurrentItem());
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(id, ((Menu) article.getSerializableExtra("menu")).getIdentifier());
        // Items opened from a link are flagged, so the viewer can tell them apart from row taps.
        assertTrue(article.getBooleanExtra("isComingFromDeepLink", false));
    }

    private static void assertOpens(MainActivity main, RecyclerView rows, String section, Class<?> viewer, String id) {
        // Rows follow the section's menu list, so the item's index in that list is its row
        // position.
        int row = AppFeedManager.getMenus(section).indexOf(AppFeedManager.getItem(id));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(viewer.getName(), started.getComponent().getClassName());
        // Viewers receive the item under either "menu" or "Menu", so the check reads whichever
        // extra the intent has.
        Menu menu = (Menu) (started.hasExtra("menu") ? started.getSerializableExtra("menu") : started.getSerializableExtra("Menu"));
        assertEquals(id, menu.getIdentifier());
    }
}
