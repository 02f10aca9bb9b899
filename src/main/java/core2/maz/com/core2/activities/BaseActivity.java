/*
 * Base screen for content activities. On create it sets the subclass layout, reloads the app feed
 * if the cache is empty, and, when casting is available, registers a Cast session listener that
 * onDestroy removes. It fills a call-to-action bar from views kept in inherited fields: the
 * metered free-view count, a single in-app purchase price and subscription slots. Taps on the
 * price texts go to purchase actions. handleClickEvent weighs metering, lock and PDF expiry, then
 * hands off to launchActivity for menu lists or launchActivityWithKey for lists mixed with ads,
 * which open web, PDF, video or image screens or send video to a connected Cast device.
 * initialiseCtaVariable must run before any CTA method, because they all use the views it looks
 * up.
 */
package core2.maz.com.core2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import core2.maz.com.core2.R;
import core2.maz.com.core2.apprate.AppRate;
import core2.maz.com.core2.cache.ApplicationCache;
import core2.maz.com.core2.casting.CastingManager;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.SplitterBean;
import core2.maz.com.core2.model.ViewModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.web.WebViewActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply the layout through getLayoutResource. The activity is its own click listener
 * for the three CTA price texts that initialiseCtaVariable wires up.
 */
public abstract class BaseActivity extends BaseClass implements View.OnClickListener {


    /**
     * Set to this in onCreate after the layout and feed steps, so it is null until then.
     */
    protected Context mContext;

