/*
 * Drives saving through MainActivity's cards and the Saved tab, then checks the server, the local
 * save lists and the offline HTML copy. home() opens the app and signUp() creates a server
 * account. Because the work runs in the background, the tests poll the server with
 * savedOnServer(). A save made while signed out goes through the log-in screen first; the log-in
 * result hands the pending save back to the section, which then completes it.
 */
package core2.maz.com.core2.fragments;

import static core2.maz.com.core2.AppTestSupport.home;
import static core2.maz.com.core2.AppTestSupport.idle;
import static core2.maz.com.core2.AppTestSupport.rows;
import static core2.maz.com.core2.AppTestSupport.shownLevel;
import static core2.maz.com.core2.AppTestSupport.signUp;
import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.responsemodel.SaveArticleResponseModel;
import core2.maz.com.core2.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Saved items: a card's save icon saves and unsaves an item on the server and as an
 * offline copy (HandleSaveAsynkTask, AppUtils), and the Saved tab lists and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFragmentTest {

    @Test
    public void aSavedArticleIsKeptOnTheServerAndOfflineListedInSavedAndUnsavedAgain() throws Exception {
        MainActivity main = home(null);
        // The tab position of the "features" section, used to find its fragment and cards.
        int features = main.positionList.indexOf("features");
        // a4's position among the section's menus is also its card position in the list.
        int a4 = AppFeedManager.getMenus("features").indexOf(AppFeedManager.getItem("a4"));
        RecyclerView cards = rows(shownLevel(main, features).getView());
        // Signed out, the save icon opens the log-in screen flagged as a first save and saves
        // nothing yet.
        cards.findViewHolderForAdapterPosition(a4).itemView.findViewById(R.id.saveIcon).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFirstSave", false));
        assertTrue(CachingManager.getSaveList().isEmpty());

        // Signed in, the log-in screen hands back the save it was opened for, which its section takes up.
        LoginResponseModel user = signUp("saver" + System.nanoTime() + "@example.com");
        // The log-in screen's own extras are returned as its result, which is how the section
        // learns which item to save.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtras(login.getExtras()));
        idle();
        assertEquals(Collections.singletonList("a4"), CachingManager.getSaveList());
        // The offline copy is named after the identifier inside the Archive folder.
        File copy = new File(FileManager.getFolderOnExternalDirectory("Archive"), "a4.html");
        // The server save and the file are written in the background, so both are polled.
        assertTrue(waitFor(() -> savedOnServer(user).contains("a4") && copy.exists()));
        // The copy is the article's JSON twin with its picture pointing at the local file.
        String html = new String(Files.readAllBytes(copy.toPath()), "UTF-8");
        assertTrue(html.contains("The last lighthouse keeper"));
        // The picture is stored under the hash code of its full address plus ".jpg", and the HTML
        // points at that name.
        assertTrue(html.contains((AppTestSupport.server().baseUrl() + "/core2app/images/cover.png").hashCode() + ".jpg"));

        // The Saved tab is second from the end of the section fragments.
        int savedTab = main.sectionFragment.size() - 2;
        main.viewPager.setCurrentItem(savedTab);
        idle();
        RecyclerView saved = rows(main.sectionFragment.get(savedTab).getView());
        assertEquals(1, saved.getAdapter().getItemCount());
        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a4", ((Menu) article.getSerializableExtra("menu")).getIdentifier());
        // Opened from Saved, the article is flagged isSave.
        assertTrue(article.getBooleanExtra("isSave", false));

        cards = rows(shownLevel(main, features).getView());
        // Tapping the icon again unsaves it: both local lists empty and the server entry and file
        // go away.
        cards.findViewHolderForAdapterPosition(a4).itemView.findViewById(R.id.saveIcon).performClick();
        assertTrue(CachingManager.getSaveList().isEmpty() && CachingManager.getSaveItemList().isEmpty());
        assertTrue(waitFor(() -> !savedOnServer(user).contains("a4") && !copy.exists()));
        main.viewPager.setCurrentItem(savedTab);
        idle();
        // Coming back to the tab shows an empty list.
        assertEquals(0, saved.getAdapter().getItemCount());
    }

    @Test
    public void savingASectionSavesItsArticlesOnTheServerAndInSaved() throws Exception {
        MainActivity main = home(null);
        LoginResponseModel user = signUp("sections" + System.nanoTime() + "@example.com");
        int features = main.positionList.indexOf("features");
        int section = AppFeedManager.getMenus("features").indexOf(AppFeedManager.getItem("f-more"));
        RecyclerView cards = rows(shownLevel(main, features).getView());
        // The section's card is scrolled into view before its view holder is looked up.
        cards.scrollToPosition(section);
        rows(cards);
        cards.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.saveIcon).performClick();

        // Saving a section saves its articles fm1 and fm2, not the section itself.
        assertTrue(waitFor(() -> savedOnServer(user).containsAll(Arrays.asList("fm1", "fm2"))));
        int savedTab = main.sectionFragment.size() - 2;
        main.viewPager.setCurrentItem(savedTab);
        idle();
        RecyclerView saved = rows(main.sectionFragment.get(savedTab).getView());
        assertEquals(2, saved.getAdapter().getItemCount());
        assertTrue(CachingManager.getSaveList().containsAll(Arrays.asList("fm1", "fm2")));
    }

    /**
     * Reads the user's saved items straight from the server, synchronously; a network failure
     * becomes an AssertionError so the test fails rather than going on.
     */
    private static List<String> savedOnServer(LoginResponseModel user) {
        List<String> identifiers = new ArrayList<>();
        try {
            for (SaveArticleResponseModel item : MazConnectAPIClient.getRequest()
                    .getSavedArticlesApi(String.valueOf(user.getUser_id()), "android_mobile", user.getAuth_token()).execute().body().getContents()) {
                identifiers.add(item.getIdentifier());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return identifiers;
    }
}
