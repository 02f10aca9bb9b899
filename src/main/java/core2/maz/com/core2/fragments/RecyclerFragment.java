/*
 * Shows one feed menu's child items in a RecyclerView. The adapter and layout manager are chosen
 * from the parent menu's layout name, and the rows' click, save, share and deep-link callbacks are
 * routed to the hosting MainActivity, the parent BaseFragment and the feed managers. onCreateView
 * resolves the parent and its menus, then setAdapter turns them into itemNAds rows and builds the
 * matching adapter; setAdapter runs again after a refresh, when the page becomes visible and on a
 * configuration change. Row callbacks look the tapped identifier up in itemNAds, then apply lock
 * and metering checks before opening, saving or sharing content. The fragment must be nested in a
 * BaseFragment inside a MainActivity, because both are cast without checks. Whenever its section
 * is the current ViewPager page, it also adjusts the activity's shared toolbar and app bar.
 */
package core2.maz.com.core2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.CardFragmentAdapter;
import core2.maz.com.core2.adapter.CoverListFragmentAdapter;
import core2.maz.com.core2.adapter.EdgeViewAdapter;
import core2.maz.com.core2.adapter.FullTileFragmentAdapter;
import core2.maz.com.core2.adapter.ListViewAdapter;
import core2.maz.com.core2.adapter.MosaicFragmentAdapter;
import core2.maz.com.core2.adapter.TextAdapter;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.CardViewCenterLayoutManager;
import core2.maz.com.core2.managers.EdgeViewCenterLayoutManager;
import core2.maz.com.core2.managers.FragmentManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MosaicArticleModel;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DownloadZipAynkTask;
import core2.maz.com.core2.utills.HandleSaveAsynkTask;
import core2.maz.com.core2.utills.PullToRefresh;
import core2.maz.com.core2.utills.PullToRefreshFeed;
import core2.maz.com.core2.utills.UiUtil;

import java.util.ArrayList;

