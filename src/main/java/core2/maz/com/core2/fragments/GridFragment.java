/*
 * Shows a list of menu items as a vertical two-column grid inside a parent fragment, with the
 * first item spanning the full row. The items come from the arguments, either as a serialized list
 * or as the children of an item found by a parent id. If there are none and a parent is known, a
 * pull-to-refresh starts on its own, and its callback reloads the items and rebuilds the adapter.
 * Cell sizes come from the display metrics and an image aspect ratio taken from the items. On
 * resume it sets the activity's app bar scrolling and reports screen and feed events to the main
 * activity.
 */
package core2.maz.com.core2.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.GridFragmentAdapter;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AbstractBaseFrament;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.PullToRefresh;
import core2.maz.com.core2.utills.PullToRefreshFeed;

import java.util.ArrayList;

public class GridFragment extends AbstractBaseFrament implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.gridRecycler)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The shown items. Position 0 is drawn as the full-width single view and the rest as regular
     * cells, and click handling follows the same split. A refresh replaces the whole list.
     */
    public ArrayList<Menu> menus;
    GridFragmentAdapter adapter = null;
    /**
     * Aspect ratio from AppUtils.getGridHeightWidth, where index 0 is the width and index 1 the
     * height; a width of 0 makes the cells square.
     */
    private int imageHeight, imageWidth;
    private PullToRefresh pullToRefresh;
    private GridLayoutManager gridLayoutManager;
    /**
     * Kept across view recreation, so a page the pager destroys and recreates reuses the same
     * inflated view.
     */
    private View view;
    private Menu parent = null;
    private String title;
    /**
     * This page's index in the activity's view pager, copied from the parent fragment. It is
     * compared with the pager's current item and passed to analytics and the adapter.
     */
    private int sectionIdentifier;

    public GridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.grid_layout, container, false);
        }
        // Binding runs before getFromArguments, which may post work onto swipeRefreshLayout.
        ButterKnife.bind(this, view);
        getFromArguments();
        if (menus != null && !menus.isEmpty()) {
            // When items exist, the parent derived from the first item replaces the one found by
            // the parentId lookup.
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
        }
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        pullToRefresh = new PullToRefresh() {
            @Override
            public void finishPullToRefresh(Menu parentItem) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (parentItem != null && !TextUtils.isEmpty(parentItem.getIdentifier())) {
                    // The parent's current children replace the list, and the aspect ratio is
                    // worked out again before the grid is rebuilt.
                    menus = AppFeedManager.getMenus(parentItem.getIdentifier());
                    int gridHeightWidth[] = AppUtils.getGridHeightWidth(menus);
                    imageHeight = gridHeightWidth[1];
                    imageWidth = gridHeightWidth[0];
                    // The callback can arrive after the fragment is detached, and setAdapter needs
                    // the parent fragment's activity.
                    if (isAdded()) {
                        setAdapter();
                    }
                }

            }
        };
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two spans per row; getSpanSize below returns 2 for position 0, so the first item fills
        // the row and later items pair up.
        gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A refresh that empties the list keeps the last adapter, whose positions can run
                // past the list's end.
                if (menus != null && position < menus.size())
                    menus.get(position).getType();

                // The first item spans the full width
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // With no items, no adapter is set here; the refresh callback sets one once data arrives.
        if (menus != null && !menus.isEmpty()) {
            setAdapter();
        }
    }


    private void getFromArguments() {
        // Requires the fragment to be hosted by a BaseFragment.
        sectionIdentifier = ((BaseFragment) (getParentFragment())).sectionIdentifier;
        Bundle b = this.getArguments();
        if (b != null) {
            menus = (ArrayList<Menu>) b.getSerializable("list");
            parent = AppFeedManager.getItem(getArguments().getString("parentId"));
            // A parentId that resolves to an item overrides the serialized list with that item's
            // current children.
            if (parent != null) menus = AppFeedManager.getMenus(parent.getIdentifier());
            title = getArguments().getString("title");
        }
        if (menus != null && !menus.isEmpty()) {
            int gridHeightWidth[] = AppUtils.getGridHeightWidth(menus);
            imageHeight = gridHeightWidth[1];
            imageWidth = gridHeightWidth[0];
        } else if (parent != null) {
            // Posting delays the refresh until after onCreateView has assigned pullToRefresh, so
            // onRefresh hands a non-null callback to PullToRefreshFeed.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            onRefresh();
                                        }
                                    }

            );
        }
    }

    public void setScrollableFlags() {
        AppBarLayout appBar = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ViewPager mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        // Only the page the pager currently shows changes the shared toolbar, so pages the pager
        // loads off screen leave it alone. Scroll plus enter-always makes the toolbar scroll away
        // with the content and come back on any downward scroll.
        if (mViewPager.getCurrentItem() == sectionIdentifier) {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            toolbar.setLayoutParams(params);
            appBar.requestLayout();
        }
    }

    public void fixedCoordinatorLayout() {

        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // A new Behavior replaces whatever the app bar had. It is then read back and given a drag
        // callback that always allows dragging the app bar itself.
        layoutParams.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.requestLayout();
        final CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params1.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }
        // Redraws only when no progress entries are pending, so it does not interfere with
        // onProgressUpdate's per-item updates.
        notifyAdapter();
        if (parent != null && getParentFragment() != null && getParentFragment().getActivity() != null)
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent, sectionIdentifier);
        if (getParentFragment() != null && getParentFragment().getActivity() != null)
            ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
        if (menus != null && !menus.isEmpty()) {
            // The feed-opened event is logged only when no metering category info is stored.
            boolean feedOpen = isFeedOpen(menus);
            if (feedOpen && parent != null && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && getParentFragment() != null && getParentFragment().getActivity() != null) {
                 ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
            }
            Menu parentMenu = AppFeedManager.getParent(menus.get(0).getIdentifier());
            displayBannerHandling(parentMenu, sectionIdentifier);
            displayCtaHandling(menus, parentMenu, sectionIdentifier, true);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menus != null && !menus.isEmpty()) {
            if (menus != null && menus.size() > 0) {
                Menu parentMenu = AppFeedManager.getParent(menus.get(0).getIdentifier());
                displayBannerHandling(parentMenu, sectionIdentifier);
            }
            // Rebuilt because the cell sizes depend on the screen width, which changes with
            // orientation.
            setAdapter();
        }
    }

    public void setAdapter() {
        if (menus == null || menus.isEmpty()) return;
        int contentType = AppUtils.getContentType(menus);
        // Example on a phone 1080 px wide at density 3: the 60 dp margin is 180 px, regular width
        // (1080-180)*50/100 = 450, and with a 16:9 image the height is 450*9/16 = 253. The single
        // width is 1080*40/100 = 432, with height 243.
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int regularViewWidth = 0;
        int regularViewHeight = 0;
        if (AppUtils.isSmartPhone(getParentFragment().getContext())) {
            regularViewWidth = getRegularViewWidth(width, height);
            regularViewHeight = getRegularViewHeight(regularViewWidth);
        } else {
            regularViewWidth = getRegularViewWidthTab(width, height);
            regularViewHeight = getRegularViewHeightTab(regularViewWidth);
        }

        int singleViewWidth = getSingleViewWidth(width, height);
        int singleViewHeight = getSingleViewHeight(singleViewWidth);
        adapter = new GridFragmentAdapter(getContext(), regularViewWidth, regularViewHeight, singleViewWidth, singleViewHeight, menus, sectionIdentifier, this, contentType, gridLayoutManager, recyclerView);
        recyclerView.setAdapter(adapter);
        // Runs after the new adapter is set, because default opening goes through the adapter's
        // click handlers.
        openDefaultSectionHandling();
    }

    private int getRegularViewWidth(int width, int height) {
        float leftMargin = AppUtils.dipToPixels(getParentFragment().getContext(), 60);
        // Half of the width left after a 60 dp margin, in integer pixels.
        return ((width - Math.round(leftMargin)) * 50) / 100;
    }

    private int getRegularViewHeight(int regularViewWidth) {
        // Multiplying before dividing keeps integer precision; 450*9/16 gives 253, whereas
        // 450*(9/16) would give 0.
        return (imageWidth != 0) ? (regularViewWidth * imageHeight / imageWidth) : regularViewWidth;
    }

    private int getSingleViewWidth(int width, int height) {
        return (width * 40) / 100;
    }

    private int getSingleViewHeight(int singleViewWidth) {
        return (imageWidth != 0) ? (singleViewWidth * imageHeight / imageWidth) : singleViewWidth;
    }

    private int getRegularViewWidthTab(int width, int height) {
        float leftMargin = AppUtils.dipToPixels(getParentFragment().getContext(), 60);

        int resultedCardWidth = (width - Math.round(leftMargin));
        // On tablets the half-width card is cut to 40 percent. For example, width 1600 at density
        // 2 gives (1480*50/100)*40/100 = 296.
        return ((resultedCardWidth * 50) / 100 * 40) / 100;
    }

    private int getRegularViewHeightTab(int regularViewWidth) {
        return (imageWidth != 0) ? (regularViewWidth * imageHeight / imageWidth) : regularViewWidth;
    }

    public void onProgressUpdate() {
        try {
            // Only updates while the grid is idle. Each visible item with an entry in the progress
            // map is notified with itself as the payload, so only that cell rebinds. Any
            // exception, such as an index outside menus, is logged and the update is dropped.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    Menu item = menus.get(i);
                    if (AppFeedManager.progressMap != null && AppFeedManager.progressMap.containsKey(item.getIdentifier())) {
                        recyclerView.getAdapter().notifyItemChanged(i, item);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception: ", e.toString());
        }
    }

    public void notifyAdapter() {
        if (adapter != null && AppFeedManager.progressMap.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickMenuItem(int pos, String id) {
        try {
            if (menus != null && menus.size() > 0) {
                // The item is found by its identifier rather than by the given index. Index 0 goes
                // to the single-view handler to match the full-width first cell.
                int position = AppUtils.getPositionByIdentifierForMenus(menus, id);
                if (position > -1) {
                    if (position == 0) {
                        adapter.singleViewClickEvent(menus.get(position), position);
                    } else {
                        adapter.regularViewClickEvent(menus.get(position), position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveMenuItemClick(int pos, String id, boolean isAdd) {

    }

    @Override
    public void nodeCompleteListner(String url) {

    }

    @Override
    public void onDeepLinkTypeForOther(String shareActionUrl, int remoteId) {

    }

    @Override
    public void onDeepLinkEventType(String shareActionUrl) {

    }

    @Override
    public void onDeepLinkForHPub(String url) {
        // Empty urls are skipped; the context is treated as MainActivity.
        if (!TextUtils.isEmpty(url))
            AppUtils.handleDeeplink((MainActivity) getContext(), url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager brings this page into view, the toolbar scroll flags are applied again
        // for it.
        if (isVisibleToUser && getActivity() != null) {
            setScrollableFlags();
        }
    }

    @Override
    public void onDestroy() {
        // If the items form an open feed, the time-in-feed analytics event is ended.
        if (isFeedOpen(menus)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onDestroy();
    }

    private void openDefaultSectionHandling() {
        if (menus == null || menus.size() == 0 || adapter == null) return;
        if (getContext() == null) return;
        // Phones check the default flag and tablets the tablet-default flag. The first flagged
        // item not yet recorded as opened is opened and recorded, then the loop returns, so at
        // most one item opens per call.
        for (int i = 0; i < menus.size(); i++) {
            boolean isSmartPhone = AppUtils.isSmartPhone(getContext());
            boolean flaggedDefault = isSmartPhone ? menus.get(i).isDefault() : menus.get(i).isTabletDefault();
            if (flaggedDefault) {
                boolean defaultOpened = AppFeedManager.isDefaultStateGetForSpecificTheme(menus.get(i).getIdentifier());
                if (!defaultOpened) {
                    Menu item = menus.get(i);
                    if (i == 0) {
                        adapter.singleViewClickEvent(item, i);
                    } else {
                        adapter.regularViewClickEvent(item, i);
                    }
                    AppFeedManager.setIsDefaultStateGetForSpecificTheme(item.getIdentifier());
                    return;
                }
            }
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String identifier) {
        if (getActivity() != null && !TextUtils.isEmpty(contentUrl)) {
            // Used when an article is missing: the content url opens in the internal web activity
            // instead.
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), identifier);

        }
    }

    @Override
    public void onRefresh() {
        // A known parent is refreshed directly. Otherwise the parent is derived from the first
        // item and stored for later refreshes. With neither, nothing is started.
        if (parent != null) {
            PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh);
            pullToRefreshFeed.startPullToRefresh(parent);
        } else if (menus != null && !menus.isEmpty()) {
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
            PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh);
            pullToRefreshFeed.startPullToRefresh(parent);
        }
    }
}
