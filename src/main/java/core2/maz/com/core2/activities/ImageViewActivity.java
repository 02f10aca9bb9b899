/*
 * Shows a swipeable, full-screen pager of image items and the toolbar that acts on the page in
 * view. onCreate builds the page list from the saved list, from search results, or from the items
 * of the opened item's parent feed, keeps only "image" items, and opens on the chosen one. Each
 * page's picture is loaded by Glide when it is selected, and each selection also runs metering,
 * analytics, call-to-action and save-icon updates. The toolbar can share, save or unsave, open
 * comments, or crop a screenshot of the pager into a dialog that can save it to the gallery. When
 * the parent feed is locked, a purchase panel or a countdown is shown, and the countdown's
 * remaining time is stored on pause and destroy.
 */
package core2.maz.com.core2.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.soundcloud.android.crop.Crop;

import core2.maz.com.core2.R;
import core2.maz.com.core2.adapter.CustomPagerAdapter;
import core2.maz.com.core2.cache.ApplicationCache;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.SaveFragment;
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
import core2.maz.com.core2.purchases.google.GoogleBroadcastReceiver;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CustomDialog;
import core2.maz.com.core2.utills.CustomViewPager;
import core2.maz.com.core2.utills.DownloadZipAynkTask;
import core2.maz.com.core2.utills.HandleSaveAsynkTask;
import core2.maz.com.core2.utills.TouchImageView;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the in-app purchase broadcast listener, the click handler for the toolbar and the
 * purchase buttons, and the callback CustomDialog uses to save a cropped image.
 */
