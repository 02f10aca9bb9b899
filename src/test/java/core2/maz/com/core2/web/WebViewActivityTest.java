/*
 * Opens articles in WebViewActivity from the intents AppTestSupport.launchIntent builds, and
 * checks paging, reading position, zoom, sharing, saving, link handling and the last-viewed deep
 * link. TallPageWebView replaces Robolectric's web view layout: it keeps the frame it is given and
 * reports a 3000 CSS px page, so scroll ranges are real numbers. settle runs the main looper long
 * enough for layout and the page's delayed scroll. page finds the fragment the pager shows. setUp
 * loads the feed with nothing saved and clears the static deep-link state the last test sets.
 */
package core2.maz.com.core2.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.WebViewFragment;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.usersync.RememberSpot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * An article opens in WebViewActivity from the intent the home screen builds, and the
 * reader keeps its place. Robolectric's web view lays nothing out, so the shadow below stands in
 * for a web engine's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.TallPageWebView.class)
public class WebViewActivityTest {

    /** A web engine's layout: the view takes the room it is given, the page is 3000 CSS px tall. */
    @Implements(WebView.class)
    public static class TallPageWebView extends ShadowWebView {
        /**
         * The WebView this shadow belongs to, whose View fields setFrame writes.
         */
        @RealObject
        private WebView real;

        /**
         * Writes the frame straight into View's position fields, so getHeight and getWidth report
         * the room the layout gave. Returning true reports the frame as changed.
         */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            ReflectionHelpers.setField(View.class, real, "mLeft", left);
            ReflectionHelpers.setField(View.class, real, "mTop", top);
            ReflectionHelpers.setField(View.class, real, "mRight", right);
            ReflectionHelpers.setField(View.class, real, "mBottom", bottom);
            return true;
        }

        @Implementation
        protected int getContentHeight() {
            // A fixed page height in CSS pixels; the tests multiply it by the screen density to
            // get view pixels.
            return 3000;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.loadFeedWithNothingSaved();
        // These statics are set by the last test, so they are cleared before each one.
        AppConstants.currDeeplinkMenu = null;
        AppConstants.isDeeplinkAccessed = false;
    }

    /** Runs the main looper for a few frames: layout, and the page's delayed scroll. */
    private static void settle() {
        // 500 ms of looper time covers layout and the page's posted scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The pager also keeps neighbouring pages, so the fragment whose user-visible hint is set is
     * the one on screen.
     */
    private static WebViewFragment page(WebViewActivity reader) {
        for (android.support.v4.app.Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment && fragment.getUserVisibleHint()) {
                return (WebViewFragment) fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void articleOpensFromTheHomeScreenAndItsReadingSpotIsRemembered() {
        ArrayList<Menu> news = AppFeedManager.getMenus("news");
        Intent intent = AppTestSupport.launchIntent(news, 1, 10, "", false);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        settle();
        WebViewActivity reader = controller.get();
        // The image of the news section has its own viewer: the pages are the two articles.
        assertEquals(2, reader.viewPager.getAdapter().getCount());
        assertEquals("a2", reader.getSelectedMenu().getIdentifier());
        WebViewFragment page = page(reader);
        assertEquals(news.get(1).getContentUrl(), shadowOf(page.webView).getLastLoadedUrl());

        int height = page.webView.getHeight();
        assertTrue(height > 0);
        // On this screen a CSS pixel is two of the view's.
        int content = Math.round(3000 * reader.getResources().getDisplayMetrics().density);
        // The scroll range is content minus view height, so scrolling to half of it is 50 percent
        // read.
        page.webView.scrollTo(0, (content - height) / 2);
        // The progress line at the top is half the width.
        assertEquals(View.VISIBLE, page.rememberSpot.getVisibility());
        // The progress line's width is the read fraction of the view's width, here half, within 1
        // px.
        assertEquals(page.webView.getMeasuredWidth() / 2, page.rememberSpot.getLayoutParams().width, 1);
        // Destroying the activity stores the position, read back as 0.5 within 0.01.
        controller.pause().stop().destroy();
        Menu a2 = AppFeedManager.getItem("a2");
        assertEquals(0.5, RememberSpot.getInstance(RuntimeEnvironment.getApplication()).getPercentage(a2), 0.01);

        // Opened again, the page goes back to that spot once it has loaded.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        settle();
        page = page(controller.get());
        // Reopened, the page stays at the top until onPageFinished. That call queues the scroll
        // back, which the next settle runs, landing within 2 px.
        assertEquals(0, page.webView.getScrollY());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, news.get(1).getContentUrl());
        settle();
        assertEquals((content - height) / 2, page.webView.getScrollY(), 2);
    }

    @Test
    public void aWebMenusPictureIsShownWholeAndZoomsInTheReaderAndOnTheHomeScreen() {
        String picture = AppTestSupport.server().baseUrl() + "/core2app/images/cover.png";
        Menu web = new Menu();
        web.setIdentifier("w1");
        web.setType("web");
        web.setTitle("Cover");
        web.setContentUrl(picture);
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class,
                AppTestSupport.launchIntent(new ArrayList<>(Collections.singletonList(web)), 0, 10, "", false)).setup().get();
        settle();
        WebView view = page(reader).webView;
        // The page around the picture has '#' colours in its style; all of it reaches the web view.
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + picture + "\"/>"));
        shadowOf(view).getWebViewClient().onScaleChanged(view, 1f, 2f);
        // A scale change from 1 to 2 marks the reader's pager as zoomed.
        assertTrue(reader.viewPager.isWebViewZoomed);

