/*
 * onCreate builds the page list once, from an issue's chapters or from the article's list filtered
 * to web pages, and the pager shows it. Each bottom-bar tap goes to the presenter, which calls
 * back through the IWebView methods here. The lock state, the save icon and the CTA bar follow the
 * page shown, and they rely on inherited fields (mCtaMenu, mRootCtaLayout, mPurchaseHelper, mFeed
 * and the row views). A running timed-access countdown is stored on pause and destroy and
 * restarted on resume. Activity results are told apart by request code, and isLoginForSave
 * separates a save log-in from a metering log-in that uses the same code.
 */
package core2.maz.com.core2.web;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.soundcloud.android.crop.Crop;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BaseActivity;
import core2.maz.com.core2.activities.GigyaCommentActivity;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.fragments.WebViewFragment;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FacebookManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PermissionManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MenuAccess;
import core2.maz.com.core2.model.SplitterBean;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.responsemodel.Book;
import core2.maz.com.core2.responsemodel.Chapter;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CustomDialog;
import core2.maz.com.core2.utills.CustomViewPager;
import core2.maz.com.core2.utills.DownloadZipAynkTask;
import core2.maz.com.core2.utills.HandleSaveAsynkTask;
import core2.maz.com.core2.utills.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The article reader: a pager of WebViewFragment pages with a bottom bar (share, clip, save,
 * comments) and the CTA bar, its actions decided by WebViewPresenter. Extras: "menu" the article,
 * "position", "menus" the list it was picked from (else the saved list for "isSave", the search
 * results for "isSearch", or its feed's items), "isComingFromDeepLink", and "item_type" for a
 * downloaded hpub issue, whose book.json chapters (Hpubs/&lt;issue id&gt;/) become the pages.
 * Pages are the items read as web pages (video, PDF, image items, sub-menus and headers have
 * their own screens). Swiping to a locked page goes through the metering check. Back (or the
 * presenter's home and contents options) answers RESULT_OK; when a contents link is not in this
 * pager, AppFeedManager.contentDeepLinkUrl holds it for the caller (request 5001).
 * WebViewFragment reads the public fields.
 */
public class WebViewActivity extends BaseActivity implements IWebView, CustomDialog.OnSaveCroppedImage {

    /**
     * Request code for the storage permission needed to put a clipping in the gallery;
     * onRequestPermissionsResult retries saveImage under it.
     */
    private static final int REQUEST_CODE_STORAGE = 411;

    /** The issue's book when the pages are its chapters, else null. */
    public Book book;
    /**
     * Set when the intent carries the save extra at all, whatever its value; it makes the saved
     * list the page source and makes un-saving drop pages.
     */
    public boolean isComeFromSaveFragment;
    public boolean isComeFromSearch;
    /** True once the reader has swiped to another page. */
    public boolean isArticleSwipe;
    /** Whether the feed of the page shown is locked. */
    public boolean isLocked;
    /**
     * Its current item is what getSelectedMenu returns, so every bar action works on the page
     * shown.
     */
    public CustomViewPager viewPager;

    /** One menu a page, in pager order. */
    private final ArrayList<Menu> menus = new ArrayList<>();
    /**
     * The article the intent asked for; it is always among the pages.
     */
    private Menu menu;
    /**
     * The feed of the first page shown, used for the title, the comments icon, the first CTA and
     * the consumed-feed record.
     */
    private Menu parent;
    private int position;
    private boolean isComingFromDeepLink;
    private IWebViewPresenter webViewPresenter;
    private WebPagerAdapter pagerAdapter;
    private View topBar;
    private ImageView saveIcon;
    /** A log-in under request 60 asked for by a save, not by the metering wall. */
    private boolean isLoginForSave;
    /**
     * Non-null only while a countdown runs; persistTime cancels and clears it, and onResume builds
     * a new one from the stored time when it is null.
     */
    private FeedCountDown feedCountDown;
    /**
     * The last remaining time shown, updated every tick, so persistTime can store where the
     * countdown stopped.
     */
    private long mPersistTime;

    private final BroadcastReceiver mPurchaseUpdateReceiver = new BroadcastReceiver() {
        // "purchase-success": the CTA is checked again, so it goes once the feed is unlocked.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCtaMenu != null) {
                handleCta(mCtaMenu);
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        menu = (Menu) intent.getSerializableExtra(Constant.MENU_KEY);
        position = intent.getIntExtra(Constant.POSITION_KEY, 0);
        isComeFromSaveFragment = intent.hasExtra(Constant.IS_SAVE_KEY);
        isComeFromSearch = intent.hasExtra(Constant.IS_SEARCH_KEY);
        isComingFromDeepLink = intent.getBooleanExtra(Constant.IS_COMMING_FROM_DEEP_LINK, false);
        // Without a menu there is nothing to open; finish happens before the presenter, pages,
        // views or receiver are set up.
        if (menu == null) {
            finish();
            return;
        }
        // These inherited fields must be set before the pages and views are built, since the lock
        // and CTA checks below read them.
        mPurchaseHelper = PurchaseHelper.getInstance();
        mFeed = CachingManager.getAppFeed();
        webViewPresenter = new WebViewPresenter(this);

        @SuppressWarnings("unchecked")
        ArrayList<Menu> given = (ArrayList<Menu>) intent.getSerializableExtra(Constant.MENUS_KEY);
        // A true item_type boolean selects issue mode; that path falls back to the ordinary list
        // when the issue has no usable book.
        if (intent.getBooleanExtra(Constant.ITEM_TYPE, false)) {
            prepareIssuePages(given);
        } else {
            preparePages(given);
        }
        // menus is never empty here and both prepare methods reset position to index it; the first
        // page's feed gives the initial lock state.
        parent = AppFeedManager.getParent(menus.get(position).getIdentifier());
        isLocked = mPurchaseHelper.isLocked(parent);

        initializeView();
        LocalBroadcastManager.getInstance(this).registerReceiver(mPurchaseUpdateReceiver,
                new IntentFilter(Constant.PURCHASE_SUCCESS_BROADCAST_EVENT));
        // A locked feed opened while unlocked counts as consumed.
        if (parent != null && parent.isLocked() && !isLocked
                && !Arrays.asList(PersistentManager.getConsumedFeed().split(",")).contains(parent.getIdentifier())) {
            // Appends with a leading comma so the stored text splits on commas; the contains check
            // above keeps each feed in it only once.
            PersistentManager.setConsumedFeed(PersistentManager.getConsumedFeed() + "," + parent.getIdentifier());
        }
    }

    /**
     * The pages from the given list, else from the saved list, the search results or the
     * article's feed, keeping what reads as a web page; position becomes the article's index.
     */
    private void preparePages(ArrayList<Menu> given) {
        ArrayList<Menu> source;
        // Priority: the caller's list, then the cached saved list or search results (copied, so
        // later cache changes do not shift pages), then the article's feed; with no feed the
        // source is empty.
        if (given != null && !given.isEmpty()) {
            source = given;
        } else if (isComeFromSaveFragment && CachingManager.getSaveItemList() != null) {
            source = new ArrayList<>(CachingManager.getSaveItemList());
        } else if (isComeFromSearch && CachingManager.getSearchResult() != null) {
            source = new ArrayList<>(CachingManager.getSearchResult());
        } else {
            Menu feed = AppFeedManager.getParent(menu.getIdentifier());
            source = feed == null ? new ArrayList<Menu>() : AppFeedManager.getMenus(feed.getIdentifier());
        }
        for (Menu item : source) {
            // Null entries and non-page types are dropped, so indexes in the source list need not
            // match pager indexes.
            if (item != null && isWebPage(item)) {
                menus.add(item);
            }
        }
        int index = indexOf(menu.getIdentifier());
        // The article is never lost: if it was filtered out or absent, it is inserted at the
        // requested position clamped to 0..size, so position 7 in a 5-page list puts it last at
        // index 5.
        if (index == -1) {
            index = Math.max(0, Math.min(position, menus.size()));
            menus.add(index, menu);
        }
        position = index;
    }

    /**
     * A downloaded issue: one page a chapter of its book.json, each with the issue's article of
     * the chapter's id (else the article at that index, else the one asked for). Without a book
     * the issue's articles are the pages.
     */
    private void prepareIssuePages(ArrayList<Menu> given) {
        // The issue is the menu itself when it carries an hpub address, else its parent; its book
        // is read from its folder under Hpubs.
        Menu issue = menu.getHpubUrl() != null ? menu : AppFeedManager.getParent(menu.getIdentifier());
        ArrayList<Menu> articles = given;
        if ((articles == null || articles.isEmpty()) && issue != null) {
            articles = AppFeedManager.getMenus(issue.getIdentifier());
        }
        if (issue != null) {
            book = AppUtils.getBook(FileManager.getFolderOnExternalDirectory("Hpubs/" + issue.getIdentifier()).getAbsolutePath());
        }
        // A missing or empty book is cleared so the title and pages treat this as an ordinary
        // list, then pages are built the normal way.
        if (book == null || book.getChapters() == null || book.getChapters().isEmpty()) {
            book = null;
            preparePages(given);
            return;
        }
        int start = -1;
        ArrayList<Chapter> chapters = book.getChapters();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = chapters.get(i);
            String chapterId = chapter.getMetadata() == null ? null : chapter.getMetadata().getIdentifier();
            Menu page = null;
            if (articles != null) {
                for (Menu article : articles) {
                    // Matching by identifier comes first; when no article carries the chapter's
                    // id, the article at the chapter's own index stands in, and failing both the
                    // requested menu does, so there is always one page per chapter.
                    if (article != null && article.getIdentifier().equals(chapterId)) {
                        page = article;
                        break;
                    }
                }
                if (page == null && i < articles.size()) {
                    page = articles.get(i);
                }
            }
            if (page == null) {
                page = menu;
            }
            menus.add(page);
            // Only the first chapter showing the requested menu is kept, since that menu also
            // fills unmatched chapters and can appear more than once.
            if (start == -1 && page.getIdentifier().equals(menu.getIdentifier())) {
                start = i;
            }
        }
        // Without a match the requested position is clamped to the chapters: position 9 with 4
        // chapters opens index 3, and a negative one opens index 0.
        position = start != -1 ? start : Math.max(0, Math.min(position, menus.size() - 1));
    }

    /**
     * Items with their own screen (video, PDF, image), sub-menus, headers and deep links are not
     * article pages.
     */
    private boolean isWebPage(Menu item) {
        // A null type counts as a page; the comparison ignores case, so "PDF" is excluded like
        // "pdf".
        String type = item.getType();
        if (type == null) {
            return true;
        }
        String[] others = {"vid", "live", "fake", "pdf", "apdf", "image", "menu", "header", "deeplink"};
        for (String other : others) {
            if (other.equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search by identifier; the first match wins and −1 means absent.
     */
    private int indexOf(String identifier) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getIdentifier().equals(identifier)) {
                return i;
            }
        }
        return -1;
    }

    private void initializeView() {
        topBar = findViewById(R.id.topBarWeb);
        // Without the feed or its primary colour the layout's own background stays.
        if (mFeed != null && mFeed.getPrimaryColor() != null) {
            topBar.setBackgroundColor(CachingManager.getColor(mFeed.getPrimaryColor()));
        }
        AppUtils.setStatusBarColor(this);
        TextView title = findViewById(R.id.title_text);
        // The issue's book title wins over the feed title; with neither, the layout's text stays.
        if (book != null && !TextUtils.isEmpty(book.getTitle())) {
            title.setText(book.getTitle());
        } else if (parent != null) {
            title.setText(parent.getTitle());
        }
        findViewById(R.id.backButton).setOnClickListener(this);
        View contentsButton = findViewById(R.id.contentsButton);
        // The button is only ever made visible, and only when the deep-link address has a path the
        // presenter can read.
        if (!TextUtils.isEmpty(getContentsUrl())) {
            contentsButton.setVisibility(View.VISIBLE);
            contentsButton.setOnClickListener(this);
        }

        viewPager = findViewById(R.id.web_pager);
        pagerAdapter = new WebPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is added, so opening the reader does not count as a swipe or run
        // the metering check; the calls at the end of this method set up the first page instead.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onArticleSelected(position);
            }
        });

        ImageView share = findViewById(R.id.imageViewShareArticle);
        ImageView crop = findViewById(R.id.imageViewCrop);
        saveIcon = findViewById(R.id.imageViewSaveArticle);
        ImageView comment = findViewById(R.id.imageViewComment);
        // One tint for all four icons: a fixed white when isBloomberg() holds or there is no feed,
        // otherwise the feed's secondary colour, multiplied into the icon.
        int tint = AppConstants.isBloomberg() || mFeed == null ? Color.WHITE : CachingManager.getColor(mFeed.getSecondaryColor());
        for (ImageView icon : new ImageView[]{share, crop, saveIcon, comment}) {
            icon.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
            icon.setOnClickListener(this);
        }
        if (mFeed != null) {
            findViewById(R.id.tablayout).setBackgroundColor(CachingManager.getColor(mFeed.getTabBarColor()));
        }
        // Comments need the comment service's key and a feed that shows them.
        boolean comments = !TextUtils.isEmpty(getString(R.string.kGigyaAPIKey)) && parent != null && parent.isShowGigyaAd();
        findViewById(R.id.relativeLayoutCommentIconContainer).setVisibility(comments ? View.VISIBLE : View.GONE);

        // Order matters: the CTA views are bound here before handleCta writes to them, and
        // handleSaveStatus needs saveIcon found above.
        initialiseCtaVariable();
        handleSaveStatus(menus.get(position));
        handleCta(parent);
        PersistentManager.setItemTitle(menus.get(position).getTitle());
    }

    /**
     * A swipe: the page's feed decides the lock, a locked page passes the metering check first,
     * and search results (from several feeds) get their own feed's CTA.
     */
    private void onArticleSelected(int index) {
        // Nothing in this class sets it back to false.
        isArticleSwipe = true;
        Menu page = menus.get(index);
        Menu pageParent = AppFeedManager.getParent(page.getIdentifier());
        isLocked = mPurchaseHelper.isLocked(pageParent);
        // Under metering a locked page must pass the check, which may open a log-in or
        // subscription screen; if it fails, the view count, CTA and save icon are left as they
        // were. Pages that pass or are unlocked are counted.
        if (MeteringManager.isMeteringExist()) {
            if (isLocked && !isMeteringConditionVerify(page.getIdentifier(), index, page.getType(),
                    Constant.ROW_CLICK_EVENT_TYPE, "", isComeFromSaveFragment)) {
                return;
            }
            incrementViewCount(pageParent, page.getIdentifier());
        }
        // Pages from a feed's own list share the first page's feed, so the CTA set in
        // initializeView still applies to them.
        if (isComeFromSearch || isComeFromSaveFragment) {
            handleCta(pageParent);
        }
        handleSaveStatus(page);
        PersistentManager.setItemTitle(page.getTitle());
    }

    /**
     * The deep link's own address, when the reader was opened from a deep-link menu; null when
     * it has no path the presenter can read (it needs at least one segment).
     */
    private String getContentsUrl() {
        if (isComingFromDeepLink && AppConstants.currDeeplinkMenu != null
                && !TextUtils.isEmpty(AppConstants.currDeeplinkMenu.getCustomUrl())) {
            String url = AppConstants.currDeeplinkMenu.getCustomUrl();
            try {
                // Any runtime failure while parsing the address counts as no address, which leaves
                // the contents button hidden.
                return AppUtils.prepareCustomUrlList(url).isEmpty() ? null : url;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.contentsButton:
                webViewPresenter.performClickOnContentMenuOption(getContentsUrl());
                break;
            case R.id.imageViewShareArticle:
                webViewPresenter.performClickOnShareArticle();
                break;
            case R.id.imageViewCrop:
                webViewPresenter.performClickOnImageCropOption();
                break;
            case R.id.imageViewSaveArticle:
                webViewPresenter.performClickOnSaveArticle();
                break;
            case R.id.imageViewComment:
                webViewPresenter.performClickToGoGigyaActivity();
                break;
            default:
                // The CTA's price buttons.
                super.onClick(view);
                break;
        }
    }

    /**
     * Leaving the reader is the presenter's home option: a deep link's last viewed article is
     * remembered and the caller gets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        // The presenter is null only when onCreate finished early for a missing menu; then the
        // normal back behaviour applies.
        if (webViewPresenter == null) {
            super.onBackPressed();
            return;
        }
        webViewPresenter.performClickOnHomeMenuOption();
    }

    public void collapseToolBar() {
        topBar.setVisibility(View.GONE);
    }

    public void expandToolbar() {
        topBar.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- IWebView

    @Override
    public Menu getSelectedMenu() {
        // Indexes menus with the pager's current item, so it relies on the list being non-empty;
        // removeCurrentPage finishes the reader once it empties.
        return menus.get(viewPager.getCurrentItem());
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void shareArticle() {
        AppUtils.shareArticle(getSelectedMenu(), this, true);
    }

    /**
     * A square clipping of the page: the pager's picture goes to the crop screen (6709), then to
     * the clipping dialog.
     */
    @Override
    public void cropArticle() {
        // Copies the pager's drawing cache into a new bitmap before turning the cache off, then
        // writes it to a temp file. Any failure, including out-of-memory, abandons the clipping
        // quietly.
        File file = null;
        try {
            viewPager.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(viewPager.getDrawingCache());
            viewPager.setDrawingCacheEnabled(false);
            file = FileManager.saveImageInTempFile(bitmap, "screenshot");
        } catch (Throwable e) {
            Log.e(getClass().getSimpleName(), "screenshot failed", e);
        }
        if (file == null) {
            return;
        }
        try {
            Uri uri = Uri.fromFile(file);
            // The file is cropped in place, the same uri serving as input and output; the result
            // arrives in onActivityResult under Crop.REQUEST_CROP.
            Crop.of(uri, uri).asSquare().start(this);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void saveImage() {
        // If permission is not granted, nothing is saved now; a grant reported under
        // REQUEST_CODE_STORAGE in onRequestPermissionsResult runs this again.
        if (PermissionManager.isStoragePermissionGranted(this, REQUEST_CODE_STORAGE)) {
            FileManager.saveCropImageInGallery(this);
            GoogleAnalyaticHandler.logEventToGA("Share", "Clippings Share", GoogleAnalyaticHandler.getItemPath(getSelectedMenu()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because one storage permission is asked for under this
        // code.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    public void showAlertDialog(int resourceId) {
        UiUtil.showAlertDialog(this, getString(resourceId), false);
    }

    @Override
    public void goToGigyaActivity() {
        startActivity(new Intent(this, GigyaCommentActivity.class));
    }

    /**
     * Save needs a log-in (metering): the request-60 log-in, with the page's position.
     */
    @Override
    public void goToBaseActivityLoginMethod() {
        // Marks the next LOGIN_REQUEST_CODE_FOR_CTA result as a save log-in, since the metering
        // wall uses the same request code.
        isLoginForSave = true;
        launchLoginActivity(viewPager.getCurrentItem(), Constant.SAVE_CLICK_EVENT_TYPE, getSelectedMenu().getIdentifier(), "");
    }

    @Override
    public void handleSaveAction() {
        toggleSave(getSelectedMenu());
    }

    /**
     * Save needs a log-in: the request-10003 log-in.
     */
    @Override
    public void goToLoginActivity() {
        launchLoginActivity(Constant.SAVE_CLICK_EVENT_TYPE, getSelectedMenu().getIdentifier(), "");
    }

    @Override
    public void setWebResult(int resultCode) {
        // Finishing right away delivers the result to the caller at once.
        setResult(resultCode);
        finish();
    }

    @Override
    public ArrayList<Menu> getMenuList() {
        // Returns the live list, not a copy; the pager sees changes only after its adapter is
        // notified.
        return menus;
    }

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public SharedPreferences getSharedPreferenceObject(String preferenceName) {
        return getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- saving

    /**
     * Saves the article (an hpub also fetches its zip for reading offline) or, when saved,
     * un-saves it; un-saving in the Saved list drops the page, and the reader closes with the
     * last one.
     */
    private void toggleSave(Menu item) {
        if (item == null) {
            return;
        }
        // Saved state comes from the cached identifier list; a null list counts as not saved.
        boolean saved = CachingManager.getSaveList() != null && CachingManager.getSaveList().contains(item.getIdentifier());
        if (!saved) {
            // The zip download and the save task both run on the thread pool, so neither waits for
            // the other.
            if ("hpub".equalsIgnoreCase(item.getType())) {
                new DownloadZipAynkTask(item.getSourceUrl(), item.getIdentifier(), true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            new HandleSaveAsynkTask(item, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The cache and the icon change at once, without waiting for the background task.
            AppUtils.addSaveitem(item);
            CachingManager.setSaveOrUnSavedIcon(saveIcon, true, R.drawable.img_save_filled_icon, this);
            GoogleAnalyaticHandler.logEventToGA("Save", "Save", GoogleAnalyaticHandler.getItemPath(item));
        } else {
            new HandleSaveAsynkTask(item, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            AppUtils.removeSaveitem(item);
            CachingManager.setSaveOrUnSavedIcon(saveIcon, false, R.drawable.img_save_white, this);
            GoogleAnalyaticHandler.logEventToGA("Save", "Archive from Saved/Queue", item.getTitle());
            if (isComeFromSaveFragment) {
                removeCurrentPage();
            }
        }
    }

    private void removeCurrentPage() {
        int current = viewPager.getCurrentItem();
        // The page at the pager's current index is removed before the adapter is told, and
        // POSITION_NONE then rebuilds every page.
        menus.remove(current);
        if (menus.isEmpty()) {
            // When the last page goes, SaveFragment.isLaunchLoginActivity is set first for a user
            // not yet authenticated, and then the reader closes.
            if (!PersistentManager.isUserAuthenticationDone()) {
                SaveFragment.isLaunchLoginActivity = true;
            }
            finish();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        // The same index now holds the next page unless the last one was removed: removing index 4
        // of 5 leaves 4 pages and shows index 3.
        int next = Math.min(current, menus.size() - 1);
        viewPager.setCurrentItem(next, false);
        // The icon is refreshed directly because the new page may sit at the same index, which
        // selects no new page.
        handleSaveStatus(menus.get(next));
    }

    /**
     * After a log-in asked for by a save, the item is saved if the metering or lock rule allows.
     */
    private void saveAfterLogin(Intent data) {
        Menu item = null;
        if (data != null && data.getExtras() != null) {
            // The result's identifier is looked up in the feed; with no extras or no match, the
            // page shown is used.
            item = AppFeedManager.getItem(data.getExtras().getString(Constant.IDENTIFIER));
        }
        if (item == null) {
            item = getSelectedMenu();
        }
        // Under metering the metering rule decides; otherwise the item's feed must be unlocked. If
        // the item is already saved, toggleSave un-saves it instead.
        boolean allowed = MeteringManager.isMeteringExist()
                ? MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false, item.getIdentifier())
                : !mPurchaseHelper.isLocked(AppFeedManager.getParent(item.getIdentifier()));
        if (allowed) {
            toggleSave(item);
        } else {
            showAlertDialog(R.string.feed_locked_save_msg);
        }
    }

    private void handleSaveStatus(Menu item) {
        boolean saved = CachingManager.getSaveList() != null && CachingManager.getSaveList().contains(item.getIdentifier());
        // Called on every page change, so the icon follows the page shown.
        CachingManager.setSaveOrUnSavedIcon(saveIcon, saved, saved ? R.drawable.img_save_filled_icon : R.drawable.img_save_white, this);
    }

    // ---------------------------------------------------------------- results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.LOGIN_REQUEST_CODE_FOR_CTA) {
            // The flag is read and cleared before branching, so a save log-in never carries over
            // into a later metering log-in.
            boolean forSave = isLoginForSave;
            isLoginForSave = false;
            if (forSave) {
                if (resultCode == RESULT_OK) {
                    saveAfterLogin(data);
                }
            } else if (resultCode == RESULT_OK) {
                // The metering wall let the reader in: back to the page that asked.
                if (data != null && data.getExtras() != null) {
                    viewPager.setCurrentItem(data.getExtras().getInt(Constant.POSITION_KEY, viewPager.getCurrentItem()));
                }
            } else {
                // A metering log-in that does not return RESULT_OK closes the reader.
                finish();
            }
        } else if (requestCode == Constant.REQUEST_CODE_IN_CASE_OF_METERING_SUBCRIPTION_ACTIVITY) {
            // The metering check sent the reader to subscribe; without a subscription the locked
            // page stays closed.
            if (resultCode == RESULT_OK) {
                handleCta(AppFeedManager.getParent(getSelectedMenu().getIdentifier()));
            } else {
                finish();
            }
        } else if (requestCode == Constant.LOGIN_REQUEST_CODE) {
            // Only goToLoginActivity starts this request here, so it always means a save.
            if (resultCode == RESULT_OK) {
                saveAfterLogin(data);
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                CustomDialog dialog = new CustomDialog(this, getSelectedMenu().getContentUrl(), getSelectedMenu(),
                        getSelectedMenu().getTitle(), this);
                // The clipping dialog is not shown once the activity is finishing.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        } else if (requestCode == Constant.IN_APP_PURCHANSE_CODE || requestCode == Constant.SUBSCRIPTION_CODE) {
            // Purchase results go to the Facebook callback manager when there is one, then to the
            // purchase helper; BaseActivity gets them only if the helper does not handle them.
            CallbackManager callbackManager = FacebookManager.getCallbackManager();
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (mPurchaseHelper == null || !mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data, this)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------- CTA

    /**
     * The CTA bar for a locked feed: hidden under metering (the view is counted instead),
     * otherwise the timed-access countdown, the feed's in-app purchase and the subscription rows.
     */
    public void handleCta(Menu ctaMenu) {
        // An unlocked or missing feed hides the bar and returns before a view is counted, so only
        // locked feeds are counted and kept in mCtaMenu.
        if (ctaMenu == null || !mPurchaseHelper.isLocked(ctaMenu)) {
            mRootCtaLayout.setVisibility(View.GONE);
            return;
        }
        // Counted before the metering check, so a locked view counts even when the bar stays
        // hidden.
        incrementViewCount(ctaMenu, getSelectedMenu().getIdentifier());
        this.mCtaMenu = ctaMenu;
        if (MeteringManager.isMeteringExist()) {
            mRootCtaLayout.setVisibility(View.GONE);
            return;
        }
        showCta();
        mRootCtaLayout.setBackgroundColor(getCtaBackGroundColor());
        // All four rows and their texts are cleared first, so nothing from the previous feed's
        // options is left showing.
        resetCtaRow(time_view_layout, tv_time_view_left, tv_time_view_price_text, tv_time_view_right);
        resetCtaRow(iap_layout, tv_iap_left, tv_iap_price_text, tv_iap_right);
        resetCtaRow(subscriptionFirstLayout, tv_subscriptionFirst_left, tv_subscriptionFirst_price_text, tv_subscriptionFirst_right);
        resetCtaRow(subscriptionSecondLayout, tv_subscriptionSecond_left, tv_subscriptionSecond_price_text, tv_subscriptionSecond_right);
        tv_time_view_left.setTextColor(getCtaTextColor());
        tv_time_view_right.setTextColor(getCtaTextColor());
        tv_time_view_price_text.setTextColor(getCtaTextColor());
        tv_time_view_price_text.setTypeface(Typeface.DEFAULT_BOLD);
        styleCtaButton(tv_iap_left, tv_iap_price_text, tv_iap_right);
        styleCtaButton(tv_subscriptionFirst_left, tv_subscriptionFirst_price_text, tv_subscriptionFirst_right);
        styleCtaButton(tv_subscriptionSecond_left, tv_subscriptionSecond_price_text, tv_subscriptionSecond_right);

        showCounterForLockedFeed(ctaMenu);
        // A special feed offers only its in-app purchase; otherwise the purchase row appears when
        // isIapAvail allows it and the first subscription row is always filled in.
        if (ctaMenu.isSpecial()) {
            populateInAppPurchaseDetail(ctaMenu);
        } else {
            if (AppFeedManager.isIapAvail(ctaMenu)) {
                populateInAppPurchaseDetail(ctaMenu);
            }
            populateSubscriptionFirstDetail(ctaMenu);
        }
    }

    private void resetCtaRow(View row, TextView left, TextView price, TextView right) {
        row.setVisibility(View.GONE);
        for (TextView text : new TextView[]{left, price, right}) {
            // Texts are emptied as well as hidden, so the populate calls start from blank views.
            text.setText("");
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Price buttons are outlined: text in the bar's colour inside a stroke.
     */
    private void styleCtaButton(TextView left, TextView price, TextView right) {
        left.setTextColor(getCtaTextColor());
        right.setTextColor(getCtaTextColor());
        AppUtils.setCTAColorForTap(price);
        price.setTextColor(getCtaBackGroundColor());
        setStrokeColor(price);
        price.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The timed-access row. The stored state of the feed is "" or "Locked" (not started),
     * "Expired", or the milliseconds left, which count down while the reader is open.
     */
    private void showCounterForLockedFeed(Menu feed) {
        String time = PersistentManager.getFeedUnLockedTime(feed.getIdentifier());
        MenuAccess menuAccess = feed.getMenuAccess();
        time_view_layout.setVisibility(View.VISIBLE);
        long timeInMillis;
        if (time.equals("") || time.equals(Constant.LOCKED)) {
            // An unstarted feed takes its allowance in seconds from MenuAccess, so timed 300 gives
            // 300000 ms; 0 or no MenuAccess means no timed access, stored as LOCKED, and the row
            // hidden.
            timeInMillis = menuAccess == null ? 0 : menuAccess.getTimed() * 1000L;
            if (timeInMillis == 0) {
                PersistentManager.setFeedUnLockedTime(feed.getIdentifier(), Constant.LOCKED);
                time_view_layout.setVisibility(View.GONE);
                return;
            }
        } else if (time.equals(Constant.EXPIRED)) {
            // An expired feed shows only getCompleteText() in the price slot and starts no
            // countdown.
            tv_time_view_price_text.setVisibility(View.VISIBLE);
            tv_time_view_price_text.setText(getCompleteText());
            return;
        } else {
            GoogleAnalyaticHandler.meteringStartLogEvent(feed, getSelectedMenu());
            // A stored number is the time left from an earlier visit; any other stored text makes
            // Long.valueOf throw NumberFormatException.
            timeInMillis = Long.valueOf(time);
        }
        // Storing the number marks the access as begun, so the next call takes the stored-number
        // branch instead of starting from the full allowance.
        PersistentManager.setFeedUnLockedTime(feed.getIdentifier(), String.valueOf(timeInMillis));
        showRemainingTime(timeInMillis);
        // A new timer is built only when none is running; persistTime clears it, so resuming
        // builds one from the stored time.
        if (feedCountDown == null) {
            feedCountDown = new FeedCountDown(timeInMillis, 1000);
        }
        feedCountDown.start();
    }

    private void showRemainingTime(long millis) {
        // Every tick lands here, so mPersistTime always holds the last value shown.
        mPersistTime = millis;
        SplitterBean splitterBean = getRemainingTextData();
        // The label splits at a delimiter into texts before and after the time; without a
        // delimiter only the time shows.
        if (splitterBean != null && splitterBean.isDelimeterAvailable()) {
            if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                tv_time_view_left.setVisibility(View.VISIBLE);
                tv_time_view_left.setText(splitterBean.getLeftContentPart());
            }
            if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                tv_time_view_right.setVisibility(View.VISIBLE);
                tv_time_view_right.setText(splitterBean.getRightContentPart());
            }
        }
        tv_time_view_price_text.setVisibility(View.VISIBLE);
        tv_time_view_price_text.setText(AppUtils.convertSecondsToMinutes(millis));
        // The last minute shows in red.
        tv_time_view_price_text.setTextColor(millis <= 60000 ? Color.RED : getCtaTextColor());
    }

    private class FeedCountDown extends CountDownTimer {

        FeedCountDown(long millisInFuture, long countDownInterval) {
            // Ticks once a second from the given time; each tick redraws the row and updates the
            // time kept.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            showRemainingTime(millisUntilFinished);
        }

        /**
         * The timed access is used up: the feed is marked "Expired" and the reader closes.
         */
        @Override
        public void onFinish() {
            if (mCtaMenu != null) {
                PersistentManager.setFeedUnLockedTime(mCtaMenu.getIdentifier(), Constant.EXPIRED);
            }
            GoogleAnalyaticHandler.meteringExpiredLogEvent(getSelectedMenu());
            // RESULT_CANCELED marks a read ended by expiry, unlike back, which answers RESULT_OK
            // through the presenter.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Keeps the time left of a running countdown; an expired feed keeps its marker.
     */
    private void persistTime() {
        if (feedCountDown != null) {
            feedCountDown.cancel();
            feedCountDown = null;
            // Cancelling first stops any further tick or finish; the time left is written only
            // when AppUtils.isExpired reports the feed not expired, so the EXPIRED marker from
            // onFinish is kept.
            if (mCtaMenu != null && !AppUtils.isExpired(mCtaMenu, mPurchaseHelper)) {
                PersistentManager.setFeedUnLockedTime(mCtaMenu.getIdentifier(), String.valueOf(mPersistTime));
            }
        }
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onResume() {
        // Feed-time tracking starts only when no metering category info is stored, and is labelled
        // by the feed's lock state.
        if (menu != null && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo())) {
            Menu feed = AppFeedManager.getParent(menu.getIdentifier());
            if (feed != null) {
                GoogleAnalyaticHandler.TimeInFeedStartLogEvent(feed,
                        mPurchaseHelper.isLocked(feed) ? "Time in Feed (locked)" : "Time in Feed (unlocked)");
            }
        }
        MeteringManager.resetDate(this);
        super.onResume();
        // A countdown stopped by onPause goes on from the time kept.
        if (mCtaMenu != null && feedCountDown == null && mRootCtaLayout != null
                && mRootCtaLayout.getVisibility() == View.VISIBLE) {
            // A visible bar means handleCta already passed the lock and metering checks, so
            // running it again restarts the countdown from the stored time.
            handleCta(mCtaMenu);
        }
    }

    @Override
    protected void onPause() {
        // Stores the time left and stops the timer, so it does not keep counting while the reader
        // is not shown.
        persistTime();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Feed-time tracking ends only when the whole app goes to the background, not when another
        // screen of it opens.
        if (AppUtils.isApplicationSentToBackground()) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        persistTime();
        // Clears the shown item's title kept in PersistentManager, so no stale title remains after
        // the reader closes.
        PersistentManager.setItemTitle("");
        if (menu != null) {
            callRateUsBroadCastIntent();
        }
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseUpdateReceiver);
        super.onDestroy();
    }

    /**
     * One WebViewFragment a page, with its menu and its index (the chapter index in an issue).
     * Pages are rebuilt when the list changes (an un-saved page dropped).
     */
    private class WebPagerAdapter extends FragmentStatePagerAdapter {

        WebPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle args = new Bundle();
            // Each fragment gets its menu and its index in its arguments, so the state adapter can
            // rebuild it without this list's help.
            args.putSerializable(Constant.MENU_KEY, menus.get(index));
            args.putInt(Constant.POSITION_KEY, index);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE for every page makes notifyDataSetChanged drop and recreate all
            // fragments, because removing a page shifts the indexes of the pages after it.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
