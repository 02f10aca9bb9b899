/*
 * Drives MainActivity, built by AppTestSupport.home, through its tabs and checks what each section
 * shows. Sections are pushed onto the "more" tab with BaseFragment.replaceFragment or opened by
 * deep link. Each test then inspects the fragment on top of main.mStacks for that tab: its adapter
 * class and row count, its ViewPager pages, or the intent it starts. Download progress is
 * simulated by putting a percentage into AppFeedManager.progressMap and calling the fragment's
 * onProgressUpdate. That map, the defaultOpened set and AppUtils.isArticle are static, so
 * resetState clears them before every test.
 */
package core2.maz.com.core2.fragments;

import static core2.maz.com.core2.AppTestSupport.home;
import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.rows;
import static core2.maz.com.core2.AppTestSupport.shownLevel;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.CardFragmentAdapter;
import core2.maz.com.core2.adapter.CoverListFragmentAdapter;
import core2.maz.com.core2.adapter.DetailViewFragmentAdapter;
import core2.maz.com.core2.adapter.EdgeViewAdapter;
import core2.maz.com.core2.adapter.FullTileFragmentAdapter;
import core2.maz.com.core2.adapter.GridFragmentAdapter;
import core2.maz.com.core2.adapter.ListViewAdapter;
import core2.maz.com.core2.adapter.ModularFragmentAdapter;
import core2.maz.com.core2.adapter.MosaicFragmentAdapter;
import core2.maz.com.core2.adapter.TextAdapter;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.stubserver.LocalServer;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