        // As a section's page on the home screen, a pinch and the next touch zoom the page alone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewFragment section = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(Constant.MENU_KEY, web);
        // is_section_key makes this fragment a section page on the home screen rather than a
        // reader page.
        arguments.putBoolean("is_section_key", true);
        section.setArguments(arguments);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
        shadowOf(section.webView).getWebViewClient().onScaleChanged(section.webView, 1f, 2f);
        // After the pinch, onDown returns false, so the touch stays with the zoomed page.
        assertFalse(section.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void readerSharesAsksForALogInToSaveKeepsLinksAndRemembersTheLastViewed() {
        Menu deepLink = new Menu();
        deepLink.setIdentifier("latest");
        // A last-viewed deep link pointing at a1, while the reader opens on a2; back must store
        // a2's address.
        deepLink.setLastViewed(true);
        deepLink.setCustomUrl("core2app://open/news?item=a1");
        AppConstants.currDeeplinkMenu = deepLink;
        AppConstants.isDeeplinkAccessed = true;
        ArrayList<Menu> news = AppFeedManager.getMenus("news");
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class,
                AppTestSupport.launchIntent(news, 1, 10, "", false)).setup().get();
        settle();

        reader.findViewById(R.id.imageViewShareArticle).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        // Sharing starts a chooser whose inner intent is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Saving needs an account first: the log-in screen opens for the save.
        reader.findViewById(R.id.imageViewSaveArticle).performClick();
        Intent login = shadowOf(reader).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFirstSave", false));
        // With no account the save opens LoginActivity marked isFirstSave, and nothing is saved
        // yet.
        assertTrue(CachingManager.getSaveList().isEmpty());

        // A web link in an article opens in place; an app link opens its app, and without one nothing.
        WebView web = page(reader).webView;
        // False lets the web view load an https link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.publisher.example/privacy"));
        // Registers an activity for the geo view intent, so the intent link below resolves to it.
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.example.maps";
        maps.activityInfo.name = "MapActivity";
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo://place/1")).addCategory(Intent.CATEGORY_BROWSABLE), maps);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://place/1#Intent;scheme=geo;end"));
        assertEquals("geo://place/1", shadowOf(reader).getNextStartedActivity().getDataString());
        // A scheme with no handler is still consumed (true), but nothing is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://open/#Intent;scheme=other;end"));
        assertNull(shadowOf(reader).getNextStartedActivity());

        // Back from an article reached through a last-viewed deep link stores its address.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertEquals("core2app://open/news?item=a2",
                reader.getSharedPreferences("LastViewed", Context.MODE_PRIVATE).getString("latesturl", null));
        assertFalse(AppConstants.isDeeplinkAccessed);
    }
}
