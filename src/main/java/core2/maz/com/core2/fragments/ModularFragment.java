/*
 * Shows one menu's modules as cards in a RecyclerView under a swipe-to-refresh layout. It is
 * hosted as a child of a BaseFragment, whose sectionIdentifier ties it to one ViewPager page.
 * Modules come from AppFeedManager for the menuIdentifier argument. setAdapter builds a
 * ModularFragmentAdapter from them, optionally with ad entries, or starts a network refresh when
 * nothing is cached and a parent menu is known. RefreshFeedAsynkTask downloads the feed, stores it
 * in AppFeedManager's shared maps and rebuilds the adapter on the UI thread. While resumed, a
 * Timer rebuilds the adapter every 70 seconds, and onResume also drives MainActivity's toolbar,
 * banner, CTA, back-button and analytics calls for this section.
 */
package core2.maz.com.core2.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.ModularFragmentAdapter;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.ParseManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.ModuleAd;
import core2.maz.com.core2.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.responsemodel.ModulesResponseModel;
import core2.maz.com.core2.responsemodel.StoryResponseModel;
import core2.maz.com.core2.utills.AbstractBaseFrament;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ModularFragment extends AbstractBaseFrament implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.themeListRecycler)
    RecyclerView recyclerView;

    @BindView(R.id.swip)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;

    /**
     * Inflated once and kept, so later onCreateView calls return the same view hierarchy instead
     * of inflating again.
     */
    private View view;
    private String menuIdentifier;
    public ModularFragmentAdapter modularFragmentAdapter;
    private Menu parent;
    /**
     * Copied from the parent BaseFragment; compared with the ViewPager's current page and passed
     * to every MainActivity call for this section.
     */
    private int sectionIdentifier;
    /**
     * Non-null only between scheduling in onResume and cancelling in onPause; onResume checks it
     * so only one refresh schedule runs at a time.
     */
    Timer timer = null;
    private ArrayList<ModuleResponseModel> moduleList;
    private ArrayList<Menu> menuList;
    /**
     * Parent menu of the first story of the first module; decides banner and CTA in onResume and
     * is reused on configuration change.
     */
    private Menu ctaMenu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.theme_list_layout, container, false);
        }
        // Binding runs on every call because the cached view may be rebound to a new fragment view
        // lifecycle.
        ButterKnife.bind(ModularFragment.this, view);
        // Both helpers look up views in the activity, so they need an attached activity.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }

        // Requires the parent fragment to be a BaseFragment, since sectionIdentifier is read
        // through that cast.
        getFromArguments();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshAdapter reads the first visible position from this manager, which exists before
        // onResume can schedule the timer.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(ModularFragment.this);
        setAdapter();
    }

    private void getFromArguments() {
        // Cleared here so setAdapter's refresh fallback stays off until onResume resolves the
        // parent menu.
        parent = null;
        sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;
        Bundle extras = getArguments();
        if (extras != null) {
            menuIdentifier = extras.getString("menuIdentifier");
        }
        // With a missing or empty identifier, moduleList and menuList keep their previous values
        // (null on first creation) and setAdapter shows nothing.
        if ((menuIdentifier != null) && !menuIdentifier.isEmpty()) {
            moduleList = AppFeedManager.getModuleList(menuIdentifier);
            menuList = CachingManager.getMenuList(moduleList);
        }
    }

    /**
     * Changes the shared toolbar only when this fragment's section is the ViewPager's current
     * page: it scrolls away with content and returns on any downward scroll.
     */
    public void setScrollableFlags() {
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appBar);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
        if (viewPager.getCurrentItem() == sectionIdentifier) {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            toolbar.setLayoutParams(params);
            appBarLayout.requestLayout();
        }

    }

    /**
     * Installs a fresh AppBarLayout.Behavior and reads it back from the layout params to attach a
     * drag callback.
     */
    public void fixedCoordinatorLayout() {
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.requestLayout();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        // Add the view drag callback
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    @Override
    public void onResume() {

        // Steps run in a fixed order: toolbar flags, menuList, analytics, back button, refresh
        // timer, then banner and CTA, with super last.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }
        menuList = CachingManager.getMenuList(moduleList);
        if (!(menuList == null || menuList.isEmpty())) {
            // The owner of the first menu item becomes parent, which setAdapter later needs to
            // trigger a refresh on an empty list.
            parent = AppFeedManager.getParent(menuList.get(0).getIdentifier());
            if (isFeedOpen(menuList) && (parent != null)) {
                // The feed-opened event is logged only when no metering category info is stored.
                if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo())) {
                    ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
                }
            }
        }
        if ((parent != null) && (getActivity() != null))
            ((MainActivity) getActivity()).screenLogEvent(parent, sectionIdentifier);
        ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, CachingManager.getMenuList(moduleList));



        // The timer starts only when AppFeedManager already holds module responses and no timer is
        // running.
        if ((AppFeedManager.modulesResponseModelHashMap != null && !AppFeedManager.modulesResponseModelHashMap.isEmpty()) && (timer == null)) {
            timer = new Timer();
            TimerTask refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the rebuild is posted to the UI
                    // thread and checked with isAdded, because the fragment may have detached by
                    // then.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    if (getActivity()!= null) {
                                        refreshAdapter();
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // First rebuild after 70000 ms (70 s), then every 70 s until onPause cancels the
            // timer.
            timer.schedule(refreshTask, 70000, 70000);
        }
        if (moduleList != null && !moduleList.isEmpty() && !moduleList.get(0).getStories().isEmpty()) {
            // The first story of the first module is cast to StoryResponseModel and its parent
            // menu drives banner and CTA.
            ctaMenu = AppFeedManager.getParent(((StoryResponseModel) moduleList.get(0).getStories().get(0)).getIdentifier());
            // The banner is shown only when that menu has a banner id; in every other case it is
            // hidden.
            if (ctaMenu != null && ctaMenu.getBannerId() != null)
                ((MainActivity) getParentFragment().getActivity()).showBanner(sectionIdentifier, ctaMenu);
            else
                ((MainActivity) getParentFragment().getActivity()).hideBanner(sectionIdentifier);
            // A locked menu shows this section's CTA through handleCta; an unlocked one hides it.
            if (((MainActivity) getParentFragment().getActivity()).mPurchaseHelper.isLocked(ctaMenu)) {
                ((MainActivity) getParentFragment().getActivity()).handleCta(ctaMenu, sectionIdentifier);
            } else {
                ((MainActivity) getParentFragment().getActivity()).hideCta(sectionIdentifier);
            }
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Banner placement and card widths depend on screen size, so both are redone; setAdapter
        // recomputes widths from the current display metrics.
        displayBannerHandling(ctaMenu, sectionIdentifier);
        setAdapter();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppFeedManager.getItem(menuIdentifier);
        // Pages share one toolbar, so the page that becomes visible reapplies its scroll flags.
        if (isVisibleToUser && (getActivity() != null)) {
            setScrollableFlags();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the time-in-feed analytics event started for an open feed.
        if (isFeedOpen(menuList)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            // A cancelled java.util.Timer cannot accept new tasks, so the field is reset to null
            // to let the next onResume create a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * With modules, it builds the adapter; without them, it starts a refresh only when parent is
     * known.
     */
    private void setAdapter() {
        if (!(moduleList == null || moduleList.isEmpty())) {
            Menu item = null;
            if (!moduleList.get(0).getStories().isEmpty())
                item = AppFeedManager.getParent(moduleList.get(0).getStories().get(0).getIdentifier());
            // Ads default to allowed when the first module's first story has no resolvable parent.
            boolean isShowFeedAd;
            if (item != null)
                isShowFeedAd = item.isShowAd();
            else
                isShowFeedAd = true;

            ArrayList<ModuleAd> moduleResponseModels = null;
            // Stops at the first module whose first story has a non-ad parent. With DFP ads
            // configured and feed ads allowed, the list comes from AppUtils.getModuleAdList;
            // otherwise it is a plain copy. If no module matches, the list stays null. Example:
            // hasDfpAd true and showAd false gives a plain copy.
            for (ModuleResponseModel moduleResponseModel : moduleList) {
                item = null;
                if (!moduleResponseModel.getStories().isEmpty())
                    item = AppFeedManager.getParent(moduleResponseModel.getStories().get(0).getIdentifier());
                if (item != null && !"ad".equalsIgnoreCase(item.getType())) {
                    if (!AppUtils.hasDfpAd()) {
                        moduleResponseModels = new ArrayList<>(moduleList);
                    } else {
                        if (isShowFeedAd)
                            moduleResponseModels = AppUtils.getModuleAdList(moduleList);
                        else
                            moduleResponseModels = new ArrayList<>(moduleList);
                    }
                    break;
                }
            }
            // Card widths come from the parent fragment's activity display metrics.
            DisplayMetrics displaymetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
            menuList = CachingManager.getMenuList(moduleList);
            modularFragmentAdapter = new ModularFragmentAdapter(getContext(), moduleResponseModels, menuList, sectionIdentifier, this, 1,
                    getFeatureWidth(displaymetrics), getNewsWidth(displaymetrics),
                    getNewsSummaryWidth(displaymetrics), get2UpPairWidth(displaymetrics));
            recyclerView.setAdapter(modularFragmentAdapter);
            // Runs after the adapter is set because it needs the fresh menuList.
            deepLinkingHandling();
        } else {
            if (parent != null) {
                // Posted so the spinner is turned on after the layout is attached, then the same
                // path as a manual swipe runs.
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

    /**
     * @return Width of Feature Card view based on screen type
     */
    private int getFeatureWidth(DisplayMetrics displaymetrics) {
        return displaymetrics.widthPixels;
    }

    /**
     * @return Width of News Card view based on screen type
     */
    private int getNewsWidth(DisplayMetrics displaymetrics) {
        // The dimension is truncated to int before doubling. Example: 16 px padding on a 1080 px
        // screen gives 1080 - 32 = 1048.
        int padding = (int) getResources().getDimension(R.dimen.cover_list_padding) * 2;
        return ((displaymetrics.widthPixels) - (padding));
    }

    /**
     * @return Width of News Summary Card view based on screen type
     */
    private int getNewsSummaryWidth(DisplayMetrics displaymetrics) {
        int padding = (int) getResources().getDimension(R.dimen.cover_list_padding) * 2;
        int divider = (int) getResources().getDimension(R.dimen.dp10);
        // Half the padded width minus one divider, with integer division. Example: 1080 px, 32 px
        // padding, 30 px divider gives 524 - 30 = 494.
        return (((displaymetrics.widthPixels) - (padding)) / 2) - divider;
    }

    /**
     * @return Width of 2Up Pair Card view based on screen type
     */
    private int get2UpPairWidth(DisplayMetrics displaymetrics) {
        int padding = (int) getResources().getDimension(R.dimen.cover_list_padding) * 2;
        int divider = (int) getResources().getDimension(R.dimen.dp20);
        // Padding and divider are both taken off before halving. Example: 1080 - (32 + 60) = 988,
        // then 988 / 2 = 494.
        return (((displaymetrics.widthPixels) - (padding + divider)) / 2);
    }

    @Override
    public void onClickMenuItem(int position, String encMenuIdentifier) {
        // Ignores clicks with no position or no menu list.
        if(position == -1 || menuList == null || menuList.size()< position) return;
        // The menu index is resolved from the identifier, not from the adapter position.
        int positionForMenu = MeteringManager.getPositionForMenu(menuList, encMenuIdentifier);
        ((MainActivity) getContext()).handleClickEvent(menuList.get(positionForMenu).getIdentifier(), (MainActivity) getContext(), menuList, positionForMenu,
                Constant.WEB_TYPE,"", false,true,true, null,  "row_click", false);
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String extraTitle) {
        // Opens the URL in the internal web activity only while attached and only for a non-empty
        // URL.
        if (getActivity() != null && !TextUtils.isEmpty(contentUrl))
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), extraTitle);
    }

    /**
     * Deep-link, node, HPub and save callbacks are no-ops in this fragment.
     */
    @Override
    public void onDeepLinkEventType(String eventType) {
    }

    @Override
    public void onDeepLinkTypeForOther(String deepLink, int deepLinkType) {
    }

    @Override
    public void nodeCompleteListner(String nodePath) {

    }

    private void deepLinkingHandling() {
        // Acts only when the arguments carry articleId, the global AppUtils.isArticle flag is set,
        // the id is non-empty and menus are loaded.
        if (getArguments() != null && getArguments().containsKey("articleId")) {
            String articleId = getArguments().getString("articleId");
            if (!AppUtils.isArticle)
                return;
            if (TextUtils.isEmpty(articleId)) {
                return;
            }
            if (menuList == null || menuList.size() == 0) {
                return;
            }
            // The global flag is cleared before the lookup, so the article is opened at most once
            // even though timer and refresh call setAdapter again.
            AppUtils.isArticle = false;
            int position = CachingManager.getMenuPositionInCaseModularData(menuList, articleId);
            if (position == -1)
                return;
            Menu menu = menuList.get(position);
            if (menu == null) {
                return;
            }
            int articleType = AppUtils.getMenuType(menu);
            boolean launchArticle = false;
            // With metering, a locked menu launches only if isMeteringConditionVerify returns
            // true, and an unlocked one always launches; without metering, the article launches
            // unless its parent menu is expired.
            if (MeteringManager.isMeteringExist()) {
                boolean isMetered = ((MainActivity) getActivity()).isLocked(menu);
                if (isMetered) {
                    boolean shouldIntercept = ((MainActivity) getActivity()).isMeteringConditionVerify(articleId, position, menu.getType(), "row_click", "",  false);
                    if (shouldIntercept) {
                        launchArticle = true;
                    }
                } else {
                    launchArticle = true;
                }

            } else {
                boolean isExpired = ((MainActivity) getParentFragment().getActivity()).isExpired(AppFeedManager.getParent(menu.getIdentifier()));
                if (!isExpired) {
                    launchArticle = true;
                }
            }
            // A menu type of 0 is never launched.
            if(articleType!=0 && launchArticle)
            ((MainActivity) getActivity()).launchActivity(menuList, position, articleType, "",
                    false, true, false);
        }
    }

    @Override
    public void onRefresh() {
        // The shared thread pool lets the refresh run beside other AsyncTasks instead of waiting
        // on the serial default executor.
        new RefreshFeedAsynkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class RefreshFeedAsynkTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set when the background work fails, so onPostExecute skips the rebuild.
         */
        Exception e = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String signature = AppFeedManager.getSignature();
                Menu curMenu = AppFeedManager.getItem(menuIdentifier);
                // The request URL is the menu's content URL with the signature appended; the call
                // times out after 65 * 1000 = 65000 ms.
                String URL = curMenu.getContentUrl() + signature;
                String feed = WebServiceManager.callWebService(URL, "", 1, 65 * 1000);
                ModulesResponseModel modulesResponseModel = ParseManager.prepareWebServiceResponseObject(ModulesResponseModel.class, feed);
                ArrayList<ModuleResponseModel> responceList = modulesResponseModel.getModulesResponseModels();
                // Only a non-empty module list replaces the cached response for this menu.
                if (!(responceList == null || responceList.isEmpty())) {
                    AppFeedManager.modulesResponseModelHashMap.put(curMenu.getIdentifier(), modulesResponseModel);
                    for (ModuleResponseModel moduleResponseModel : responceList) {
                        if (moduleResponseModel != null) {
                            ArrayList<StoryResponseModel> stories = moduleResponseModel.getStories();
                            if (stories != null && !stories.isEmpty()) {
                                for (StoryResponseModel story : stories) {
                                    // Maps each story id to this menu's id so
                                    // AppFeedManager.getParent resolves stories to this menu; a
                                    // 2up story also maps its pair's id.
                                    AppFeedManager.parentMap.put(story.getIdentifier(), curMenu.getIdentifier());
                                    if ("2up".equalsIgnoreCase(story.getaType())) {
                                        AppFeedManager.parentMap.put(story.getPair().getIdentifier(), curMenu.getIdentifier());
                                    }
                                }
                            }
                        }
                    }
                }
                // The raw feed is written even when the parsed module list is empty.
                AppFeedManager.writeMenu(curMenu.getIdentifier(), feed);
            } catch (Exception e) {
                this.e = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The spinner stops whether or not the refresh succeeded.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // After success, and only while attached, moduleList is reloaded from the updated
            // cache and the adapter rebuilt.
            if (e == null && isAdded()) {
                moduleList = AppFeedManager.getModuleList(menuIdentifier);
                setAdapter();
            }
            super.onPostExecute(aVoid);
        }

    }

    @Override
    public void onDeepLinkForHPub(String notificationArticleID) {

    }

    @Override
    public void onSaveMenuItemClick(int position, String currentMenuItem, boolean isSaved) {

    }

    /**
     * The timer's periodic rebuild reloads modules from AppFeedManager and rebuilds the adapter.
     */
    private void refreshAdapter() {
        moduleList = AppFeedManager.getModuleList(menuIdentifier);
        if (!(moduleList == null || moduleList.isEmpty())) {
            Menu item = null;
            if (!moduleList.get(0).getStories().isEmpty())
                item = AppFeedManager.getParent(moduleList.get(0).getStories().get(0).getIdentifier());
            boolean isShowFeedAd;
            if (item != null)
                isShowFeedAd = item.isShowAd();
            else
                isShowFeedAd = true;
            for (ModuleResponseModel moduleResponseModel : moduleList) {
                item = null;
                if (!moduleResponseModel.getStories().isEmpty()) {
                    item = AppFeedManager.getParent(moduleResponseModel.getStories().get(0).getIdentifier());
                }
                if ((item != null) && !"ad".equalsIgnoreCase(item.getType())) {
                    if (!AppUtils.hasDfpAd()) {
                        new ArrayList<>(moduleList);
                    } else {
                        if (isShowFeedAd) {
                            AppUtils.getModuleAdList(moduleList);
                        } else {
                            new ArrayList<>(moduleList);
                        }
                    }
                    break;
                }
            }

            // Replacing the adapter resets the scroll, so the first fully visible item is saved
            // here and scrolled back to afterwards.
            int positionIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            setAdapter();
            if (modularFragmentAdapter != null)
                layoutManager.scrollToPosition(positionIndex);
        }
    }
}
