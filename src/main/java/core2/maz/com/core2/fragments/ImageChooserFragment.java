/*
 * Shows the children of one feed menu as image rows in a RecyclerView, nested inside a
 * BaseFragment page that MainActivity hosts. The rows come from the "list" argument, or from
 * AppFeedManager when "parentId" resolves to a feed item, and each ImageChooserAdapter gets the
 * screen width, a fill-screen row count and a fixed row height. The fill count also decides
 * instance retention and the toolbar scroll flags: a list that fits on screen pins the toolbar, a
 * longer one lets it scroll away. Pull-to-refresh goes through PullToRefreshFeed, whose callback
 * reloads the rows and rebuilds the adapter. Row taps flow from onRowClickedEvent through metering
 * and finalEndCaseHandling to selectItem, which dispatches by menu type to MainActivity or to the
 * parent BaseFragment.
 */
package core2.maz.com.core2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v13.view.ViewCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.ImageChooserAdapter;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.PullToRefresh;
import core2.maz.com.core2.utills.PullToRefreshFeed;

import java.util.ArrayList;

/**
 * Must be a child of a BaseFragment, because onCreate and onCreateView dereference
 * getParentFragment() directly and read its sectionIdentifier.
 */
public class ImageChooserFragment extends MyFrag implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed as-is as the item list argument of every handleClickEvent call in selectItem; it
     * starts as null.
     */
    ArrayList<ItemNAd> itemNAds = null;
    private RecyclerView recyclerView;
    /**
     * Index of this page in the activity's ViewPager, copied from the parent BaseFragment; it is
     * compared with getCurrentItem() to decide whether this page may change the shared toolbar.
     */
    private int sectionIdentifier;
    /**
     * Context of the parent fragment, captured in onCreate; the click-handling methods cast it to
     * MainActivity or Activity, so those paths need the host to be MainActivity.
     */
    private Context mContext;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The rows on screen; whenever it is replaced, setAdapter must run again because each adapter
     * is built over the list it was given.
     */
    private ArrayList<Menu> menus;

    /**
     * The feed item whose children are listed; null when "parentId" does not resolve, in which
     * case onRefresh derives it later from the first row.
     */
    private Menu parent = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullToRefresh pullToRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, before any view exists; a fragment without a parent fragment fails
        // on this line.
        mContext = getParentFragment().getContext();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        // When the parent id resolves, the feed's current children replace the serialized list, so
        // that list is only a fallback.
        parent = AppFeedManager.getItem(getArguments().getString("parentId"));
        if (parent != null) {
            menus = AppFeedManager.getMenus(parent.getIdentifier());
        }
        sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;


        // A non-empty list that fits the screen, e.g. 4 rows against a portrait-phone fill count
        // of 5, is not retained because onConfigurationChanged recreates it through
        // reloadFragment; empty or longer lists are retained.
        if (!AppUtils.isEmpty(menus) && menus.size() <= getFillScreenCount()) {
            setRetainInstance(false);
        } else {
            setRetainInstance(true);
        }

        if (getParentFragment().getActivity() != null) {
            ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
        }
        setChooserToolbarFlag();


        // PullToRefreshFeed calls this when a refresh finishes: the spinner stops, the rows are
        // reloaded for the returned parent, and the adapter is rebuilt only while attached, since
        // setAdapter needs the parent fragment's context.
        pullToRefresh = new PullToRefresh() {
            @Override
            public void finishPullToRefresh(Menu parentItem){

                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);

                if (parentItem != null && !TextUtils.isEmpty(parentItem.getIdentifier())) {
                    menus = AppFeedManager.getMenus(parentItem.getIdentifier());
                    if (isAdded())
                    setAdapter();
                }
            }
        };


        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // An empty list with a known parent starts a refresh on its own; it is posted so it runs
        // after the SwipeRefreshLayout is attached and the spinner can show.
        if (menus != null && !menus.isEmpty()) {

            setAdapter();

        } else {

            if (parent != null) {

                //download fresh feed if menus are empty
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                });
            }
        }
    }


    @Override
    public void onResume() {


        // The toolbar flags and adapter binding are restored before super.onResume, and only when
        // there are rows to show.
        if (getParentFragment() != null && getParentFragment().getActivity() != null && !AppUtils.isEmpty(menus)) {
            setChooserToolbarFlag();
            ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
            recyclerView.requestLayout();
            notifyAdapter();
            refreshAdapter();
        }

        super.onResume();

         if (parent != null && getParentFragment().getActivity() != null) {
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent, sectionIdentifier);
         }

        if (getParentFragment() != null) {
            ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
            ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
        }

        if (menus != null && !menus.isEmpty()) {

            // The feed-opened event is logged only when isFeedOpen holds and no metering category
            // info is stored.
            if (isFeedOpen(menus) && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && getParentFragment() != null) {
                ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
            }

            displayBannerHandling(parent, sectionIdentifier);
             displayCtaHandling(menus, parent, sectionIdentifier, true);
        }
        // openDefaultSectionHandling returns early without an adapter, so it runs last, after the
        // adapter exists.
        recyclerView.requestLayout();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        openDefaultSectionHandling();
    }

    /**
     * Called when this page becomes visible in the ViewPager; it rebuilds the adapter so the rows
     * are recreated for the page now on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (getParentFragment().getActivity() != null)
                ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);

            if (menus != null && !menus.isEmpty()){
                setChooserToolbarFlag();
            }

            if (getActivity() != null)
                setAdapter();

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the CTA and banner are recomputed, and a list that fits the screen is
        // detached and reattached so its views are rebuilt.
        if (menus != null && menus.size() > 0) {
            displayCtaHandling(menus, parent, sectionIdentifier, true);
        }
        if (parent != null)
            displayBannerHandling(parent, sectionIdentifier);

        if (!AppUtils.isEmpty(menus) && menus.size() <= getFillScreenCount()) {
            reloadFragment();
        }

        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
        }

        recyclerView.requestLayout();
        // Posting defers the adapter rebuild to a later message-loop turn instead of running it
        // inside the configuration callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setAdapter();
            }
        });

    }


    /**
     * Detaching and reattaching runs onCreateView again, so the rows, retention choice and toolbar
     * flags are recomputed; commitNow applies this synchronously, and any exception, such as one
     * thrown once state is saved, is printed and swallowed.
     */
    public void reloadFragment() {
        FragmentManager mFragmentManager = getFragmentManager();
        if (mFragmentManager == null) return;
        try {
            mFragmentManager.beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commitNow();
            mFragmentManager.executePendingTransactions();
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list, or one longer than the fill count, sets SCROLL plus ENTER_ALWAYS so the
     * toolbar hides while the list scrolls. A list that fits gets ENTER_ALWAYS alone, which pins
     * the toolbar, but only when this page is the pager's current item; otherwise the flags stay
     * unchanged. Example: 3 rows on a landscape phone with fill count 3 gives 3 <= 3, so the
     * toolbar is pinned.
     */
    private void setChooserToolbarFlag() {

        AppBarLayout mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        Toolbar mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.viewpager);

        AppBarLayout.LayoutParams mLayoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();

        if (AppUtils.isEmpty(menus) || menus.size() > getFillScreenCount()) {
            mLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            if (viewpager.getCurrentItem() == sectionIdentifier) {
                mLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            }
        }
        mToolbar.setLayoutParams(mLayoutParams);
        mAppBarLayout.requestLayout();



    }

    /**
     * Each call builds a new layout manager and a new adapter, so scroll position is lost; the
     * background takes the app feed's primary colour only when a feed is cached.
     */
    private void setAdapter() {

        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false); //to change view dynamically
        recyclerView.requestLayout();
        if (!AppUtils.isEmpty(CachingManager.getAppFeed()))
            recyclerView.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getPrimaryColor()));
        adapter = new ImageChooserAdapter(getParentFragment().getContext(), menus, sectionIdentifier, ImageChooserFragment.this, getScreenWidth(), getFillScreenCount(), getFixedHeight());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the live display width in pixels when the parent's activity is available, otherwise 360
     * dp converted to pixels and rounded.
     */
    private int getScreenWidth() {
        int width;
        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
             width = displayMetrics.widthPixels;
        } else {
             width = Math.round(AppUtils.dipToPixels(getParentFragment().getActivity(), 360));
        }
         return width;
    }

    /**
     * Portrait means height strictly greater than width, so a square display counts as landscape;
     * with no activity the answer stays true.
     */
    private boolean isPortraitMode() {
        boolean isPortrait = true;
        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            isPortrait = height > width;
        }
         return isPortrait;
    }

    //Calculated and returned a static count for filling the screen width.
    private int getFillScreenCount() {
        // Tablets, and the case with no activity, get 5; phones get 5 in portrait and 3 in
        // landscape.
        int fillScreenCount = 5;
        if (!AppUtils.isEmpty(getParentFragment()) && !AppUtils.isEmpty(getParentFragment().getActivity()) && AppUtils.isSmartPhone(getParentFragment().getActivity())) {
            fillScreenCount = isPortraitMode() ? 5 : 3;
        }
        return fillScreenCount;
    }

    //Fixed image height in pixels, by device type and orientation.
    private int getFixedHeight() {
        boolean isPortrait = isPortraitMode();
        int height = 120;
        if (!AppUtils.isEmpty(getParentFragment()) && !AppUtils.isEmpty(getParentFragment().getActivity())) {
            if (AppUtils.isSmartPhone(getParentFragment().getActivity())) {
                height = isPortrait ? 120 : 100;
            } else {
                height = isPortrait ? 190 : 140;
            }
        }
        return Math.round(AppUtils.dipToPixels(getParentFragment().getActivity(), height));
    }

    //Refresh Adapter data
    private void refreshAdapter() {

        if (adapter == null) {
            adapter = new ImageChooserAdapter(getParentFragment().getContext(), menus, sectionIdentifier, ImageChooserFragment.this, getScreenWidth(), getFillScreenCount(), getFixedHeight());
         }

         recyclerView.setAdapter(adapter);

    }

    public void notifyAdapter() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns off nested scrolling, so scrolling this list no longer drives the CoordinatorLayout's
     * app bar.
     */
    public void fixedRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    /**
     * Installs a fresh AppBarLayout.Behavior, replacing any earlier one; its drag callback returns
     * isNotFixed, so passing false stops the user from dragging the app bar directly.
     */
    public void fixedCoordinatorLayout(final boolean isNotFixed) {

        AppBarLayout mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        coordinatorLayoutParams.setBehavior(new AppBarLayout.Behavior());
        mAppBarLayout.requestLayout();

        AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return isNotFixed;
            }
        });
    }

    /**
     * Pins the toolbar with ENTER_ALWAYS alone, and only when this section is the pager's current
     * page, so hidden pages cannot change the shared toolbar.
     */
    public void fixToolbar() {


        ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        if (viewpager.getCurrentItem() == sectionIdentifier) {
            AppBarLayout mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            Toolbar mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            AppBarLayout.LayoutParams mLayoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
            mLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            mToolbar.setLayoutParams(mLayoutParams);
            mAppBarLayout.requestLayout();
        }

    }

    @Override
    public void onRefresh() {
        if (parent != null) {
            PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh);
            pullToRefreshFeed.startPullToRefresh(parent);
        } else if (menus != null && !menus.isEmpty()) {
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
            PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh);
            pullToRefreshFeed.startPullToRefresh(parent);
        }
    }

    @Override
    public void onDeepLinkTypeForOther(String customUrl, int clickedPosition) {
        if (clickedPosition > -1) {
            if (adapter != null && menus != null && menus.size() > 0)
                finalEndCaseHandling(menus.get(clickedPosition));
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String contentIdentifier) {

        if (getActivity() != null && !TextUtils.isEmpty(contentUrl)) {
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), contentIdentifier);
        }
    }

    /**
     * Ends the time-in-feed analytics timing when isFeedOpen holds for the current rows.
     */
    @Override
    public void onDestroy() {
        if (isFeedOpen(menus)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onDestroy();
    }

    //Default Section Handling

    private void openDefaultSectionHandling() {
        if (menus == null || menus.size() == 0 || adapter == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            boolean isCurrentSectionDefault = false;
              if (!menus.get(i).isDfpAd()) {
                  //check whether the current section is default or not
                   if (AppUtils.isSmartPhone(getContext())) {
                    isCurrentSectionDefault = menus.get(i).isDefault();
                  } else {
                    isCurrentSectionDefault = menus.get(i).isTabletDefault();
                  }
                   //process only when current section is default and it is not visited
                   if (isCurrentSectionDefault && !AppFeedManager.isDefaultStateGetForSpecificTheme(menus.get(i).getIdentifier())) {
                      Menu m = menus.get(i);
                      onRowClickedEvent(m, i);
                      AppFeedManager.setIsDefaultStateGetForSpecificTheme(m.getIdentifier());
                      break;
                  }
              }
         }

    }

    /**
     * Routing: "deeplink" rows go to MainActivity's deep-link handler; rows with no custom URL go
     * to selectItem. A custom-URL row that is locked while metering exists opens only if the
     * metering check returns true; every other custom-URL row opens directly through
     * finalEndCaseHandling.
     */
    public void onRowClickedEvent(Menu currDeeplinkMenu, int clickedPosition) {

        if ("deeplink".equals(currDeeplinkMenu.getType())) {

            ((MainActivity) mContext).deepLinkHandlingForHPub(currDeeplinkMenu, clickedPosition, mContext);

        } else {


            if (currDeeplinkMenu.getCustomUrl() == null) { // normal flow
                selectItem(currDeeplinkMenu, clickedPosition);
            } else {
                if (MeteringManager.isMeteringExist()) {
                    boolean isLocked = ((MainActivity) mContext).isLocked(currDeeplinkMenu);
                    if (isLocked) {
                        boolean isMeteringNeeded = ((MainActivity) mContext).isMeteringConditionVerify(currDeeplinkMenu.getIdentifier(), clickedPosition, currDeeplinkMenu.getType(), "deep_link_other_event_type",
                                "", false);
                        if (isMeteringNeeded)
                            finalEndCaseHandling(currDeeplinkMenu);
                     } else {
                        finalEndCaseHandling(currDeeplinkMenu);
                     }
                } else {
                    finalEndCaseHandling(currDeeplinkMenu);
                }
            }

        }

    }

    /**
     * Three exclusive branches. A last-viewed row with a stored view resumes that URL, falling
     * back to its custom URL. A register-type row sends an unauthenticated user to login when user
     * sync is on, and otherwise opens through selectItem at the row's position found by
     * identifier. Any other row opens its custom URL and, when it is last-viewed, records its
     * identifier as true in the "LastViewed" preferences; commit writes that synchronously.
     */
    public void finalEndCaseHandling(Menu currDeeplinkMenu) {

        if (currDeeplinkMenu.isLastViewed() && AppUtils.isLastView((MainActivity) mContext, currDeeplinkMenu.getIdentifier())) {
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            String lastViewUrl = AppUtils.getLastViewedUrl((Activity) mContext, currDeeplinkMenu.getIdentifier());
            if (lastViewUrl == null)
                lastViewUrl = currDeeplinkMenu.getCustomUrl();
            AppUtils.handleDeeplink((MainActivity) mContext, lastViewUrl);
            return;
        } else if (((MainActivity) mContext).isRegisterTypeCustomUrl(currDeeplinkMenu)) {
            if (!PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
                AppUtils.launchLoginActivity((Activity) mContext, true, false);
                return;
            } else {
                selectItem(currDeeplinkMenu, AppUtils.getPositionByIdentifierForMenus(menus, currDeeplinkMenu.getIdentifier()));
                return;
            }
        } else {
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            AppUtils.handleDeeplink((MainActivity) mContext, currDeeplinkMenu.getCustomUrl());
            if (currDeeplinkMenu.isLastViewed()) {
                SharedPreferences prefs = mContext.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(currDeeplinkMenu.getIdentifier(), true);
                editor.commit();
            }
        }


    }

    /**
     * Maps the row type to a MainActivity content type: gallery, article, video and hpub open as
     * web; image as image; pdf and apdf as PDF; vid, live and fake as video. Only "article",
     * "pdf", "apdf" and "live" are compared ignoring case, and unknown types do nothing.
     */
    private void selectItem(Menu currDeeplinkMenu, int position) {


        if ("gallery".equals(currDeeplinkMenu.getType())
                || "article".equalsIgnoreCase(currDeeplinkMenu.getType())
                || "video".equals(currDeeplinkMenu.getType())
                || "hpub".equals(currDeeplinkMenu.getType())) {
             ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), (MainActivity) mContext, menus, position, Constant.WEB_TYPE, "", false, false, true, itemNAds, "row_click", false);
        } else if ("image".equals(currDeeplinkMenu.getType())) {

            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), (MainActivity) mContext, menus, position, Constant.IMAGE_TYPE, "", false, false, true, itemNAds, "row_click", false);

        } else if (currDeeplinkMenu.getType() != null && "menu".equals(currDeeplinkMenu.getType())) {

            // A last-viewed menu resumes its stored URL when there is one; otherwise the submenu
            // opens normally below.
            if (currDeeplinkMenu.isLastViewed()) {
                AppConstants.currDeeplinkMenu = currDeeplinkMenu;
                String lastViewUrl = AppUtils.getLastViewedUrl((Activity) mContext, currDeeplinkMenu.getIdentifier());
                if (lastViewUrl != null) {
                    AppUtils.handleDeeplink((MainActivity) mContext, lastViewUrl);
                    return;
                }
            }
            String title = currDeeplinkMenu.getTitle();
            String layout = currDeeplinkMenu.getLayout();
            ArrayList<Menu> submenu = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
            // Both branches replace this page inside the parent BaseFragment with the child list;
            // a "module" layout also passes the menu object and the activity, while other layouts
            // pass only the menu identifier.
            if (currDeeplinkMenu.getLayout().equalsIgnoreCase("module")) {
                ((BaseFragment) getParentFragment()).replaceFragment(title, sectionIdentifier, submenu, layout, currDeeplinkMenu, ((MainActivity) mContext));
            } else {
                ((BaseFragment) getParentFragment()).replaceFragment(title, sectionIdentifier, submenu, layout, currDeeplinkMenu.getIdentifier());
            }
        } else if ("pdf".equalsIgnoreCase(currDeeplinkMenu.getType()) || "apdf".equalsIgnoreCase(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), (MainActivity) mContext, menus, position, Constant.PDF_TYPE, "", false, false, true, itemNAds, "row_click", false);
        } else if ("vid".equals(currDeeplinkMenu.getType()) || "live".equalsIgnoreCase(currDeeplinkMenu.getType()) || "fake".equals(currDeeplinkMenu.getType())) {
            ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(), (MainActivity) mContext, menus, position, Constant.VIDEO_TYPE, "", false, false, true, itemNAds, "row_click", false);
        }
    }

}