/**
 * The section layouts of the home screen's tabs and the rules of the detail, image
 * chooser and module sections. Sections of the "more" tab (stubs/data) carry the layouts the
 * feed's own tabs lack.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionFragmentsTest {

    @Before
    public void resetState() throws Exception {
        // defaultOpened is private and static, so it is reached by reflection; clearing it means a
        // default row already opened in another test counts as unopened here.
        Field opened = AppFeedManager.class.getDeclaredField("defaultOpened");
        opened.setAccessible(true);
        ((Set<?>) opened.get(null)).clear();
        // Without this, a percentage such as d2 at 40 from one test would still show in the next.
        AppFeedManager.progressMap.clear();
        AppUtils.isArticle = false;
    }

    @Test
    public void eachLayoutShowsTheSectionsRowsInItsOwnList() throws Exception {
        MainActivity main = home(null);
        // The same tab index selects both the tab's fragment in sectionFragment and its back stack
        // in mStacks.
        int more = main.positionList.indexOf("more");
        BaseFragment tab = (BaseFragment) main.sectionFragment.get(more);
        shownLevel(main, more);
        // Issue 2 (h1) was unpacked with a book.json cut short; the issues grid still binds its row.
        File book = new File(FileManager.getFolderOnExternalDirectory("Hpubs/h1"), "book.json");
        // The JSON is cut off after the opening bracket of contents, so parsing it fails; the
        // issues grid is still expected to bind one row per menu.
        Files.write(book.toPath(), "{\"title\": \"Issue 2\", \"contents\": [".getBytes(StandardCharsets.UTF_8));
        // Each pair is a section identifier and the adapter class its layout must produce; the m-
        // sections come from the more tab and supply layouts the feed's own tabs lack.
        Object[][] layouts = {{"news", ListViewAdapter.class}, {"videos", EdgeViewAdapter.class},
                {"features", CardFragmentAdapter.class}, {"m-tile", FullTileFragmentAdapter.class},
                {"more", TextAdapter.class}, {"m-cover", CoverListFragmentAdapter.class},
                {"m-mosaic", MosaicFragmentAdapter.class}, {"issues", GridFragmentAdapter.class},
                {"top", ModularFragmentAdapter.class}};
        for (Object[] layout : layouts) {
            Menu section = AppFeedManager.getItem((String) layout[0]);
            // Pushes the section onto the more tab's stack with its title, child menus, layout
            // string and identifier, so afterwards it is the stack's top.
            tab.replaceFragment(section.getTitle(), more, AppFeedManager.getMenus(section.getIdentifier()), section.getLayout(), section.getIdentifier());
            // Lets the fragment transaction run and the view be created before the top of the
            // stack is read.
            idle();
            RecyclerView rows = rows(main.mStacks.get(more).peek().getView());
            // The layout string is the assertion message, so a failure names the layout that
            // produced the wrong adapter.
            assertEquals(section.getLayout(), layout[1], rows.getAdapter().getClass());
            // A modular layout such as top builds its rows from getModuleList instead of the child
            // menus; every other layout has one adapter item per child menu.
            int count = "top".equals(layout[0]) ? AppFeedManager.getModuleList("top").size() : AppFeedManager.getMenus(section.getIdentifier()).size();
            assertEquals(section.getLayout(), count, rows.getAdapter().getItemCount());
        }
        // The detail layout pages through its children in a ViewPager rather than a RecyclerView,
        // so it is checked apart from the loop; m-detail has three children, so three pages.
        tab.replaceFragment("Detail", more, AppFeedManager.getMenus("m-detail"), "detail", "m-detail");
        idle();
        ViewPager pages = main.mStacks.get(more).peek().getView().findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
    }

    @Test
    public void detailChecksASubMenusOwnLockAndRefreshesThePageOnScreen() throws Exception {
        // The reader is signed up first, so the refused save below comes from the sub-menu's lock.
        signUp("detail@example.com");
        MainActivity main = home(null);
        // Opens m-detail on the more tab, leaving a DetailViewFragment on top of that tab's stack.
        AppUtils.handleDeeplink(main, "core2app://open/more/m-detail");
        idle();
        DetailViewFragment detail = (DetailViewFragment) main.mStacks.get(main.positionList.indexOf("more")).peek();
        ViewPager pages = detail.getView().findViewById(R.id.viewpager);
        DetailViewFragmentAdapter adapter = (DetailViewFragmentAdapter) pages.getAdapter();

        // Page 1 is a locked sub-menu in an open section: its own lock refuses the save.
        pages.setCurrentItem(1);
        // Lets page 1's fragment be created and registered before getRegisteredFragment(1) is
        // called.
        idle();
        ((DetailViewItemFreagment) adapter.getRegisteredFragment(1)).saveIcon.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.feed_locked_save_msg), message.getText().toString());
        // Page 1 is m-mosaic, so the refused save leaves it out of the save list.
        assertFalse(CachingManager.getSaveList().contains("m-mosaic"));

        // The last page (the first one is gone by now) shows the progress of its download.
        pages.setCurrentItem(2);
        idle();
        // d2 is the item on page 2, the page now on screen; onProgressUpdate makes the detail
        // fragment redraw it with 40 shown as "40%".
        AppFeedManager.progressMap.put("d2", 40);
        detail.onProgressUpdate();
        TextView percentage = adapter.getRegisteredFragment(2).getView().findViewById(R.id.downloadPercentage);
        assertEquals(View.VISIBLE, percentage.getVisibility());
        assertEquals("40%", percentage.getText().toString());
    }

    @Test
    public void aMosaicShowsTheDownloadOfAnItemOnTheRightOfARow() throws Exception {
        MainActivity main = home(null);
        int more = main.positionList.indexOf("more");
        shownLevel(main, more);
        // The detail section as a mosaic: d1 alone, then m-mosaic and the PDF d2 side by side.
        AppFeedManager.getItem("m-detail").setLayout("mosaic");
        ((BaseFragment) main.sectionFragment.get(more)).replaceFragment("Detail", more, AppFeedManager.getMenus("m-detail"), "mosaic", "m-detail");
        idle();
        // A mosaic is shown by a RecyclerFragment; its row 0 holds d1 alone and row 1 holds
        // m-mosaic and d2.
        RecyclerFragment mosaic = (RecyclerFragment) main.mStacks.get(more).peek();
        RecyclerView rows = rows(mosaic.getView());
        AppFeedManager.progressMap.put("d2", 40);
        mosaic.onProgressUpdate();
        rows(mosaic.getView());
        // d2 is the right cell of adapter row 1, so its percentage is looked up inside
        // mosaicCell2.
        TextView percentage = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mosaicCell2).findViewById(R.id.downloadPercentage);
        assertEquals(View.VISIBLE, percentage.getVisibility());
        assertEquals("40%", percentage.getText().toString());
    }

    @Test
    public void aGridKeepsItsRowsWhenARefreshFindsItsSectionEmpty() throws Exception {
        MainActivity main = home(null);
        // shownLevel returns the fragment shown on the issues tab, which is a grid here.
        GridFragment grid = (GridFragment) shownLevel(main, main.positionList.indexOf("issues"));
        // The publisher has emptied the Issues section.
        Path data = Files.createTempDirectory("emptied");
        Files.createDirectories(data.resolve("core2app/sections"));
        Files.write(data.resolve("core2app/sections/issues.json"), "{\"items\": []}".getBytes(StandardCharsets.UTF_8));
        // The stub server serves the emptied issues.json from the temporary folder.
        LocalServer emptied = LocalServer.start(data.toString());
        // The app reads its server address from the core2.server property, so the refresh below
        // goes to the emptied server.
        System.setProperty("core2.server", emptied.baseUrl());
        try {
            grid.onRefresh();
            // The refresh runs asynchronously, so the test polls until the grid's menus list has
            // been emptied.
            assertTrue(waitFor(() -> grid.menus.isEmpty()));
        } finally {
            // The shared server's address is restored in finally so later tests are not left on
            // the stopped server.
            System.setProperty("core2.server", AppTestSupport.server().baseUrl());
            emptied.stop();
        }
        // The grid's menus are empty, yet its adapter still holds the four rows it had before the
        // refresh.
        assertEquals(4, rows(grid.getView()).getAdapter().getItemCount());
    }

    @Test
    public void imageChooserOpensItsDefaultRowOnceAndItsRegisterLinkAfterALogIn() throws Exception {
        MainActivity main = home(null);
        int more = main.positionList.indexOf("more");
        AppUtils.handleDeeplink(main, "core2app://open/more/m-chooser");
        idle();
        // Three entries: the image chooser has opened its default row, the m-tile section, on top
        // of itself.
        assertEquals(3, main.mStacks.get(more).size());
        assertEquals("m-tile", main.mStacks.get(more).peek().getArguments().getString("parentId"));
        // Going back pops m-tile; the chooser does not open its default row a second time, so two
        // entries remain.
        main.onBackPressed();
        idle();
        ImageChooserFragment chooser = (ImageChooserFragment) main.mStacks.get(more).peek();
        assertEquals(2, main.mStacks.get(more).size());

        RecyclerView rows = rows(chooser.getView());
        // Clicking row 1 while logged out starts LoginActivity; after the sign-up the same click
        // opens row 1's article, c2, in WebViewActivity.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        signUp("chooser@example.com");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("c2", ((Menu) article.getSerializableExtra("menu")).getIdentifier());
    }

    @Test
    public void moduleDeepLinkToAnArticleOpensItWithMeteringOff() throws Exception {
        MainActivity main = home(null);
        // Setting metering to null is what makes isMeteringExist false, as the next line checks.
        CachingManager.getAppFeed().getCtaModel().setMetering(null);
        assertFalse(MeteringManager.isMeteringExist());
        // The item query parameter names the article to open once the top tab's modular section is
        // shown.
        AppUtils.deeplinkClick(main, "core2app://open/top?item=a1");
        idle();
        assertTrue(main.mStacks.get(main.positionList.indexOf("top")).peek() instanceof ModularFragment);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", ((Menu) article.getSerializableExtra("menu")).getIdentifier());
        // The article intent carries isFromModule set to true, since the article was opened from
        // the module section.
        assertTrue(article.getBooleanExtra("isFromModule", false));
    }
}