public class RecyclerFragment extends MyFrag implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Child menus of parent. They come from the arguments, are replaced from AppFeedManager when
     * the parent resolves, and are replaced again after each pull-to-refresh. The "text" and
     * "coverList" adapters show this list directly.
     */
    private ArrayList<Menu> menus;
    /**
     * Index of this fragment's section page. It is compared with the ViewPager's current item and
     * passed to the adapters and activity calls.
     */
    private int sectionIdentifier;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * Callback handed to PullToRefreshFeed. It is assigned near the end of onCreateView, so no
     * refresh may start before that point.
     */
    private PullToRefresh pullToRefresh;
    public Menu ctaMenu;
    /**
     * Set only for the "fullTile" layout. onProgressUpdate reads visible positions from it in that
     * case and from linearLayoutManager otherwise.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Feed menu whose children are listed; its layout name picks the adapter. It is null when the
     * "parentId" argument does not resolve, until onRefresh derives it from the first child.
     */
    private Menu parent;
    /**
     * Rows of the "mosaic" layout, built from itemNAds by AppUtils.prepareModel. Each row holds up
     * to two articles.
     */
    private ArrayList<MosaicArticleModel> mosaicArticles;
    /**
     * Rows prepared from menus and parent for the adapters, mixing menu items with ad rows
     * (isDfpAd). Click and save callbacks find items here by identifier, so this list must be
     * rebuilt whenever menus changes.
     */
    ArrayList<ItemNAd> itemNAds = null;

    public RecyclerFragment() {
        parent = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context comes from the parent fragment, so this fragment only works when nested.
        // mContext is later cast to both MainActivity and Activity.
        mContext = getParentFragment().getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The serialized "list" argument is only a fallback. When "parentId" resolves to a feed
        // item, the children are reloaded from AppFeedManager instead.
        menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        parent = AppFeedManager.getItem(getArguments().getString("parentId"));
        if (parent != null) {
            menus = AppFeedManager.getMenus(parent.getIdentifier());
        }

        // The parent fragment must be a BaseFragment. Its section index decides when this page
        // controls the toolbar.
        sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // With items present, the adapter is built now. With no items but a known parent, a
        // refresh is started to load them. With neither, the list stays empty.
        if (menus != null && !menus.isEmpty()) {
            setAdapter();
        } else {
            if (parent != null) {
                // Posting defers the spinner and onRefresh until after onCreateView returns, by
                // which time pullToRefresh below has been assigned. Calling onRefresh directly
                // here would hand PullToRefreshFeed a null callback.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                });
            }
        }

        // Runs the same toolbar and app bar setup as onResume. It is skipped when no activity is
        // attached, because each step looks up views in the activity.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedRecyclerView();
            fixedCoordinatorLayout();
        }

        pullToRefresh = new PullToRefresh() {
            @Override
            public void finishPullToRefresh(Menu menu) {
                // The spinner stops even when the refresh produced no menu. The list is rebuilt
                // only for a menu that has an identifier, and only while the fragment is still
                // added, so that setAdapter can reach its activity and resources.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (menu != null && !TextUtils.isEmpty(menu.getIdentifier())) {
                    menus = AppFeedManager.getMenus(menu.getIdentifier());
                    if (isAdded()) {
                        setAdapter();
                    }
                }
            }
        };

        return view;
    }

    /**
     * Sets the toolbar scroll flags when this fragment's section is the current page.
     */
    public void setScrollableFlags() {
        // Only the fragment whose section equals the ViewPager's current item changes the shared
        // toolbar. Off-screen pages created by the pager leave it alone.
        if (getActivity() != null) {
            AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

            ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.viewpager);
            if (viewpager.getCurrentItem() == sectionIdentifier) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                // SCROLL lets the toolbar scroll off with the list, and ENTER_ALWAYS brings it
                // back on any upward scroll. requestLayout on the app bar applies the new flags.
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setLayoutParams(params);
                appBarLayout.requestLayout();
            }
        }
    }

    //used RecyclerView - CoordinatorLayout - Scrolling Flag Fix
    public void fixedCoordinatorLayout() {
        // Installs a new AppBarLayout.Behavior on each call. It then reads the behavior back from
        // the layout params and attaches a drag callback that always allows dragging the app bar
        // itself.
        final AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.requestLayout();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * Saves or unsaves an item after lock, metering, network and login checks. A "menu" item's own
     * lock is checked; any other item uses the lock of its parent from AppFeedManager.
     */
    public void onSavedIconClickEvent(Menu item, int sectionIdentifier, boolean isSkipPressed) {
        boolean gtc;

        Menu tempmenu = AppFeedManager.getParent(item.getIdentifier());
        if ("menu".equalsIgnoreCase(item.getType())) {
            gtc = ((MainActivity) mContext).isLocked(item);
        } else {
            gtc = ((MainActivity) getActivity()).isLocked(tempmenu);
        }
        // With metering, permission comes from MeteringManager for this identifier; without it,
        // permission comes from the lock state in gtc. Both paths need a network connection, and
        // without one a no-internet alert is shown.
        if (MeteringManager.isMeteringExist()) {
            if (AppUtils.isInternetAvailableOnDevice()) {
                // Login is requested only when all of these hold: the user is not authenticated,
                // has not skipped login now or forever, user sync is on, and the item is not
                // already saved. Because of the last condition, unsaving never prompts for login.
                if (!PersistentManager.isUserAuthenticationDone() && !isSkipPressed && !PersistentManager.getForeverSkip() && (CachingManager.getSaveList() == null || !CachingManager.getSaveList().contains(item.getIdentifier()))
                        && AppUtils.isUserSyncOn()) {
                    ((MainActivity) mContext).launchLoginActivity(sectionIdentifier, "shave_click", item.getIdentifier(), "");
                } else {
                    if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(true, item.getIdentifier())) {
                        handleSaveAction(item);
                    } else {

                        UiUtil.showAlertDialog((Activity) mContext, mContext.getString(R.string.feed_locked_msg), false);
                    }
                }
            } else {
                UiUtil.showAlertDialog((MainActivity) mContext, mContext.getString(R.string.no_internet_msg), false);
            }

        } else if (AppUtils.isInternetAvailableOnDevice()) {
            if (!PersistentManager.isUserAuthenticationDone() && !isSkipPressed && !PersistentManager.getForeverSkip() && (CachingManager.getSaveList() == null || !CachingManager.getSaveList().contains(item.getIdentifier()))
                    && AppUtils.isUserSyncOn()) {
                ((MainActivity) mContext).launchLoginActivity(sectionIdentifier, "shave_click", item.getIdentifier(), "");
            } else {
                if (!gtc) {
                    handleSaveAction(item);
                } else {
                    UiUtil.showAlertDialog((Activity) mContext, mContext.getString(R.string.feed_locked_save_msg), false);
                }
            }
        } else {
            UiUtil.showAlertDialog((MainActivity) mContext, mContext.getString(R.string.no_internet_msg), false);
        }
    }

    /**
     * Toggles the item in the save list. An identifier that is absent from the list, or any
     * identifier when the list is null or empty, is saved with mode 1; an identifier already
     * present is removed with mode 2. Each change refreshes the adapter so the save icons redraw,
     * and logs a Google Analytics event.
     */
    private void handleSaveAction(Menu item) {
        if (CachingManager.getSaveList() == null || CachingManager.getSaveList().isEmpty()) {
            // When saved, "hpub" items also have their zip package downloaded on the thread pool.
            // Unsaving starts no download.
            if ("hpub".equalsIgnoreCase(item.getType())) {
                new DownloadZipAynkTask(item.getSourceUrl(), item.getIdentifier(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            new HandleSaveAsynkTask(item.getIdentifier(), 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            AppUtils.addSaveitem(item);
            adapter.notifyDataSetChanged();
            GoogleAnalyaticHandler.logEventToGA("Save", "Save", GoogleAnalyaticHandler.getItemPath(item));
        } else {
            if (!CachingManager.getSaveList().contains(item.getIdentifier())) {
                if (item.getType().equalsIgnoreCase("hpub")) {
                    new DownloadZipAynkTask(item.getSourceUrl(), item.getIdentifier(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                new HandleSaveAsynkTask(item, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppUtils.addSaveitem(item);
                adapter.notifyDataSetChanged();
                GoogleAnalyaticHandler.logEventToGA("Save", "Save", GoogleAnalyaticHandler.getItemPath(item));
            } else {
                new HandleSaveAsynkTask(item, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppUtils.removeSaveitem(item);
                adapter.notifyDataSetChanged();
                GoogleAnalyaticHandler.logEventToGA("Save", "Archive from Saved/Queue", item.getTitle());
            }
        }
    }

    /**
     * With metering, MeteringManager alone decides whether sharing is allowed. Without it, the
     * lock is checked on the item itself for menus and on its parent otherwise, as in
     * onSavedIconClickEvent. "menu" items go through AppUtils.shareApp and all others through
     * AppUtils.shareArticle.
     */
    public void handleShare(Menu item) {
        boolean gtc = false;
        if (MeteringManager.isMeteringExist()) {
            if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(true, item.getIdentifier())) {
                if ("menu".equalsIgnoreCase(item.getType())) {
                    AppUtils.shareApp(mContext, item.getTitle(), item, false);
                } else {
                    AppUtils.shareArticle(item, mContext, false);
                }
            } else {

                UiUtil.showAlertDialog((Activity) mContext, mContext.getString(R.string.feed_locked_share_msg), false);
            }
        } else {
            Menu tempmenu = AppFeedManager.getParent(item.getIdentifier());
            if ("menu".equalsIgnoreCase(item.getType())) {
                gtc = ((MainActivity) mContext).isLocked(item);
            } else {
                gtc = ((MainActivity) mContext).isLocked(tempmenu);

            }
            if (!gtc) {
                if ("menu".equalsIgnoreCase(item.getType())) {
                    AppUtils.shareApp(mContext, item.getTitle(), item, false);
                } else {
                    AppUtils.shareArticle(item, mContext, false);
                }

            } else {
                UiUtil.showAlertDialog((Activity) mContext, mContext.getString(R.string.feed_locked_share_msg), false);
            }
        }

    }

    /**
     * Dispatches a row tap. "deeplink" items go to the activity's HPub deep-link handling, items
     * with no custom URL open by type in selectItem, and items with a custom URL go to
     * finalEndCaseHandling.
     */
    public void onRowClickedEvent(Menu item, int position) {
        if ("deeplink".equals(item.getType())) {
            ((MainActivity) mContext).deepLinkHandlingForHPub(item, position, mContext);
        } else {
            if (item.getCustomUrl() == null) {
                selectItem(item, position);
            } else {
                if (MeteringManager.isMeteringExist()) {
                    // Under metering, only a locked item must pass the activity's metering check
                    // before it opens. A failed check does nothing here.
                    boolean gtc = ((MainActivity) mContext).isLocked(item);
                    if (gtc) {
                        boolean isVerify = ((MainActivity) mContext).isMeteringConditionVerify(item.getIdentifier(), position, item.getType(), "deep_link_other_event_type", "", false);
                        if (isVerify) {
                            finalEndCaseHandling(item);
                        }
                    } else {
                        finalEndCaseHandling(item);
                    }

                } else {
                    finalEndCaseHandling(item);
                }
            }
        }
    }

    /**
     * Opens a custom-URL item. If the item tracks last-viewed state and AppUtils reports a last
     * view, the stored last-viewed URL opens, falling back to the custom URL when none is stored.
     * Registration-type URLs need login when sync is on and the user is unauthenticated, and
     * otherwise open as a normal item. Any other URL is handed to AppUtils.handleDeeplink.
     */
    public void finalEndCaseHandling(Menu currDeeplinkMenu) {
        if (currDeeplinkMenu.isLastViewed() && AppUtils.isLastView((MainActivity) mContext, currDeeplinkMenu.getIdentifier())) {
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            String lastViewUrl = AppUtils.getLastViewedUrl(((Activity) mContext), currDeeplinkMenu.getIdentifier());
            String url = (lastViewUrl == null) ? currDeeplinkMenu.getCustomUrl() : lastViewUrl;
            AppUtils.handleDeeplink((MainActivity) mContext, url);

        } else {
            if (((MainActivity) mContext).isRegisterTypeCustomUrl(currDeeplinkMenu)) {
                if (!PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
                    AppUtils.launchLoginActivity(((Activity) mContext), true, false);
                } else {
                    // The row index is looked up in itemNAds by identifier rather than taken from
                    // the caller.
                    selectItem(currDeeplinkMenu, AppUtils.getPositionByIdentifierForItemNAd(itemNAds, currDeeplinkMenu.getIdentifier()));
                }
                // Returning here keeps registration URLs from also being passed to handleDeeplink.
                return;
            }
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            AppUtils.handleDeeplink((MainActivity) mContext, currDeeplinkMenu.getCustomUrl());
            // After opening, a last-viewed item is flagged true under its identifier in the
            // private "LastViewed" preferences. commit writes the change synchronously.
            if (currDeeplinkMenu.isLastViewed()) {
                SharedPreferences preferences = mContext.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
                prefsPrivateEditor.putBoolean(currDeeplinkMenu.getIdentifier(), true);
                prefsPrivateEditor.commit();
            }
        }
    }

    /**
     * Maps the item type to a content type for MainActivity.handleClickEvent: "gallery",
     * "article", "video" and "hpub" open as web; "image" opens as image; "pdf" and "apdf" open as
     * PDF; "vid", "live" and "fake" open as video. "menu" items open a child listing in the parent
     * BaseFragment, and any other type does nothing. Only "article", "pdf", "apdf" and "live" are
     * matched ignoring case.
     */
    private void selectItem(Menu currDeeplinkMenu, int position) {
        if ("gallery".equals(currDeeplinkMenu.getType()) || "article".equalsIgnoreCase(currDeeplinkMenu.getType())
                || "video".equals(currDeeplinkMenu.getType()) || "hpub".equals(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), ((MainActivity) mContext), null, position, Constant.WEB_TYPE, "", false, false, false, itemNAds, "row_click", false);

        } else if ("image".equals(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), ((MainActivity) mContext), null, position, Constant.IMAGE_TYPE, "", false, false, false, itemNAds, "row_click", false);

        } else if (currDeeplinkMenu.getType() != null && "menu".equals((currDeeplinkMenu.getType()))) {
            // A menu with a stored last-viewed URL reopens that URL instead of listing its
            // children. Without a stored URL, it falls through to the listing.
            if (currDeeplinkMenu.isLastViewed()) {
                AppConstants.currDeeplinkMenu = currDeeplinkMenu;
                String lastViewUrl = AppUtils.getLastViewedUrl((Activity) mContext, currDeeplinkMenu.getIdentifier());
                if (lastViewUrl != null) {
                    AppUtils.handleDeeplink(((MainActivity) mContext), lastViewUrl);
                    return;
                }
            }
            String title = currDeeplinkMenu.getTitle();
            String layoutTemplate = currDeeplinkMenu.getLayout();
            ArrayList<Menu> list = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
            // "module" layouts use the overload that also takes the menu and the activity. All
            // other layouts pass only the identifier.
            if (currDeeplinkMenu.getLayout().equalsIgnoreCase("module")) {
                ((BaseFragment) this.getParentFragment()).replaceFragment(title, sectionIdentifier, list, layoutTemplate, currDeeplinkMenu, ((MainActivity) mContext));
            } else {
                ((BaseFragment) this.getParentFragment()).replaceFragment(title, sectionIdentifier, list, layoutTemplate, currDeeplinkMenu.getIdentifier());
            }
        } else if ("pdf".equalsIgnoreCase(currDeeplinkMenu.getType()) || "apdf".equalsIgnoreCase(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), ((MainActivity) mContext), null, position, Constant.PDF_TYPE, "", false, false, false, itemNAds, "row_click", false);

        } else if ("vid".equals(currDeeplinkMenu.getType()) || "live".equalsIgnoreCase(currDeeplinkMenu.getType()) || "fake".equals(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), ((MainActivity) mContext), null, position, Constant.VIDEO_TYPE, "", false, false, false, itemNAds, "row_click", false);
        }

    }

    /**
     * Save taps arrive with an identifier, and the item is looked up in itemNAds; -1 means it is
     * not present, and then nothing happens. With metering, the identifier must first be allowed,
     * otherwise a locked message shows. Any exception is logged at debug level and dropped.
     */
    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isSkipPressed) {
        try {
            if (!MeteringManager.isMeteringExist()) {
                if (itemNAds != null && itemNAds.size() > 0) {
                    int itemNAdPosition = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, identifier);
                    if (itemNAdPosition > -1) {
                        onSavedIconClickEvent((Menu) itemNAds.get(itemNAdPosition), sectionIdentifier, isSkipPressed);
                    }
                }
            } else {
                if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(true, identifier)) {
                    if (itemNAds != null && itemNAds.size() > 0) {
                        int itemNAdPosition = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, identifier);
                        if (itemNAdPosition > -1) {
                            onSavedIconClickEvent((Menu) itemNAds.get(itemNAdPosition), sectionIdentifier, isSkipPressed);

                        }
                    }
                } else {
                    UiUtil.showAlertDialog((Activity) mContext, mContext.getString(R.string.feed_locked_save_msg), false);
                }
            }
        } catch (Exception e) {
            Log.d("Exception", "onSaveMenuItemClick: ");
        }
    }

    /**
     * The tapped item is found by identifier in itemNAds, and that index, not the position
     * argument, is passed on as the row index. An unknown identifier does nothing.
     */
    @Override
    public void onClickMenuItem(int position, String identifier) {

        try {
            if (itemNAds != null && itemNAds.size() > 0) {
                int itemNAdPosition = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, identifier);
                if (itemNAdPosition > -1) {
                    onRowClickedEvent((Menu) itemNAds.get(itemNAdPosition), itemNAdPosition);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds itemNAds and the adapter from menus and the parent's layout name. Each call creates
     * new adapter and layout manager objects and installs them on the RecyclerView.
     */
    private void setAdapter() {
        itemNAds = FragmentManager.prepareListForAdapter(menus, parent);

        // When AppUtils.isEmpty reports no parent, itemNAds is still rebuilt, but the current
        // adapter and layout manager are kept.
        if(AppUtils.isEmpty(parent)){
            return;
        }

        String layout = parent.getLayout();
        // On staging builds, a layout theme chosen in PersistentManager overrides the feed's
        // layout. The override is skipped when the chosen theme equals the default theme string or
        // the feed uses "module".
        if (AppConfig.IS_STAGING) {
            String stagLayout = PersistentManager.getLayoutThemeOnStaging();
            if (!TextUtils.isEmpty(stagLayout) && !stagLayout.equalsIgnoreCase(getString(R.string.default_layout_theme)) && !"module".equalsIgnoreCase(layout)) {
                layout = new String(stagLayout);
            }
        }
        // A layout name that matches no case leaves the adapter field unchanged, so the previous
        // adapter, or none, is set again below.
        switch (layout) {
            case "list":
                // hasFixedSize is set only for the "list" and "coverList" layouts.
                adapter = new ListViewAdapter(itemNAds, this.getParentFragment().getActivity(), this, sectionIdentifier, false);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                break;

            case "edge":
                // The edge layout manager supplies the item width and image height, so it must be
                // created before EdgeViewAdapter.
                EdgeViewCenterLayoutManager edgeViewCenterLayoutManager = new EdgeViewCenterLayoutManager(getActivity());
                linearLayoutManager = edgeViewCenterLayoutManager;
                recyclerView.setLayoutManager(edgeViewCenterLayoutManager);
                int width = edgeViewCenterLayoutManager.getWidthOfItemView();
                int heightOfImage = edgeViewCenterLayoutManager.getHeightOfImageView();
                adapter = new EdgeViewAdapter(getParentFragment().getContext(), itemNAds, width, heightOfImage, this, sectionIdentifier, false);
                break;

            case "cards":
                adapter = new CardFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier);
                CardViewCenterLayoutManager cardViewCenterLayoutManager = new CardViewCenterLayoutManager(getParentFragment().getActivity());
                linearLayoutManager = cardViewCenterLayoutManager;
                recyclerView.setLayoutManager(linearLayoutManager);
                break;

            case "fullTile":
                // Full tile uses a light grey background and a one-column staggered grid. That is
                // why onProgressUpdate reads staggeredGridLayoutManager for this layout.
                recyclerView.setBackgroundColor(Color.parseColor("#e9e9e9")); //state for full tile
                adapter = new FullTileFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, 1);
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                break;
            case "text":
                // "text" and "coverList" bind menus rather than itemNAds, so their positions are
                // indexes into menus.
                adapter = new TextAdapter(getActivity(), menus, sectionIdentifier, this);
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;

            case "coverList":
                // The coverList item width comes from getNewWidth, which is 70% of the screen's
                // shorter side.
                int contentType = AppUtils.getContentType(menus);
                linearLayoutManager = new LinearLayoutManager(mContext);
                adapter = new CoverListFragmentAdapter(getParentFragment().getContext(), menus, sectionIdentifier, this, contentType, getNewWidth());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setBackgroundColor(Color.WHITE);
                break;

            case "mosaic":
                // Mosaic rows pair items, so adapter positions index mosaicArticles, not itemNAds.
                // The mosaic margin dimension becomes the layout manager's bottom padding.
                mosaicArticles = AppUtils.prepareModel(itemNAds);
                int height = AppUtils.getHeightOfDevice(getActivity());
                adapter = new MosaicFragmentAdapter(getActivity(), itemNAds, mosaicArticles, sectionIdentifier, height, this);
                int spaceHeight = (int) getActivity().getResources().getDimension(R.dimen.mosaic_view_margin);
                linearLayoutManager = new MoasicViewLayoutManager(getActivity(), spaceHeight);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
        }

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with items loaded, the toolbar flags are reapplied
        // and the adapter is rebuilt. Pager pages can be created while off-screen, when
        // setScrollableFlags does nothing.
        if (isVisibleToUser) {
            if (menus != null && !menus.isEmpty()) {
                if (getActivity() != null) {
                    setScrollableFlags();
                    setAdapter();
                }
                // Runs even when no activity is attached, refreshing whichever adapter was last
                // built.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The toolbar and app bar setup runs before super.onResume. The later steps need the
        // parent fragment's activity, which is checked before each one.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedRecyclerView();
            fixedCoordinatorLayout();
        }
        super.onResume();

        if (parent != null && getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent, sectionIdentifier);
        }

        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
        }

        if (menus != null && !menus.isEmpty()) {
            // The feed-opened event is logged only when the menus form an open feed and no
            // metering category info is stored.
            if (isFeedOpen(menus) && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo())) {
                if ((getParentFragment() != null && getParentFragment().getActivity() != null)) {
                    ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
                }
            }
            // Banner and CTA display are refreshed on each resume, but only when items are loaded.
            displayBannerHandling(parent, sectionIdentifier);
            displayCtaHandling(menus, parent, sectionIdentifier, true);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Runs last, so the adapter and itemNAds are in place before a default item is opened
        // automatically.
        openDefaultSectionHandling();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding picks up the new screen size, for example the coverList width from
        // getNewWidth. The CTA and banner are then shown again for the new configuration.
        setAdapter();
        if (menus != null && menus.size() > 0) {
            displayCtaHandling(menus, parent, sectionIdentifier, true);
        }
        if (parent != null) {
            displayBannerHandling(parent, sectionIdentifier);

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDeepLinkForHPub(String deepLinkUrl) {
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            AppUtils.handleDeeplink((MainActivity) getContext(), deepLinkUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the time-in-feed analytics event when the listed menus form an open feed.
        if (isFeedOpen(menus)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onDestroy();
    }

    /**
     * Returns 70% of the shorter screen side in pixels. A 1080 by 1920 portrait screen gives 1080
     * * 70 / 100 = 756, and the same screen in landscape (1920 by 1080) also gives 756. Returns 0
     * when the parent fragment has no activity.
     */
    private int getNewWidth() {
        if (getParentFragment().getActivity() != null) {
            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            if (height > width) {
                return (width * 70) / 100;
            } else {
                return (height * 70) / 100;
            }
        }
        return 0;
    }

    //notifies visible items that have a download in progress
    public void onProgressUpdate() {
        // Rebinds visible rows whose items have an entry in AppFeedManager.progressMap. Any
        // exception thrown along the way is logged at debug level and ignored.
        try {
            // Progress rows are refreshed only while the list is at rest, so rebinding never
            // fights a fling.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int startPos;
                int endPos;
                // The layout name is read from parent. For "fullTile", the range comes from the
                // first span of the staggered grid.
                if (parent.getLayout().equalsIgnoreCase("fullTile")) {
                    startPos = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[1])[0];
                    endPos = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[1])[0];
                } else {
                    startPos = linearLayoutManager.findFirstVisibleItemPosition();
                    endPos = linearLayoutManager.findLastVisibleItemPosition();
                }
                // The range is inclusive, so with rows 3 to 6 visible, four rows are checked.
                for (int i = startPos; i <= endPos; i++) {
                    Menu menu;
                    // Positions are the adapter's rows: itemNAds with its ad rows, menus for "text"
                    // and "coverList", and for "mosaic" its rows of one or two items.
                    ItemNAd row = adapter instanceof MosaicFragmentAdapter ? mosaicArticles.get(i).getArticle1()
                            : adapter instanceof TextAdapter || adapter instanceof CoverListFragmentAdapter ? menus.get(i) : itemNAds.get(i);
                    ItemNAd second = adapter instanceof MosaicFragmentAdapter ? mosaicArticles.get(i).getArticle2() : null;
                    // Ad rows have no download state and are skipped.
                    if (row.isDfpAd()) {
                        continue;
                    }
                    menu = (Menu) row;
                    // A mosaic row is refreshed when either of its two articles has a progress
                    // entry.
                    if (null != AppFeedManager.progressMap && (AppFeedManager.progressMap.containsKey(menu.getIdentifier())
                            || second != null && AppFeedManager.progressMap.containsKey(((Menu) second).getIdentifier()))) {
                        // For a row of view type 4, the change is sent to the next position
                        // instead. The increment also advances the loop, so that next row is not
                        // checked on its own.
                        if (adapter.getItemViewType(i) == 4) {
                            i++;
                        }
                        // notifyItemChanged with a payload lets an adapter with a payload-aware
                        // onBindViewHolder update the row in place; an adapter without one rebinds
                        // the row fully.
                        recyclerView.getAdapter().notifyItemChanged(i, menu);
                    }
                }
            }
        } catch (Exception exception) {
            Log.d("Exception: ", exception.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Without a parent, the parent of the first child is looked up and kept in the field, so
        // later refreshes and setAdapter use it. With neither a parent nor children, no refresh
        // starts and the spinner is left as it is.
        if (parent != null) {
            new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh).startPullToRefresh(parent);
        } else {
            if (menus != null && !menus.isEmpty()) {
                parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
                new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh).startPullToRefresh(parent);
            }
        }
    }

    public void fixedRecyclerView() {
    }

    @Override
    public void onDeepLinkTypeForOther(String deepLinkUrl, int position) {
        // Here position indexes menus, not itemNAds, and must be below menus.size().
        if (position > -1 && adapter != null && menus != null && menus.size() > 0) {
            finalEndCaseHandling(menus.get(position));
        }
    }

    public void notifyAdapter() {
        // Lets other code redraw every row without rebuilding the adapter or itemNAds.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String title) {
        // Opens the given content URL in the internal web activity when an article does not exist,
        // provided an activity is attached and the URL is not empty.
        if (getActivity() != null && !TextUtils.isEmpty(contentUrl)) {
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), title);
        }
    }

    /**
     * Opens at most one item per call: the first non-ad item marked default for this device class
     * (isDefault on phones, isTabletDefault on tablets) that AppFeedManager has not yet recorded.
     * Recording it afterwards keeps later resumes from opening it again.
     */
    private void openDefaultSectionHandling() {
        if (null == itemNAds || itemNAds.size() == 0 || adapter == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        for (int i = 0; i < itemNAds.size(); i++) {
            if (!itemNAds.get(i).isDfpAd() && ((AppUtils.isSmartPhone(getContext())) ? ((Menu) itemNAds.get(i)).isDefault() : ((Menu) itemNAds.get(i)).isTabletDefault()) && !AppFeedManager.isDefaultStateGetForSpecificTheme(((Menu) itemNAds.get(i)).getIdentifier())) {
                Menu menu = (Menu) itemNAds.get(i);
                onRowClickedEvent(menu, i);
                AppFeedManager.setIsDefaultStateGetForSpecificTheme(menu.getIdentifier());
                break;
            }
        }
    }

    ///////////////////////////////////////////////Moasic layout manager///////////////////////////////////////////////////////////////

    private class MoasicViewLayoutManager extends LinearLayoutManager {

        Context context;
        /**
         * Mosaic row spacing reported as bottom padding. Only the two-argument constructor sets
         * it; the other constructors leave it at 0.
         */
        private int padding;

        public MoasicViewLayoutManager(Context context, int heightDivider) {
            super(context);
            this.padding = heightDivider;
        }

        public MoasicViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MoasicViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * LinearLayoutManager lays out and scrolls within the padding that the layout manager
         * reports. Overriding this reserves the spacing below the last row, independent of the
         * RecyclerView's own bottom padding.
         */
        @Override
        public int getPaddingBottom() {
            return padding;
        }
    }

}