public class ImageViewActivity extends BaseActivity implements GoogleBroadcastReceiver.IabBroadcastListener,
        View.OnClickListener, CustomDialog.OnSaveCroppedImage {

    /**
     * The item the activity opened on, resolved in onCreate; handleCta and FeedCountDown.onFinish
     * use its identifier rather than the item on the current page.
     */
    private Menu menu;
    CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Pages of the pager in order; getModel and the listeners index it with the pager's current
     * item, so it must stay in step with what the adapter shows.
     */
    private ArrayList<Menu> menus;
    CustomViewPager mViewPager;
    /**
     * Start page index; it comes from the intent, and onlyImageMenu replaces it with the opened
     * item's index in the filtered list when it finds that item.
     */
    private int position;
    RelativeLayout mTopBar;
    private ImageButton mBackButton;
    private RelativeLayout mTabLayout;
    private ImageView mImageViewSaveArticle, mImageViewCrop, mImageViewShareArticle, mImageViewComment;
    private RelativeLayout mRelativeLayoutCommentIconContainer;
    private boolean isComeFromSaveFragment = false;
    private boolean isComeFromSearch = false;
    /**
     * Set together with isComeFromSearch in the search branch; it decides whether each page change
     * refreshes the purchase panel for that page's own parent feed.
     */
    private boolean isSearch = false;
    ProgressBar progressBar = null;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Whether the top bar and tab bar are shown; showView and hideView flip it and do nothing when
     * it already matches, so a toggle from the pager and one from the image cannot drive the bars
     * out of step.
     */
    private boolean mBarsVisible = true;
    /**
     * Stays false until the first page change, so analytics can tell the opening view apart from
     * views reached by swiping.
     */
    private boolean isSwiped = false;
    Menu intentMenu;
    /**
     * Parent feed of the opened item, or null when the feed holds none; the title, lock state,
     * purchase panel, comment icon and countdown storage all depend on it.
     */
    private Menu parent;
    /**
     * Lock state of the opened item's parent, worked out once in onCreate; share, crop and the
     * save path without metering check this value and not the current page's parent.
     */
    public boolean isLocked;
    View rememberSpot;
    /**
     * Side length of the square Glide is told to fit each picture into: sqrt(1024 * 768) =
     * sqrt(786432) ≈ 886.8, rounded up to 887, so the bound keeps about the pixel count of a 1024
     * by 768 picture.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private FeedCountDown feedCountDown;
    /**
     * Remaining milliseconds last reported by the countdown; persistTimeOnSharedPreference writes
     * it out so a later visit can resume from it.
     */
    private long mPersistTime;
    /**
     * Fires on the local "purchase-success" broadcast and reruns handleCta with the menu last
     * stored there, so a finished purchase can hide the panel or refresh it.
     */
    private BroadcastReceiver mPurchaseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCta(mCtaMenu);
            intent.getStringExtra("message");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = AppUtils.addProgressBar(this);

        // The "isSave" and "isSearch" extras count only by being present; their values are never
        // read.
        Intent intent = getIntent();
        intentMenu = (Menu) intent.getSerializableExtra("menu");
        position = intent.getIntExtra("position", 0);
        isComeFromSaveFragment = intent.hasExtra("isSave");
        isComeFromSearch = intent.hasExtra("isSearch");

        // Saved items and search results come from caches filled elsewhere; otherwise the pages
        // are the siblings of the intent's item within its parent feed.
        if (isComeFromSaveFragment) {
            menus = new ArrayList<>();
            menus.addAll(CachingManager.getSaveItemList());
            // Filtering runs before the lookup, so position indexes the image-only list.
            onlyImageMenu();
            menu = menus.get(position);
        } else if (isComeFromSearch) {
            menus = new ArrayList<>();
            isSearch = true;
            menus.addAll(CachingManager.getSearchResult());
            onlyImageMenu();
            menu = menus.get(position);
        } else {
            // Without an item in the intent, setup ends here, before any list, view or receiver is
            // set up.
            if (intentMenu == null) {
                return;
            }
            Menu parent = AppFeedManager.getParent(intentMenu.getIdentifier());
            if (parent != null) {
                // The parent's children become the pages, so swiping moves through the other
                // images of the same feed.
                menus = AppFeedManager.getMenus(parent.getIdentifier());
                onlyImageMenu();
                menu = menus.get(position);
            } else {
                // An item the feed does not hold (any more) is shown on its own.
                menus = new ArrayList<>();
                menus.add(intentMenu);
                position = 0;
                menu = intentMenu;
            }
        }
        mPurchaseHelper = PurchaseHelper.getInstance();
        mFeed = CachingManager.getAppFeed();
        // The parent is looked up again from the resolved item and kept in the field, which the
        // later setup steps read.
        parent = AppFeedManager.getParent(menu.getIdentifier());
        if (parent != null) {
            setTitle(parent.getTitle());
        }
        // Taken before initializeView because that method, through handleCta and the toolbar
        // handlers, relies on the lock state.
        isLocked = mPurchaseHelper.isLocked(parent);

        initializeView();
        // Registered only on this path; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mPurchaseUpdateReceiver, new IntentFilter("purchase-success"));
        // To Check Metering of Feed
        // Condition Checking
        if (parent != null && parent.isLocked() && !isLocked) {
            // add parent id in consumedFeed
            if (!Arrays.asList(PersistentManager.getConsumedFeed().split(",")).contains(parent.getIdentifier())) {
                PersistentManager.setConsumedFeed(PersistentManager.getConsumedFeed() + "," + parent.getIdentifier());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything the framework wrote, view states included, so a
        // recreated activity rebuilds its pages from the intent extras alone.
        outState.clear();
    }

    private void onlyImageMenu() {
        // A copy is taken because the loop below empties and refills menus in place.
        ArrayList<Menu> list = new ArrayList<>();
        list.addAll(menus);
        menus.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("image"))
                menus.add(list.get(i));
        }
        // Example: a list of article X, image A and image B, opened on B, filters to A and B, and
        // B's index 1 becomes the start page; when the opened item is not found, the index from
        // the intent stays.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getIdentifier().equals(intentMenu.getIdentifier())) {
                position = i;
                break;
            }
        }
    }

    private void initializeView() {

        mCustomPagerAdapter = new CustomPagerAdapter(this, menus);
        // The adapter is attached to the pager further down, after the top bar is coloured.
        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        mTopBar = (RelativeLayout) findViewById(R.id.topBarImage);
        if (null != CachingManager.getAppFeed().getPrimaryColor())
            mTopBar.setBackgroundColor(CachingManager.getColor(CachingManager
                    .getAppFeed().getPrimaryColor()));
        AppUtils.setStatusBarColor(this);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setCurrentItem(position);
        rememberSpot = findViewById(R.id.rememberSpot);
        rememberSpot.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getSecondaryColor()));
        // This flavour overrides the secondary colour just set with black; the icon tints below
        // follow the same split, with white instead.
        if (AppConstants.isBloomberg()) {
            rememberSpot.setBackgroundColor(Color.parseColor("#000000"));
        }
        AppUtils.showProgressBar(progressBar);
        // The picture is loaded 100 ms later rather than at once: addImage finds the page's view
        // by its tag, and the pager creates page views only after it has been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideProgressBar(progressBar);
                addImage(position);
            }
        }, 100);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection logs a screen view, checks metering, closes the previous view's
                // analytics timing, loads the new picture, and refreshes the purchase panel, the
                // save icon and the stored title.
                logScreenViewEvent();
                if (MeteringManager.isMeteringExist() && menus != null) {
                    Menu menu = menus.get(mViewPager.getCurrentItem());
                    Menu parent = AppFeedManager.getParent(menu.getIdentifier());
                    String contentType = menu.getType();
                    // When the metering check fails, the rest of the handler is skipped: no view
                    // is counted, no picture is loaded and the save icon is not refreshed for this
                    // page.
                    if (!isMeteringConditionVerify(menu.getIdentifier(), mViewPager.getCurrentItem(), contentType, "", "",
                            isComeFromSaveFragment)) return;
                    incrementViewCount(parent, menu.getIdentifier());
                }
                // This parent is the field for the opened item; the end event is reported before
                // isSwiped is set, so the first swipe still reports the opening view.
                if (parent != null) {
                    GoogleAnalyaticHandler.setImageOpenEndTimeEvent(mPurchaseHelper.isLocked(parent), isComeFromSaveFragment,
                            isSearch, isSwiped);
                    isSwiped = true;
                }
                addImage(mViewPager.getCurrentItem());
                // Search results can come from different feeds, so each page's own parent decides
                // whether the purchase panel is shown.
                if (isSearch) {
                    Menu parent = AppFeedManager.getParent(menus.get(mViewPager.getCurrentItem()).getIdentifier());
                    handleCta(parent);
                }
                handleSaveStatus(menus.get(mViewPager.getCurrentItem()));
                PersistentManager.setItemTitle(menus.get(mViewPager.getCurrentItem()).getTitle());
            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the first touch of a gesture toggles the bars, and false is returned so the
                // pager still receives the gesture and can swipe.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mBarsVisible) {
                        showView();
                    } else {
                        hideView();
                    }
                }
                return false;
            }
        });
        initialiseCtaVariable();
        mBackButton = (ImageButton) findViewById(R.id.backButton);
        mBackButton.setOnClickListener(this);
        mImageViewShareArticle = (ImageView) findViewById(R.id.imageViewShareArticle);

        mImageViewCrop = (ImageView) findViewById(R.id.imageViewCrop);
        mImageViewSaveArticle = (ImageView) findViewById(R.id.imageViewSaveArticle);
        mImageViewComment = (ImageView) findViewById(R.id.imageViewComment);

        // Final so the touch listeners below can capture it and restore the tint after a press.
        final int secondary = CachingManager.getColor(CachingManager.getAppFeed().getSecondaryColor());
        if (AppConstants.isBloomberg()) {
            mImageViewShareArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewCrop.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewSaveArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewComment.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            mImageViewShareArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
            mImageViewCrop.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
            mImageViewSaveArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
            mImageViewComment.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
        }

        mImageViewCrop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every toolbar icon follows the same pattern: grey while pressed, and its normal
                // tint back on release or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView view = (ImageView) v;
                        mImageViewCrop.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    // ACTION_UP has no body of its own and falls through to ACTION_CANCEL, so a
                    // release and a cancelled gesture both restore the tint.
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL: {
                        view = (ImageView) v;
                        if (AppConstants.isBloomberg())
                            mImageViewCrop.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        else
                            mImageViewCrop.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener set below
                // still fires on release.
                return false;
            }
        });
        mImageViewShareArticle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView view = (ImageView) v;
                        mImageViewShareArticle.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL: {
                        view = (ImageView) v;
                        if (AppConstants.isBloomberg())
                            mImageViewShareArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        else
                            mImageViewShareArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        mImageViewComment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView view = (ImageView) v;
                        mImageViewComment.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL: {
                        view = (ImageView) v;

                        if (AppConstants.isBloomberg())
                            mImageViewComment.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        else
                            mImageViewComment.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        mImageViewSaveArticle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView view = (ImageView) v;
                        mImageViewSaveArticle.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL: {
                        view = (ImageView) v;
                        if (AppConstants.isBloomberg())
                            mImageViewSaveArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        else
                            mImageViewSaveArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);


                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        mTabLayout = (RelativeLayout) findViewById(R.id.tablayout);
        LinearLayout innerlayout = (LinearLayout) findViewById(R.id.innerTabLayout);
        mTabLayout.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getTabBarColor()));
        innerlayout.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getTabBarColor()));

        mRelativeLayoutCommentIconContainer = (RelativeLayout) findViewById(R.id.relativeLayoutCommentIconContainer);
        mImageViewCrop.setOnClickListener(this);
        mImageViewShareArticle.setOnClickListener(this);
        mImageViewSaveArticle.setOnClickListener(this);
        mImageViewComment.setOnClickListener(this);
        // The comment icon is shown only when the Gigya API key string is non-empty and the parent
        // feed asks for it; an unknown parent hides it.
        if (getResources().getString(R.string.kGigyaAPIKey) != null && !getResources().getString(R.string.kGigyaAPIKey).equalsIgnoreCase("")) {
            if (parent != null && parent.isShowGigyaAd()) {
                mRelativeLayoutCommentIconContainer.setVisibility(View.VISIBLE);
            } else
                mRelativeLayoutCommentIconContainer.setVisibility(View.GONE);
        } else
            mRelativeLayoutCommentIconContainer.setVisibility(View.GONE);
        // The save icon starts from the opened item; later pages update it in onPageSelected.
        handleSaveStatus(menu);
        // The opened item's parent decides the panel at start; onPageSelected changes it again
        // only for search results.
        if (menus != null && !menus.isEmpty()) {
            handleCta(parent);
        }
    }

    public void handleCta(Menu mCtaMenu) {
        // Unlocked feeds simply hide the panel; locked ones count a view against the opened item
        // and keep the menu so the purchase receiver can redo this after a purchase.
        if (mPurchaseHelper.isLocked(mCtaMenu)) {
            incrementViewCount(mCtaMenu, menu.getIdentifier());
            this.mCtaMenu = mCtaMenu;
            // With metering on, this method only counts the view and hides the panel, returning
            // before any layout work below.
            if (MeteringManager.isMeteringExist()) {
                mRootCtaLayout.setVisibility(View.GONE);
                return;
            } else {
                showCta();
            }
            // Every row of the panel is first emptied and hidden, so rows left over from an
            // earlier call cannot stay visible; the populate steps below show only the rows that
            // apply.
            mRootCtaLayout.setBackgroundColor(getCtaBackGroundColor());
            // initially all visibility is GONE

            time_view_layout.setVisibility(View.GONE);
            tv_time_view_left.setText("");
            tv_time_view_right.setText("");
            tv_time_view_price_text.setText("");
            tv_time_view_left.setVisibility(View.GONE);
            tv_time_view_right.setVisibility(View.GONE);
            tv_time_view_price_text.setVisibility(View.GONE);

            iap_layout.setVisibility(View.GONE);
            tv_iap_left.setText("");
            tv_iap_right.setText("");
            tv_iap_price_text.setText("");
            tv_iap_left.setVisibility(View.GONE);
            tv_iap_right.setVisibility(View.GONE);
            tv_iap_price_text.setVisibility(View.GONE);

            subscriptionFirstLayout.setVisibility(View.GONE);
            tv_subscriptionFirst_left.setText("");
            tv_subscriptionFirst_right.setText("");
            tv_subscriptionFirst_price_text.setText("");
            tv_subscriptionFirst_left.setVisibility(View.GONE);
            tv_subscriptionFirst_right.setVisibility(View.GONE);
            tv_subscriptionFirst_price_text.setVisibility(View.GONE);

            subscriptionSecondLayout.setVisibility(View.GONE);
            tv_subscriptionSecond_left.setText("");
            tv_subscriptionSecond_right.setText("");
            tv_subscriptionSecond_price_text.setText("");
            tv_subscriptionSecond_left.setVisibility(View.GONE);
            tv_subscriptionSecond_right.setVisibility(View.GONE);
            tv_subscriptionSecond_price_text.setVisibility(View.GONE);

            tv_time_view_left.setTextColor(getCtaTextColor());
            tv_time_view_left.setTypeface(Typeface.DEFAULT_BOLD);
            tv_time_view_right.setTextColor(getCtaTextColor());
            tv_time_view_right.setTypeface(Typeface.DEFAULT_BOLD);
            tv_time_view_price_text.setTextColor(getCtaTextColor());
            tv_time_view_price_text.setTypeface(Typeface.DEFAULT_BOLD);
            tv_iap_left.setTextColor(getCtaTextColor());

            // The price labels are drawn as tappable buttons: the label text takes the panel
            // background colour and the button its own colour and stroke, while the side texts
            // take the panel text colour.
            AppUtils.setCTAColorForTap(tv_iap_price_text);
            tv_iap_price_text.setTextColor(getCtaBackGroundColor());

            tv_iap_right.setTextColor(getCtaTextColor());
            setStrokeColor(tv_iap_price_text);
            tv_iap_price_text.setTypeface(Typeface.DEFAULT_BOLD);

            tv_subscriptionFirst_left.setTextColor(getCtaTextColor());
            AppUtils.setCTAColorForTap(tv_subscriptionFirst_price_text);
            tv_subscriptionFirst_price_text.setTextColor(getCtaBackGroundColor());
            tv_subscriptionFirst_right.setTextColor(getCtaTextColor());
            setStrokeColor(tv_subscriptionFirst_price_text);
            tv_subscriptionFirst_price_text.setTypeface(Typeface.DEFAULT_BOLD);

            tv_subscriptionSecond_left.setTextColor(getCtaTextColor());
            AppUtils.setCTAColorForTap(tv_subscriptionSecond_price_text);
            tv_subscriptionSecond_price_text.setTextColor(getCtaBackGroundColor());
            tv_subscriptionSecond_right.setTextColor(getCtaTextColor());
            setStrokeColor(tv_subscriptionSecond_price_text);
            tv_subscriptionSecond_price_text.setTypeface(Typeface.DEFAULT_BOLD);

            if (MeteringManager.isMeteringExist()) {
                handleViewCount(ApplicationCache.getInstance().getFeed().getCtaModel().getMetering());
                populateSubscriptionSecondDetail(mCtaMenu);
            } else {
                // A locked feed without metering shows its timed-access countdown, if it has one.
                showCounterForLockedFeed(mCtaMenu);
            }
            // Special items offer only a single in-app purchase; other items offer an in-app
            // purchase when the feed has one, and always the first subscription row.
            if (mCtaMenu.isSpecial()) {
                if (!MeteringManager.isMeteringExist())
                    populateInAppPurchaseDetail(mCtaMenu);
            } else {
                if (AppFeedManager.isIapAvail(mCtaMenu) && !MeteringManager.isMeteringExist()) {
                    populateInAppPurchaseDetail(mCtaMenu);
                }
                populateSubscriptionFirstDetail(mCtaMenu);
            }
        } else {
            mRootCtaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.imageViewShareArticle:
                // Sharing is refused for a locked feed; the check uses the opened item's lock
                // state, not the page in view.
                if (isLocked) {
                    UiUtil.showAlertDialog(this, getString(R.string.feed_locked_share_msg), false);
                } else {
                    AppUtils.shareArticle(getModel(), this, true);
                }

                break;
            case R.id.tv_iap_price_text:
                performIapAction(view);
                break;
            case R.id.tv_subscriptionFirst_price_text:
                performFirstSubscriptionAction(view.getContext(), view);
                break;
            case R.id.tv_subscriptionSecond_price_text:
                performSecondSubscriptionAction(view.getContext(), view);
                break;

            case R.id.imageViewSaveArticle:
                // This local shadows the menu field and is the item on the current page; the login
                // launch below passes its identifier too.
                Menu menu = menus.get(mViewPager.getCurrentItem());

                // The network is checked first; without it the method returns straight away and no
                // save is attempted.
                if (!AppUtils.isInternetAvailableOnDevice()) {
                    UiUtil.showAlertDialog(this, getString(R.string.no_internet_msg), false);
                    return;
                }
                // Ads and header items cannot be saved, so the tap is ignored.
                if ("ad".equalsIgnoreCase(menu.getType()) || "header".equalsIgnoreCase(menu.getType())) {
                    break;
                }
                if (MeteringManager.isMeteringExist()) {
                    // Saving a new item needs a signed-in user when user sync is on and login has
                    // not been skipped for good; unsaving an item already in the list never needs
                    // login.
                    if (!PersistentManager.isUserAuthenticationDone() && !PersistentManager.getForeverSkip() &&
                            (CachingManager.getSaveList() == null || !CachingManager.getSaveList().contains(menu.getIdentifier())) && AppUtils.isUserSyncOn()) {
                        // The result comes back through onActivityResult under the login request
                        // code, which completes the save with the identifier passed here.
                        launchLoginActivity("shave_click", menu.getIdentifier(), "");
                    } else {
                        if (!MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false, menu.getIdentifier())) {
                            UiUtil.showAlertDialog(this, getString(R.string.feed_locked_save_msg), false);
                        } else {
                            handleSaveAction(menu);
                        }
                    }
                } else {
                    if (!PersistentManager.isUserAuthenticationDone() && !PersistentManager.getForeverSkip() &&
                            (CachingManager.getSaveList() == null || !CachingManager.getSaveList().contains(menu.getIdentifier())) && AppUtils.isUserSyncOn()) {
                        launchLoginActivity("shave_click", menu.getIdentifier(), "");
                    } else {
                        // Without metering, access is decided by the opened item's lock state.
                        if (!isLocked) {
                            handleSaveAction(menu);
                        } else {
                            UiUtil.showAlertDialog(this, getString(R.string.feed_locked_save_msg), false);
                        }
                    }
                }
                break;

            case R.id.imageViewComment:
                Intent intent = new Intent(this, GigyaCommentActivity.class);
                startActivity(intent);
                break;

            case R.id.imageViewCrop:
                GoogleAnalyaticHandler.logEventToGA("Clippings (Scissors) Button", "Clippings (Scissors) Button");
                // Cropping is refused for a locked feed; otherwise a screenshot of the pager is
                // cropped, and the result arrives in onActivityResult under Crop.REQUEST_CROP.
                if (isLocked) {
                    UiUtil.showAlertDialog(this, getString(R.string.msg_for_unable_to_crop), false);
                } else {
                    cropArticle(mViewPager);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Toggles the saved state of the given item. Task mode 1 goes with adding to the save list and
     * mode 2 with removing from it. The icon is switched at once, without waiting for the task.
     */
    private void handleSaveAction(Menu item) {
        if (item != null) {
            // An empty or missing save list means the item cannot be saved yet, so it is added
            // without the contains check below.
            if (CachingManager.getSaveList() == null
                    || CachingManager.getSaveList().isEmpty()) {

                CachingManager.setSaveOrUnSavedIcon(mImageViewSaveArticle, true,
                        R.drawable.img_save_filled_icon, ImageViewActivity.this);
                new HandleSaveAsynkTask(item,
                        1).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                AppUtils.addSaveitem(item);

                GoogleAnalyaticHandler.logEventToGA(
                        "Save",
                        "Save",
                        GoogleAnalyaticHandler.getItemPath(item)
                );

            } else {
                if (!CachingManager.getSaveList().contains(
                        item.getIdentifier())) {
                    // Items of type "hpub" also start downloading their zip when saved; this is
                    // done only on the branch where the save list already holds other items.
                    if (item.getType() != null && item.getType().equalsIgnoreCase("hpub")) {
                        new DownloadZipAynkTask(item.getSourceUrl(), item.getIdentifier(), true).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    new HandleSaveAsynkTask(item,
                            1).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    AppUtils.addSaveitem(item);
                    CachingManager
                            .setSaveOrUnSavedIcon(mImageViewSaveArticle, true,
                                    R.drawable.img_save_filled_icon, ImageViewActivity.this);
                    GoogleAnalyaticHandler.logEventToGA(
                            "Save",
                            "Save",
                            GoogleAnalyaticHandler.getItemPath(item)
                    );
                } else {
                    // The item is already saved, so the tap removes it.
                    new HandleSaveAsynkTask(item,
                            2).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                    AppUtils.removeSaveitem(item);
                    CachingManager.setSaveOrUnSavedIcon(mImageViewSaveArticle,
                            false, R.drawable.img_save_white, ImageViewActivity.this);
                    if (parent != null) {
                        GoogleAnalyaticHandler.setImageOpenEndTimeEvent(mPurchaseHelper.isLocked(parent), isComeFromSaveFragment,
                                isSearch, isSwiped);
                    }
                    GoogleAnalyaticHandler.logEventToGA(
                            "Save",
                            "Archive from Saved/Queue",
                            item.getTitle());
                    // When the pages are the saved list, an unsaved page leaves the pager; if none
                    // are left the activity closes, and when the user is not signed in the saved
                    // screen is told to prompt for login.
                    if (isComeFromSaveFragment && mCustomPagerAdapter != null) {
                        mCustomPagerAdapter.removeView(mViewPager.getCurrentItem());
                        if (mCustomPagerAdapter != null && mCustomPagerAdapter.getCount() == 0) {
                            if (!PersistentManager.isUserAuthenticationDone()) {
                                SaveFragment.isLaunchLoginActivity = true;
                            }
                            ImageViewActivity.this.finish();
                        } else {
                            // Another page has moved into the current slot, so its picture and
                            // save icon are loaded again.
                            addImage(mViewPager.getCurrentItem());
                            handleSaveStatus(menus.get(mViewPager.getCurrentItem()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void saveImage() {
        // Permission request code 411 is matched in onRequestPermissionsResult; if access is not
        // yet granted, nothing is saved until the user grants it.
        if (PermissionManager.isStoragePermissionGranted(ImageViewActivity.this, 411)) {
            FileManager.saveCropImageInGallery(ImageViewActivity.this);
            GoogleAnalyaticHandler.logEventToGA("Share",
                    "Clippings Share",
                    GoogleAnalyaticHandler.getItemPath(getModel()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 411: {
                // A grant for code 411 retries saveImage, which now passes the permission check; a
                // denial drops the save without a message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
                break;
            }
        }
    }

    @Override
    public void receivedBroadcast() {

    }

    /**
     * Countdown for timed access to a locked feed; callers start it with a one-second tick, and
     * each tick refreshes the remaining time shown on the panel.
     */
    private class FeedCountDown extends CountDownTimer {

        public FeedCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Recorded on every tick so the remaining time can be persisted however the activity
            // is left.
            mPersistTime = millisUntilFinished;
            String timeText = AppUtils.convertSecondsToMinutes(millisUntilFinished);
            SplitterBean splitterBean = getRemainingTextData();
            if (null != splitterBean && splitterBean.isDelimeterAvailable()) {
                if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                    tv_time_view_left.setVisibility(View.VISIBLE);
                    tv_time_view_left.setText(splitterBean.getLeftContentPart());
                }
                if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                    tv_time_view_right.setVisibility(View.VISIBLE);
                    tv_time_view_right.setText(splitterBean.getRightContentPart());
                }

            }
            tv_time_view_price_text.setText(timeText);
            // At 60000 ms or less the time turns red; for example 45000 ms left is red while 61000
            // ms is not.
            if (millisUntilFinished <= 60000) { // becomes less than or equal to 1 min

                tv_time_view_left.setTextColor(getCtaTextColor());

                tv_time_view_right.setTextColor(getCtaTextColor());

                tv_time_view_price_text.setTextColor(Color.RED);

            } else {

                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(getCtaTextColor());
            }

        }

        @Override
        public void onFinish() {
            // On expiry the parent feed of the opened item is marked "Expired", which
            // showCounterForLockedFeed later reads, and the activity closes with RESULT_CANCELED.
            PersistentManager.setFeedUnLockedTime(AppFeedManager.getParent(menu.getIdentifier()).getIdentifier(), "Expired");

            //METERING MPARTICLE EVENT
            GoogleAnalyaticHandler.meteringExpiredLogEvent(menus.get(mViewPager.getCurrentItem()));
            setResult(RESULT_CANCELED);
            finish();

        }
    }

    private void persistTimeOnSharedPreference() {
        // Only a locked parent has a countdown to store; the timer is stopped and dropped first so
        // it cannot tick again after the value is written.
        if (null != parent && parent.isLocked()) {
            if (null != feedCountDown) {
                feedCountDown.cancel();
                feedCountDown = null;
            }
            // An expired feed keeps its "Expired" mark instead of being overwritten with a number.
            if (!AppUtils.isExpired(parent, mPurchaseHelper))
                PersistentManager.setFeedUnLockedTime(parent.getIdentifier(), String.valueOf(mPersistTime));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void onDestroy() {
        // The countdown is stored before teardown, and the receiver registered in onCreate is
        // removed here.
        persistTimeOnSharedPreference();
        PersistentManager.setItemTitle("");
        callRateUsBroadCastIntent();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseUpdateReceiver);
        super.onDestroy();
    }

    /**
     * The stored unlock value has four states: empty or "Locked" means a fresh start, "Expired"
     * means time has run out, and any other value is the remaining milliseconds to resume from.
     */
    private void showCounterForLockedFeed(Menu parentMenu) {
        String time = PersistentManager.getFeedUnLockedTime(parentMenu.getIdentifier());
        MenuAccess menuAccess = parentMenu.getMenuAccess();
        time_view_layout.setVisibility(View.VISIBLE);
        tv_time_view_left.setVisibility(View.GONE);
        tv_time_view_right.setVisibility(View.GONE);
        tv_time_view_price_text.setVisibility(View.GONE);
        if (time.equals("") || time.equals("Locked")) {
            if (menuAccess != null) {
                // The feed's timed access is given in seconds; for example 300 becomes 300000 ms,
                // which is stored at once and counted down from.
                long timeInMilis = menuAccess.getTimed() * 1000;
                if (timeInMilis != 0) {
                    tv_time_view_price_text.setVisibility(View.VISIBLE);
                    PersistentManager.setFeedUnLockedTime(parentMenu.getIdentifier(), String.valueOf(timeInMilis));
                    String timeText = AppUtils.convertSecondsToMinutes(timeInMilis);
                    SplitterBean splitterBean = getRemainingTextData();
                    if (null != splitterBean && splitterBean.isDelimeterAvailable()) {
                        if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                            tv_time_view_left.setVisibility(View.VISIBLE);
                            tv_time_view_left.setText(splitterBean.getLeftContentPart());
                        }
                        if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                            tv_time_view_right.setVisibility(View.VISIBLE);
                            tv_time_view_right.setText(splitterBean.getRightContentPart());
                        }

                    }
                    tv_time_view_price_text.setText(timeText);
                    if (feedCountDown == null) {
                        feedCountDown = new FeedCountDown(timeInMilis, 1000);
                    }
                    feedCountDown.start();
                } else {
                    // No timed access: the feed is marked "Locked" and the countdown row stays
                    // hidden.
                    PersistentManager.setFeedUnLockedTime(parentMenu.getIdentifier(), "Locked");

                    time_view_layout.setVisibility(View.GONE);
                    tv_time_view_left.setVisibility(View.GONE);
                    tv_time_view_right.setVisibility(View.GONE);
                    tv_time_view_price_text.setVisibility(View.GONE);
                }

            }
        } else if (time.equals("Expired")) {
            tv_time_view_left.setVisibility(View.GONE);
            tv_time_view_right.setVisibility(View.GONE);
            tv_time_view_price_text.setVisibility(View.VISIBLE);
            tv_time_view_price_text.setText(getCompleteText());
        } else { //set time in over text view

            //METERING MPARTICLE EVENT
            GoogleAnalyaticHandler.meteringStartLogEvent(parentMenu, menus.get(mViewPager.getCurrentItem()));
            // A resumed count; the value is parsed as a long, so it must be the number written
            // here or by persistTimeOnSharedPreference.
            long timeInMilis = Long.valueOf(time);
            String timeText = AppUtils.convertSecondsToMinutes(timeInMilis);
            SplitterBean splitterBean = getRemainingTextData();
            if (null != splitterBean && splitterBean.isDelimeterAvailable()) {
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
            tv_time_view_price_text.setText(timeText);
            PersistentManager.setFeedUnLockedTime(parentMenu.getIdentifier(), String.valueOf(timeInMilis));
            // An existing timer is reused and restarted with its original length; a new one is
            // created only after persistTimeOnSharedPreference has cleared it.
            if (feedCountDown == null) {
                feedCountDown = new FeedCountDown(timeInMilis, 1000);
            }
            feedCountDown.start();
            if (timeInMilis <= 60000) {

                tv_time_view_left.setTextColor(getCtaTextColor());

                tv_time_view_right.setTextColor(getCtaTextColor());

                tv_time_view_price_text.setTextColor(Color.RED);

            } else {

                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(getCtaTextColor());
            }
        }
    }

    @Override
    protected void onPause() {
        // Storing on every pause keeps the remaining time even if the process is killed before
        // onDestroy runs.
        persistTimeOnSharedPreference();
        super.onPause();

    }

    @Override
    protected void onStop() {
        // The feed timing ends only when the whole app goes to the background; the image view
        // timing ends on every stop.
        if (AppUtils.isApplicationSentToBackground()) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        if (parent != null) {
            GoogleAnalyaticHandler.setImageOpenEndTimeEvent(mPurchaseHelper.isLocked(parent), isComeFromSaveFragment,
                    isSearch, isSwiped);
        }
        super.onStop();
    }

    private void logScreenViewEvent() {

        if (menus != null && menus.size() > 0) {
            // Saved and search views are logged under a composed label, and feed views are logged
            // through the item itself with its own lock state.
            if (isComeFromSaveFragment || isComeFromSearch) {
                GoogleAnalyaticHandler.logScreenView(getSearchScreenLabel(isComeFromSaveFragment, isLocked,
                        menus.get(mViewPager.getCurrentItem())), "");
            } else
                GoogleAnalyaticHandler.screenNameLogEvent(menus.get(mViewPager.getCurrentItem()),
                        mPurchaseHelper.isLocked(menus.get(mViewPager.getCurrentItem())));
        }
    }

    private String getSearchScreenLabel(boolean isComeFromSaveFragment, boolean isLocked, Menu menu) {
        // Yields "Saved | <title>" for the saved list, "Search | Locked | <title>" for a locked
        // search view, and "Search | <title>" otherwise; the title comes from
        // Utils.getTitleForAnalytics.
        return isComeFromSaveFragment ? "Saved" + " | " + Utils.getTitleForAnalytics(menu) : isLocked ? "Search | Locked" + " | " + Utils.getTitleForAnalytics(menu) : "Search" + " | " + Utils.getTitleForAnalytics(menu);
    }

    @Override
    protected void onResume() {
        logScreenViewEvent();
        // Start time in feed when opening inner detail pages
        if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && menu != null) {
            Menu feedMenu = AppFeedManager.getParent(menu.getIdentifier());
            GoogleAnalyaticHandler.TimeInFeedStartLogEvent(feedMenu,
                    mPurchaseHelper.isLocked(feedMenu) ? "Time in Feed (locked)"
                            : "Time in Feed (unlocked)");
        }
        MeteringManager.resetDate(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For launchLoginActivity's log-in, a RESULT_OK jumps to the returned position. Any other
        // result closes this activity.
        if (requestCode == Constant.LOGIN_REQUEST_CODE_FOR_CTA) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    int newPosition = data.getExtras().getInt("position");
                    mViewPager.setCurrentItem(newPosition);
                }
            } else {
                finish();
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            // A successful crop opens the dialog for the page in view; a cancelled crop does
            // nothing.
            if (resultCode == RESULT_OK) {
                showDialog(getModel().getContentUrl(), getModel().getTitle());
            }
        } else if (requestCode == 1001) {
            handlingOnCancelEvent(requestCode, resultCode, data);
        } else if (requestCode == 1002) {
            handlingOnCancelEvent(requestCode, resultCode, data);
        } else if (requestCode == Constant.LOGIN_REQUEST_CODE) {
            // The identifier names the item whose save prompted login; a login that hands back no
            // extras leaves it to the page still shown. Access is checked again before saving:
            // with metering on, through the metering rule only; without it, through the lock state
            // of its parent feed.
            if (resultCode == RESULT_OK) {
                String identifier = data != null && data.getExtras() != null ? data.getExtras().getString("identifier") : getModel().getIdentifier();
                if (identifier != null) {
                    Menu menu1 = AppFeedManager.getItem(identifier);
                    if (MeteringManager.isMeteringExist()) {
                        if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false, menu1.getIdentifier())) {
                            handleSaveAction(menu1);
                        } else {
                            UiUtil.showAlertDialog(this, getString(R.string.feed_locked_save_msg), false);
                        }
                        return;
                    }
                    // The lock state is read from the saved item's own parent, not from the
                    // isLocked field.
                    if (!mPurchaseHelper.isLocked(AppFeedManager.getParent(menu1.getIdentifier()))) {
                        handleSaveAction(menu1);
                    } else {
                        UiUtil.showAlertDialog(this, getString(R.string.feed_locked_save_msg), false);
                    }
                }
            }
        }
    }

    private void handleSaveStatus(Menu menu) {
        // The icon is filled only when the save list holds this item's identifier; a missing or
        // empty list always shows the empty icon.
        if (CachingManager.getSaveList() == null
                || CachingManager.getSaveList().isEmpty()) {
            CachingManager.setSaveOrUnSavedIcon(mImageViewSaveArticle, false,
                    R.drawable.img_save_white, ImageViewActivity.this);
        } else {
            if (CachingManager.getSaveList().contains(menu.getIdentifier())) {
                CachingManager.setSaveOrUnSavedIcon(mImageViewSaveArticle, true,
                        R.drawable.img_save_filled_icon, ImageViewActivity.this);
            } else {
                CachingManager.setSaveOrUnSavedIcon(mImageViewSaveArticle, false,
                        R.drawable.img_save_white, ImageViewActivity.this);
            }
        }

    }

    /**
     * Captures the view as it is drawn into a temporary file named "screenshot"; any Throwable,
     * including running out of memory, yields null, and cropArticle then skips the crop.
     */
    private File takeScreenshot(View rootView) {
        try {
            rootView.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            return FileManager.saveImageInTempFile(bmp, "screenshot");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private void cropArticle(View view) {
        File file = takeScreenshot(view);
        if (file != null) {
            performCrop(file);
        }
    }

    private void performCrop(File file) {
        try {
            Uri sourceUri = Uri.fromFile(file);
            // The crop writes back into the same file it reads, so the screenshot is replaced by
            // its square crop.
            Crop.of(sourceUri, sourceUri).asSquare().start(this);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The item on the page now in view.
     */
    public Menu getModel() {
        return menus.get(mViewPager.getCurrentItem());
    }

    private void addImage(int position) {

        if (parent != null) {
            // Starts the analytics timing for this page; the matching end event comes from
            // onPageSelected, handleSaveAction and onStop.
            GoogleAnalyaticHandler.setImageOpenStartTimeEvent(mPurchaseHelper.isLocked(parent), menus.get(position), isComeFromSaveFragment,
                    isSearch, isSwiped);
        }
        // The remember-spot bar stays hidden until the picture has loaded.
        rememberSpot.setVisibility(View.GONE);
        // The page view is found by the tag "myview" plus the pager's current item, while the URL
        // below comes from position, so callers pass the index of the page in view.
        View pageView = mViewPager
                .findViewWithTag("myview" + mViewPager.getCurrentItem());
        TouchImageView imageView = (TouchImageView) pageView
                .findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mBarsVisible) {
                    showView();
                } else {
                    hideView();
                }
            }
        });
        // The content URL is preferred and the item's image is the fallback; when both are null
        // nothing is loaded and no progress bar is shown.
        String imageUrl = menus.get(position).getContentUrl();
        if (imageUrl == null) {
            imageUrl = menus.get(position).getImage();
        }
        if (imageUrl != null) {
            AppUtils.showProgressBar(progressBar);
            // Glide scales the picture to fit within size by size pixels before putting it into
            // the zoomable view.
            Glide.with(pageView.getContext())
                    .load(imageUrl).override(size, size).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    AppUtils.hideProgressBar(progressBar);
                    Toast.makeText(ImageViewActivity.this, "Error Loading Image!!", Toast.LENGTH_LONG).show();
                    // A failed load closes the whole viewer after a toast, not just the one page.
                    ImageViewActivity.this.finish();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    AppUtils.hideProgressBar(progressBar);
                    // The reading position is stored only once the picture is on screen, and the
                    // content view event is logged against the opened item.
                    setRememberSpot(menus.get(position));
                    rememberSpot.setVisibility(View.VISIBLE);
                    AnswersWrapper.logContentViewEvent(ImageViewActivity.this.menu, "ImageOpen");
                    return false;
                }
            }).into(imageView);

        }
    }

    private void showView() {

        // Does nothing when the bars are already shown; both bars slide back into place over 200
        // ms.
        if (!mBarsVisible) {
            mBarsVisible = true;

            // Status bar
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                    -mTopBar.getHeight(), 0.0f);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The top bar becomes visible when its animation starts, so it is seen sliding
                    // in.
                    mTopBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            mTopBar.startAnimation(animation);

            // Any running tab bar animation is cleared first, so a fast toggle does not leave two
            // animations overlapping.
            mTabLayout.clearAnimation();
            TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f,
                    mTabLayout.getHeight(), 0.0f);
            animation1.setDuration(200);
            mTabLayout.startAnimation(animation1);
            mTabLayout.setVisibility(View.VISIBLE);
            rememberSpot.setVisibility(View.VISIBLE);

        }
    }

    private void hideView() {

        // Does nothing when the bars are already hidden; the top bar slides up and the tab bar
        // slides down over 200 ms.
        if (mBarsVisible) {
            mBarsVisible = false;

            // Status bar
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                    0.0f, -mTopBar.getHeight());
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The top bar is hidden only when its slide ends, so the slide stays visible;
                    // INVISIBLE keeps its layout space.
                    mTopBar.setVisibility(View.INVISIBLE);
                }
            });
            mTopBar.startAnimation(animation);

            // Navigation bar
            mTabLayout.clearAnimation();
            TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f,
                    0.0f, mTabLayout.getHeight());
            animation1.setDuration(200);
            mTabLayout.startAnimation(animation1);
            // The tab bar is set INVISIBLE at once and its animation still plays over it.
            mTabLayout.setVisibility(View.INVISIBLE);
            rememberSpot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the remember spot for item
     */
    private void setRememberSpot(Menu menu) {
        RememberSpot.getInstance(this).setRememberSpotForItem(menu, 1, 1, null);
    }

    private void handlingOnCancelEvent(int requestCode,
                                       int resultCode, Intent data) {
        // Without a purchase helper, the result is dropped and not passed on.
        if (mPurchaseHelper == null) {
            return;
        }
        CallbackManager mCallbackManager = FacebookManager.getCallbackManager();
        if (mCallbackManager != null) {
            // Facebook's callback manager sees every result first, then the Google purchase
            // helper; the default handling runs only when Google reports it did not handle the
            // result.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (!mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(getClass().getSimpleName(),
                    "onActivityResult handled by GoogleIABHelper.");
        }
    }

    private void showDialog(String imagePath, String articleTittle) {
        // This activity is the save callback, so the dialog's save action runs saveImage.
        CustomDialog dialog = new CustomDialog(this, imagePath, getModel(),
                articleTittle, this);
        // The dialog is shown only while the activity is not finishing, since showing a window for
        // a closing activity fails.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