    /**
     * Cast state. mCastSession is replaced whenever a session starts or resumes, and
     * launchActivity reads it to decide between casting and local playback.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private CastSession mCastSession;
    private CastContext mCastContext;
    public static String sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because every later findViewById depends on it.
        setContentView(getLayoutResource());
        // A failed refresh is only printed, and creation goes on whether or not the feed was
        // loaded.
        if (CachingManager.getAppFeed() == null) {
            try {
                AppFeedManager.refreshFeed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext = this;
        // Casting is set up only when CastingManager reports it is available. Otherwise
        // mCastContext stays null and onDestroy skips removing the listener.
        if (CastingManager.getInstance(this).hasCasting()) {
            initCasting();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the framework just saved, so a recreated activity
        // gets no view or fragment state back in onCreate.
        outState.clear();
    }

    /**
     * Started and resumed sessions are stored and shared with CastingManager. End and failure
     * callbacks go to a handler with no body, so mCastSession is not cleared. launchActivity
     * checks isConnected rather than null to cover that case.
     */
    private SessionManagerListener<CastSession> setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }


            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            // The transitional callbacks (starting, suspended, ending, resuming) take no action.
            // Only the final outcome of a session is handled.
            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            private void onApplicationConnected(CastSession castSession) {
                mCastSession = castSession;
                // The session is pushed into the CastingManager singleton, which other screens
                // read through the same getInstance call.
                CastingManager.getInstance(BaseActivity.this).setmCastSession(mCastSession);
            }

            private void onApplicationDisconnected() {
            }
        };
        return mSessionManagerListener;
    }

    private void initCasting() {
        // The current session is fetched directly, so a session already running before this
        // activity opened is known without waiting for a callback.
        mCastContext = CastingManager.getInstance(this).getmCastContext(this);
        mCastSession = CastingManager.getInstance(this).getmCastSession(this);
        mSessionManagerListener = setupCastListener();
        // With no cast context the listener is built but not registered. onDestroy uses the same
        // null check on mCastContext.
        if (mCastContext != null)
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
    }

    @Override
    protected void onDestroy() {
        // The cast context outlives the activity, so the listener registered in initCasting is
        // removed here.
        if (mCastContext != null)
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        super.onDestroy();
    }

    /**
     * Every id below must exist in the subclass layout. A missing view is null, and the casts and
     * setters here or in the CTA methods then throw. Only the three price texts get click
     * listeners, and onClick tells them apart by id.
     */
    protected void initialiseCtaVariable() {
        mRootCtaLayout = (RelativeLayout) findViewById(R.id.cta);
        mRootCtaLayout.setBackgroundColor(getCtaBackGroundColor());
        mTopView = findViewById(R.id.topView);
        mBottomView = findViewById(R.id.bottomView);
        mTopView.setBackgroundColor(getCtaBorderColor());
        mBottomView.setBackgroundColor(getCtaBorderColor());

        time_view_layout = (RelativeLayout) findViewById(R.id.time_view_layout);
        iap_layout = (RelativeLayout) findViewById(R.id.iap_layout);

        subscriptionFirstLayout = (RelativeLayout) findViewById(R.id.subscriptionFirstLayout);
        subscriptionSecondLayout = (RelativeLayout) findViewById(R.id.subscriptionSecondLayout);

        tv_time_view_right = (TextView) findViewById(R.id.tv_time_view_right);
        tv_time_view_left = (TextView) findViewById(R.id.tv_time_view_left);
        tv_time_view_price_text = (TextView) findViewById(R.id.tv_time_view_price_text);

        tv_iap_left = (TextView) findViewById(R.id.tv_iap_left);
        tv_iap_price_text = (TextView) findViewById(R.id.tv_iap_price_text);
        tv_iap_right = (TextView) findViewById(R.id.tv_iap_right);

        tv_subscriptionFirst_left = (TextView) findViewById(R.id.tv_subscriptionFirst_left);
        tv_subscriptionFirst_price_text = (TextView) findViewById(R.id.tv_subscriptionFirst_price_text);
        tv_subscriptionFirst_right = (TextView) findViewById(R.id.tv_subscriptionFirst_right);

        tv_subscriptionSecond_left = (TextView) findViewById(R.id.tv_subscriptionSecond_left);
        tv_subscriptionSecond_right = (TextView) findViewById(R.id.tv_subscriptionSecond_right);
        tv_subscriptionSecond_price_text = (TextView) findViewById(R.id.tv_subscriptionSecond_price_text);

        tv_iap_price_text.setOnClickListener(this);
        tv_subscriptionFirst_price_text.setOnClickListener(this);
        tv_subscriptionSecond_price_text.setOnClickListener(this);
    }

    /**
     * A non-empty result from checkDatabase for the IAP identifier hides the IAP row, and for a
     * special menu the whole bar. Otherwise the row shows the feed price, which the store price
     * list may replace.
     */
    protected void populateInAppPurchaseDetail(Menu menu) {

        if (menu != null && menu.getMenuAccess() != null && menu.getMenuAccess().getIap() != null) {
            if (!TextUtils.isEmpty(mPurchaseHelper.checkDatabase(menu.getMenuAccess().getIap().getIdentifier()))) {
                iap_layout.setVisibility(View.GONE);
                if (menu.isSpecial()) {
                    mRootCtaLayout.setVisibility(View.GONE);
                }
            } else {
                iap_layout.setVisibility(View.VISIBLE);
                tv_iap_price_text.setVisibility(View.VISIBLE);
                // The tag carries the menu to performIapAction when the price text is tapped.
                if (null != menu) {

                    tv_iap_price_text.setTag(menu);
                }
                // The price starts as the currency symbol followed by the feed price.
                tv_iap_price_text.setText(AppConstants.CURRENCY_SYMBOL + menu.getMenuAccess().getIap().getPrice());
                SplitterBean splitterBean = getLockedText();
                // The left and right parts are made visible only when they have text. This method
                // never hides them again.
                if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                    tv_iap_left.setVisibility(View.VISIBLE);
                    tv_iap_left.setText(splitterBean.getLeftContentPart());
                }
                if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                    tv_iap_right.setVisibility(View.VISIBLE);
                    tv_iap_right.setText(splitterBean.getRightContentPart());
                }

                // On non-Amazon builds, a cached store price for the same identifier replaces the
                // feed price. With no cached entry, the feed price stays.
                if (!AppConstants.isAmazon && (menu.getMenuAccess() != null) && (menu.getMenuAccess().getIap() != null)) {

                    String priceListforSku = CachingManager.getPriceList().get(menu.getMenuAccess().getIap().getIdentifier());
                    if (priceListforSku != null) {
                        tv_iap_price_text.setVisibility(View.VISIBLE);
                        tv_iap_price_text.setText(priceListforSku);
                    }
                }

            }
        } else {
            // A null menu, or one without access or IAP data, hides the IAP row.
            iap_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        int id = view.getId();
        if (id == R.id.tv_iap_price_text) {
            performIapAction(view);
        } else if (id == R.id.tv_subscriptionFirst_price_text) {
            performFirstSubscriptionAction(view.getContext(), view);
        } else if (id == R.id.tv_subscriptionSecond_price_text) {
            performSecondSubscriptionAction(view.getContext(), view);
        }
    }

    /**
     * Picks one of three texts from the viewed count. With 5 free views: 0 viewed gives the full
     * text and "5"; 2 viewed gives the remaining text and "3"; 5 or more viewed, or 0 free views,
     * gives the complete text. In that last case the value comes from the splitter when it has no
     * delimiter, is empty when resetAfter is 0, and is otherwise the reset date.
     */
    protected void handleViewCount(ViewModel metering) {
        time_view_layout.setVisibility(View.VISIBLE);
        tv_time_view_price_text.setVisibility(View.VISIBLE);
        SplitterBean splitterBean;
        if (MeteringManager.getViewedCount() == 0 && metering.getFreeViews() > 0) {
            splitterBean = getFullTextData();
            tv_time_view_price_text.setText(String.valueOf(metering.getFreeViews()));
        } else if (MeteringManager.getViewedCount() > 0 && MeteringManager.getViewedCount() < metering.getFreeViews()) {

            splitterBean = getRemainingTextData();
            int remainingCount = (metering.getFreeViews() - MeteringManager.getViewedCount());
            if (remainingCount > 0)
                tv_time_view_price_text.setText(String.valueOf(remainingCount));
        } else {

            splitterBean = getCompleteTextData();
            if (!splitterBean.isDelimeterAvailable()) {
                tv_time_view_price_text.setText((splitterBean.getValue()));
            } else {
                if (metering.getResetAfter() == 0) {
                    tv_time_view_price_text.setText("");
                } else {
                    String resetDate = getResetAfterDate(this, metering.getResetAfter());
                    tv_time_view_price_text.setText((resetDate));
                }
            }
        }


        // Both halves pass through getMessageString, so "articles" becomes singular when one view
        // is left.
        if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
            tv_time_view_left.setVisibility(View.VISIBLE);
            tv_time_view_left.setText((getMessageString(splitterBean.getLeftContentPart(), metering)));
        }
        if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
            tv_time_view_right.setVisibility(View.VISIBLE);
            tv_time_view_right.setText((getMessageString(splitterBean.getRightContentPart(), metering)));
        }
    }


    /**
     * Turns "articles" into "article" when exactly one free view remains: 5 free and 4 viewed
     * gives 1. Only the first spelling found (lower, title or upper case) is replaced. It serves
     * both the left-hand and the right-hand part.
     */
    private String getMessageString(String contentPart, ViewModel metering) {

        int remainingCount = (metering.getFreeViews() - MeteringManager.getViewedCount());
        if (remainingCount == 1) {
            if (contentPart.contains("articles")) {
                contentPart = contentPart.replaceAll("articles", "article");
            } else if (contentPart.contains("Articles")) {
                contentPart = contentPart.replaceAll("Articles", "Article");
            } else if (contentPart.contains("ARTICLES")) {
                contentPart = contentPart.replaceAll("ARTICLES", "ARTICLE");
            }
        }

        return contentPart;
    }

    @Override
    protected void showCta() {
        mRootCtaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCta() {
        Log.e("cta", "BaseActivity hide cta");

        mRootCtaLayout.setVisibility(View.GONE);
    }

    @Override
    protected void updateViewCounter(String identifier) {
        // The identifier goes straight to MeteringManager, which keeps the count.
        MeteringManager.updateViewCount(identifier, this);
    }

    @Override
    public String getResetAfterDate(Context context, int days) {
        // The stored start date is parsed as "dd/MMM/yyyy", moved forward by days and printed as
        // "MMM dd". For example, the 10th of a 31-day month plus 30 days prints the 9th of the
        // next month. The context argument is not read.
        Date dateObject = DateUtils.getDateObject(PersistentManager.getFreeViewedCountStartingDate(), "dd/MMM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(dateObject);
        c.add(Calendar.DATE, days);
        // No locale is given, so the month abbreviation follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        return sdf.format(c.getTime());
    }

    @Override
    public void incrementViewCount(Menu menu, String eventType) {

        // A view counts only for locked content while metering is configured. Free content and
        // purchases never move the counter.
        if (mPurchaseHelper.isLocked(menu) && MeteringManager.isMeteringExist()) {
            updateViewCounter(eventType);
        }

    }



    /**
     * Checks at-or-above, not equality. With registerAfter 3, a viewed count of 3 or 4 returns
     * true if this event's content was not viewed before and the user is not authenticated. A
     * count of 0, or registerAfter 0, always returns false.
     */
    protected boolean isViewedCountEqualToRegisterAfter(String eventType) {
        // The feed is loaded lazily from the cache on first use and then kept in mFeed.
        if (mFeed == null) {
            mFeed = CachingManager.getAppFeed();
        }
        return MeteringManager.getViewedCount() > 0 && mFeed.getCtaModel().getMetering().getRegisterAfter() > 0 && (MeteringManager.getViewedCount() >= mFeed.getCtaModel().getMetering().getRegisterAfter() && !MeteringManager.isAlreadyContentViewed(eventType) && !PersistentManager.isUserAuthenticationDone());
    }

    @Override
    protected boolean isViewedCountEqualToFreeViews() {
        if (mFeed == null) {
            mFeed = CachingManager.getAppFeed();
        }
        // Needs exact equality. With 5 free views, a count of 5 returns true, but 6 returns false,
        // as does any count when freeViews is 0.
        return MeteringManager.getViewedCount() > 0 && (mFeed.getCtaModel().getMetering().getFreeViews() > 0 && MeteringManager.getViewedCount() == mFeed.getCtaModel().getMetering().getFreeViews());
    }

    /**
     * Does nothing unless user sync is on. "shave_click" marks the first-save flow. Other events
     * set the registration-wall flag while the count is at or below the register-after count.
     * Request code LOGIN_REQUEST_CODE_FOR_CTA separates this result from the overload without a
     * position, which uses LOGIN_REQUEST_CODE.
     */
    public void launchLoginActivity(int position, String eventType, String identifier, String deepLinkContentUrl) {
        if (AppUtils.isUserSyncOn()) {
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            // The event type is matched ignoring case, and a null eventType throws here.
            if (eventType.equalsIgnoreCase("shave_click")) {
                bundle.putBoolean("isFirstSave", true);
            } else {
                // With a register-after count of 3, counts 0 to 3 set the wall flag and 4 or more
                // do not.
                if (MeteringManager.getViewedCount() <= MeteringManager.getRegisterAfterCount()) {
                    bundle.putBoolean("isRegistrationWall", true);
                }
            }
            // The position, identifier, event type and deep link travel back with the login flow
            // so the caller can resume the original action.
            bundle.putInt("position", position);
            bundle.putString("identifier", identifier);
            bundle.putString("event_type", eventType);
            bundle.putString("deep_link_content_url", deepLinkContentUrl);
            intent.putExtras(bundle);
            startActivityForResult(intent, Constant.LOGIN_REQUEST_CODE_FOR_CTA);
        }
    }

    /**
     * Builds the same bundle as the overload above minus the position.
     */
    public void launchLoginActivity(String eventType, String identifier, String deepLinkContentUrl) {
        if (AppUtils.isUserSyncOn()) {
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (eventType.equalsIgnoreCase("shave_click")) {
                bundle.putBoolean("isFirstSave", true);
            } else {
                if (MeteringManager.getViewedCount() <= MeteringManager.getRegisterAfterCount()) {
                    bundle.putBoolean("isRegistrationWall", true);
                }
            }
            bundle.putString("identifier", identifier);
            bundle.putString("event_type", eventType);
            bundle.putString("deep_link_content_url", deepLinkContentUrl);
            intent.putExtras(bundle);
            // onActivityResult must match LOGIN_REQUEST_CODE to receive this login's result.
            startActivityForResult(intent, Constant.LOGIN_REQUEST_CODE);
        }
    }

    /**
     * viewType picks the screen: 10 web, 20 PDF, 30 video, 40 image. When hasExtra is true,
     * extraKey is added as an extra set to true. An empty list opens nothing.
     */
    public void launchActivity(ArrayList<Menu> item, int position, int viewType, String extraKey, boolean hasExtra, boolean isFromModule, boolean isComingFromDeepLink) {
        // The list is checked, but position is not, so a position outside the list still throws on
        // get.
        if (AppUtils.isEmpty(item))
            return;

        if (viewType == Constant.WEB_TYPE) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // The web screen gets the whole list as well as the selected item and its position.
            intent.putExtra("menus", item);
            intent.putExtra("menu", item.get(position));
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            if (isFromModule) {
                intent.putExtra("isFromModule", true);
            }
            if (isComingFromDeepLink) {
                intent.putExtra("isComingFromDeepLink", isComingFromDeepLink);
            }
            startActivity(intent);
        } else if (viewType == Constant.PDF_TYPE) { //navigate to pdf screen
            Intent intent = new Intent(this, PdfViewerActivity.class);
            intent.putExtra("Menu", item.get(position));
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            startActivity(intent);
        } else if (viewType == Constant.VIDEO_TYPE) { //video screen

            Menu menu;
            ArrayList<Menu> playList;

            // A "fake" item acts as a container. Its children from the feed become the playlist
            // and playback starts at child 0. Any other item plays from the given list, and its
            // feed parent is used for the lock check.
            if ("fake".equalsIgnoreCase(item.get(position).getType())) {
                menu = item.get(position);
                ArrayList<Menu> items = AppFeedManager.getMenus(menu.getIdentifier());
                playList = new ArrayList<>(items);
                position = 0;
            } else {
                menu = AppFeedManager.getParent(item.get(position).getIdentifier());
                playList = item;
            }

            // With no parent or container in the feed, nothing opens.
            if (menu == null)
                return;
            boolean isMenuLocked = false;
            if (menu != null && mPurchaseHelper != null) {
                isMenuLocked = mPurchaseHelper.isLocked(menu);
            }
            // Video goes to the Cast device only when the item is unlocked and the session is
            // connected. Otherwise it plays locally.
            if (!isMenuLocked && mCastSession != null && mCastSession.isConnected()) {
                RememberSpot spot = RememberSpot.getInstance(this);
                // Resumes from the saved spot. A percentage of 1.0 or more means watched to the
                // end, so playback restarts at 0. Otherwise 12.5 seconds becomes 12500 ms.
                float currentTime = spot.getCurrentTimeInSeconds(playList.get(position));
                double percentage = spot.getPercentage(playList.get(position));
                int playerPosition = 0;
                if (percentage >= 1.0) {
                    currentTime = 0;
                }
                if (currentTime > 0) {
                    playerPosition = (int) (currentTime * 1000);
                }
                // The playlist is copied into an ItemNAd list, the type loadRemoteMedia takes.
                ArrayList<ItemNAd> mSelectedMenuList = new ArrayList<ItemNAd>(playList);
                // If casting is no longer available, this branch opens nothing, not even the local
                // player.
                if (CastingManager.getInstance(this).hasCasting()) {
                    CastingManager.getInstance(this).loadRemoteMedia(playerPosition, mSelectedMenuList, position, false);
                }
            } else {
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("menu", playList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("menu", playList.get(position));
                if (hasExtra) {
                    intent.putExtra(extraKey, hasExtra);
                }

                startActivity(intent);

            }
        } else if (viewType == Constant.IMAGE_TYPE) {
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("menu", item.get(position));
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            startActivity(intent);
        } else if (viewType == Constant.IMAGE_VIEW_TYPE) {
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("menu", item.get(position));
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            startActivity(intent);
        }
    }

    /**
     * Same routing as launchActivity for mixed item and ad lists. The entry at position must be a
     * Menu for the video branch. There is no empty-list check, and a missing parent counts as
     * unlocked rather than stopping.
     */
    public void launchActivityWithKey(ArrayList<ItemNAd> item, int position, int viewType, String extraKey, boolean hasExtra, boolean isComingFromDeepLink) {
        if (viewType == Constant.WEB_TYPE) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // Unlike launchActivity, the web screen gets no "menus" list and no isFromModule flag.
            intent.putExtra("menu", item.get(position));
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            if (isComingFromDeepLink) {
                intent.putExtra("isComingFromDeepLink", isComingFromDeepLink);
            }
            startActivity(intent);
        } else if (viewType == Constant.PDF_TYPE) { //navigate to pdf screen
            Intent intent = new Intent(this, PdfViewerActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("Menu", item.get(position));
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            startActivity(intent);
        } else if (viewType == Constant.VIDEO_TYPE) { //video screen
            Menu menu;
            // The list is raw because it holds either the feed's Menu children or the caller's
            // ItemNAd list.
            ArrayList playList;
            // The cast throws ClassCastException if the entry at position is an ad.
            if ("fake".equalsIgnoreCase(((Menu) item.get(position)).getType())) {
                menu = (Menu) item.get(position);
                ArrayList<Menu> items = AppFeedManager.getMenus(menu.getIdentifier());
                playList = new ArrayList<>(items);
                position = 0;
            } else {
                menu = AppFeedManager.getParent(((Menu) item.get(position)).getIdentifier());
                playList = item;
            }
            boolean isMenuLocked = false;
            if (menu != null && mPurchaseHelper != null) {
                isMenuLocked = mPurchaseHelper.isLocked(menu);
            }
            if (!isMenuLocked && mCastSession != null && mCastSession.isConnected()) {
                RememberSpot spot = RememberSpot.getInstance(this);
                // The resume rule matches launchActivity: watched to the end restarts at 0,
                // otherwise seconds become milliseconds.
                float currentTime = spot.getCurrentTimeInSeconds((Menu) playList.get(position));

                double percentage = spot.getPercentage((Menu) playList.get(position));
                int playerPosition = 0;
                if (percentage >= 1.0) {
                    currentTime = 0;
                }

                if (currentTime > 0) {
                    playerPosition = (int) (currentTime * 1000);
                }

                if (CastingManager.getInstance(this).hasCasting()) {
                    // The list is passed as it is, unlike launchActivity, which copies it first.
                    CastingManager.getInstance(this).loadRemoteMedia(playerPosition, playList, position, false);
                }
            } else {
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("menu", (Menu) playList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("menu", (Serializable) playList.get(position));
                if (hasExtra) {
                    intent.putExtra(extraKey, hasExtra);
                }

                if (hasExtra) {
                    intent.putExtra(extraKey, hasExtra);
                }

                startActivity(intent);
            }


        } else if (viewType == Constant.IMAGE_TYPE) {
            // The image screen gets the whole list here, which launchActivity does not pass.
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("menu", item.get(position));
            intent.putExtra("menus", item);
            intent.putExtra("position", position);
            intent.setAction(Intent.ACTION_VIEW);
            if (hasExtra) {
                intent.putExtra(extraKey, hasExtra);
            }
            startActivity(intent);
        }

    }

    /**
     * The key arguments map onto launchActivity as keyOne viewType, keyTwo extraKey, keyThree
     * hasExtra, keyFour isFromModule and keyFive isComingFromDeepLink. launchActivityWithKey takes
     * the same values without keyFour. keyThree is also handed to the metering check.
     */
    public void handleClickEvent(String identifier, Activity context, ArrayList<Menu> item, int position, int keyOne, String keyTwo, boolean keyThree, boolean keyFour, boolean isMenu, ArrayList<ItemNAd> itemNAd, String eventType, boolean keyFive) {

        // The clicked entry comes from item when isMenu is true, otherwise from itemNAd, and must
        // be a Menu either way.
        Menu menu = (Menu) (isMenu ? item.get(position) : itemNAd.get(position));
        String type = menu.getType();
        Menu menuObj = AppFeedManager.getParent(identifier);
        // Expiry is checked on the entry itself when it is a "pdf", otherwise on the parent of
        // identifier. The result is used only when no metering is configured.
        boolean isPDFExpired = isMenu ? isExpired("pdf".equalsIgnoreCase(type) ? item.get(position) : menuObj) : isExpired("pdf".equalsIgnoreCase(type) ? (Menu) itemNAd.get(position) : menuObj);
        boolean isMeteringExist = MeteringManager.isMeteringExist();
        if (isMeteringExist) {
            boolean isMenuLocked = false;
            if (isMenu) {
                // The lock is checked on the entry itself when its type is "menu", otherwise on
                // its parent.
                isMenuLocked = isLocked("menu".equalsIgnoreCase(type) ? item.get(position) : menuObj);
            } else {
                isMenuLocked = isLocked("menu".equalsIgnoreCase(type) ? (Menu) itemNAd.get(position) : menuObj);
            }

            PurchaseHelper instance = PurchaseHelper.getInstance();
            // Subscribers open the original list. Other users get the locked alert for pdf, apdf
            // and hpub types. Otherwise the list is replaced by MeteringManager's post list, and
            // the position is looked up again by identifier because indexes differ in the new
            // list.
            if (isMenuLocked && isMeteringConditionVerify(identifier, position, type, eventType, "", keyThree)) {
                if (isMenu) {
                    if (instance.isAnySubcriptionPurchasedByUser()) {
                        launchActivity(item, position, keyOne, keyTwo, keyThree, keyFour, keyFive);
                    } else {
                        if ("pdf".equalsIgnoreCase(type) || "apdf".equalsIgnoreCase(type) || "hpub".equalsIgnoreCase(type)) {
                            UiUtil.showAlertDialog(context, context.getString(R.string.feed_locked_msg), false);
                        } else {
                            item = MeteringManager.getPostListOfMenuItem(item, position);
                            position = MeteringManager.getPositionForMenu(item, identifier);
                            launchActivity(item, position, keyOne, keyTwo, keyThree, keyFour, keyFive);
                        }
                    }
                } else {
                    if (instance.isAnySubcriptionPurchasedByUser()) {
                        launchActivityWithKey(itemNAd, position, keyOne, keyTwo, keyThree, keyFive);
                    } else {
                        if ("pdf".equalsIgnoreCase(type) || "apdf".equalsIgnoreCase(type) || "hpub".equalsIgnoreCase(type)) {
                            UiUtil.showAlertDialog(context, context.getString(R.string.feed_locked_msg), false);
                        } else {
                            launchActivityWithKey(itemNAd, position, keyOne, keyTwo, keyThree, keyFive);
                        }
                    }
                }
            } else {
                // A locked item that fails the metering check opens nothing here.
                if (!isMenuLocked) {
                    if (isMenu) {
                        if (instance.isAnySubcriptionPurchasedByUser()) {
                            launchActivity(item, position, keyOne, keyTwo, keyThree, keyFour, keyFive);
                        } else {
                            // Unlocked items go through the same list trimming for non-subscribers
                            // as locked ones.
                            item = MeteringManager.getPostListOfMenuItem(item, position);
                            position = MeteringManager.getPositionForMenu(item, identifier);
                            launchActivity(item, position, keyOne, keyTwo, keyThree, keyFour, keyFive);

                        }
                    } else {
                        if (instance.isAnySubcriptionPurchasedByUser()) {
                            launchActivityWithKey(itemNAd, position, keyOne, keyTwo, keyThree, keyFive);
                        } else {
                            launchActivityWithKey(itemNAd, position, keyOne, keyTwo, keyThree, keyFive);
                        }
                    }

                }

            }

        } else {
            // Without metering, the lock is not consulted and only PDF expiry can block opening.
            if (!isPDFExpired) {
                if (isMenu) {
                    launchActivity(item, position, keyOne, keyTwo, keyThree, keyFour, keyFive);
                } else {
                    launchActivityWithKey(itemNAd, position, keyOne, keyTwo, keyThree, keyFive);
                }

            } else {
                UiUtil.showAlertDialog(context, context.getString(R.string.feed_locked_msg), false);
            }
        }
    }


    /**
     * Resets the bar to the save-section state. It shows the bar, clears and hides every row, and
     * restyles the texts. handleViewCount then shows the time-view row again, and the subscription
     * slots are filled with a null menu.
     */
    public void showCtaForSaveSection() {

        showCta();
        mRootCtaLayout.setBackgroundColor(getCtaBackGroundColor());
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
        // Each price text takes the bar background colour as its text colour, with tap colours and
        // a stroke set around it.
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


        // The metering model is read from ApplicationCache rather than CachingManager.
        ViewModel metering = ApplicationCache.getInstance().getFeed().getCtaModel().getMetering();
        handleViewCount(metering);
        populateSubscriptionFirstDetail(null);
        populateSubscriptionSecondDetail(null);
    }

    protected abstract int getLayoutResource();

    /**
     * Repeats the onCreate check, so a feed that was cleared while the activity was in the
     * background is reloaded when it returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CachingManager.getAppFeed() == null) {
            try {
                AppFeedManager.refreshFeed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void callRateUsDialog() {
        // A new AppRate is created for this activity on every call.
        AppRate appRate = new AppRate(this);
        appRate.init();
    }

    public void callRateUsBroadCastIntent() {
        Intent rateUsIntent = new Intent(Constant.RATE_US_DIALOG_BROADCAST_EVENT);
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app
        // process get the event.
        LocalBroadcastManager.getInstance(this).sendBroadcast(rateUsIntent);
    }


}
