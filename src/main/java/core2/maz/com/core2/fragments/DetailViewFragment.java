/*
 * Shows a parent menu's child items as swipeable pages in a ViewPager nested inside a section
 * fragment, and keeps the host MainActivity's toolbar, back button, banner and call-to-action in
 * step with the page shown. onCreateView takes the item list from the arguments, or from
 * AppFeedManager when the parent id resolves; with items it builds the adapter at once, otherwise
 * with a parent it starts a pull-to-refresh whose callback reloads the list and rebuilds the
 * adapter. onResume and the page listeners re-apply toolbar scroll flags, restore the last page
 * and ask the activity to update its call-to-action. Save taps from pages pass through
 * onSaveMenuItemClick, which checks connectivity, login and lock state before handleSaveAction
 * toggles the item between saved and unsaved.
 */
package core2.maz.com.core2.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.DetailViewFragmentAdapter;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DownloadZipAynkTask;
import core2.maz.com.core2.utills.HandleSaveAsynkTask;
import core2.maz.com.core2.utills.PullToRefresh;
import core2.maz.com.core2.utills.PullToRefreshFeed;
import core2.maz.com.core2.utills.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailViewFragment extends MyFrag implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager viewPager;
    /**
     * Stays null until setAdapter or refreshAdapter builds it; onProgressUpdate and
     * handleSaveAction read pages from it.
     */
    private DetailViewFragmentAdapter detailViewFragmentAdapter=null;
   public  boolean isDefault=false;
    /**
     * Index of this section in the activity's top-level pager, copied from the parent
     * BaseFragment; compared with that pager's current item to tell whether this section is on
     * screen.
     */
    private int sectionIdentifier;

    /**
     * Menu whose children are paged here; reassigned to the first item's parent once items exist,
     * and used for screen logging, feed events and refresh.
     */
    private Menu parent = null;
    /**
     * Page index recorded whenever the scroll state changes, restored by refreshAdapter after the
     * adapter is re-set.
     */
    private int lastPos = 0;
    private ArrayList<Menu> menus;
    private ImageView iv_up_arrow;
    private PullToRefresh pullToRefresh;

    public View onCreateView(LayoutInflater inflator, final ViewGroup container, Bundle bundle) {
        View rootView = inflator.inflate(R.layout.detail_view_layout, container, false);
        // The parent fragment must be a BaseFragment, otherwise this cast throws.
        sectionIdentifier=((BaseFragment) getParentFragment()).sectionIdentifier;
        menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        parent = AppFeedManager.getItem(getArguments().getString("parentId"));

        // A resolvable parent id overrides the serialized list, so the pages reflect the current
        // feed data.
        if (parent !=null)
            menus = AppFeedManager.getMenus(parent.getIdentifier());

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        iv_up_arrow = (ImageView) rootView.findViewById(R.id.iv_up_arrow);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewPager.addOnPageChangeListener(this);
        // The swipe gesture stays off; refreshing is only started from code, as in the posted
        // runnable below.
        swipeRefreshLayout.setEnabled(false);

        pullToRefresh = new PullToRefresh() {

            @Override
            public void finishPullToRefresh(Menu item) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
                // Rebuilds pages from the refreshed item's children; a null item or one without an
                // identifier keeps the current pages.
                if (item != null && !TextUtils.isEmpty(item.getIdentifier())) {
                    menus   =   AppFeedManager.getMenus(item.getIdentifier());
                    setAdapter();
                }
            }
        };

      if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
          ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
      }
        if (getActivity() != null)
        {
            setScrollableFlags();
            fixedRecyclerView();
            fixedCoordinatorLayout();
        }
        // Passing true hides the arrow, so it is gone for an empty list and, on the next branch,
        // for a single item; with three items false is passed and the arrow shows until the last
        // page.
        if (AppUtils.isEmpty(menus))
            handleArrowUpVisibility(true);

        if (menus != null && !menus.isEmpty()) {
            handleArrowUpVisibility(menus.size() == 1);
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
            setAdapter();
        }
        else if (parent!=null)
        {
            // Posting defers the spinner and fetch until the layout has been attached and laid
            // out.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

        }
        return rootView;
    }

    /**
     * Only when the activity's pager shows this section does the toolbar get scroll plus
     * enter-always flags, so it scrolls away with content and reappears on any downward scroll.
     */
    public void setScrollableFlags()
    {
        AppBarLayout appBarLayout=(AppBarLayout) getActivity().findViewById(R.id.appBar);
        Toolbar  toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        int currentPosition=((ViewPager)getActivity().findViewById(R.id.viewpager)).getCurrentItem();
        if (currentPosition==sectionIdentifier)
        {
            AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            toolbar.setLayoutParams(p);
            appBarLayout.requestLayout();
        }

    }

    public void fixedRecyclerView()
    {

    }
    /**
     * Installs a fresh AppBarLayout.Behavior, then reads it back from the same params to attach a
     * drag callback that always allows dragging the app bar directly.
     */
    public void fixedCoordinatorLayout()
    {
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        lp.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.requestLayout();
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

    }

    @Override
    public void onResume() {

        // Order matters: layout flags first, then the existing adapter is notified and re-set so
        // lastPos is restored before the activity updates back button, toolbar and call-to-action.
        if (getActivity() != null)
        {
            setScrollableFlags();
            fixedRecyclerView();
            fixedCoordinatorLayout();
        }
        notifyAdapter();
        refreshAdapter();
        super.onResume();
        if (parent != null && getParentFragment()!=null && getParentFragment().getActivity()!= null)
        {
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent,sectionIdentifier);
        }
          if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
              ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
              ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
          }
        if (menus != null && !menus.isEmpty())
        {
            // The feed-opened event is logged only when the first item is not of type menu and no
            // metering category info is stored.
            if (isFeedOpen(menus) && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()))
            {
                if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
                    ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
                }
            }
            if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
                ((MainActivity) getParentFragment().getActivity()).hideBanner(sectionIdentifier);
            }
            // Only the first item that is neither header nor ad decides the call-to-action: for
            // menu, pdf or apdf the item on the current page is passed, otherwise that item's
            // parent; for example [header, article A, article B] passes A's parent, and a list of
            // only headers and ads makes no call.
            for(Menu  menuitem: menus)
            {
                if ("header".equalsIgnoreCase(menuitem.getType())  || "ad".equalsIgnoreCase(menuitem.getType()))
                {
                     continue;
                }
                else
                {
                    if ( "menu".equalsIgnoreCase(menuitem.getType()) || "pdf".equalsIgnoreCase(menuitem.getType()) || "apdf".equalsIgnoreCase(menuitem.getType()))
                    {
                        // The pager index matches menus because ads were stripped from the list
                        // before the adapter was built.
                        Menu  current=menus.get(viewPager.getCurrentItem());
                        if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
                            ((MainActivity) getParentFragment().getActivity()).handleCta(current, sectionIdentifier);
                        }
                    }
                    else
                    {
                        Menu  current=AppFeedManager.getParent(menuitem.getIdentifier());
                        if (getParentFragment()!=null && getParentFragment().getActivity()!= null) {
                            ((MainActivity) getParentFragment().getActivity()).handleCta(current, sectionIdentifier);
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * Fires on each scroll state change (dragging, settling, idle), storing the current page both
     * locally and in the shared AppConstants field before repeating the call-to-action choice made
     * in onResume.
     */
    public void onPageScrollStateChanged(int state)
    {
        lastPos =viewPager.getCurrentItem();
        AppConstants.currentDetailItemPosition=lastPos;

        for(Menu menuitem: menus)
        {
            if ("header".equalsIgnoreCase(menuitem.getType()) || "ad".equalsIgnoreCase(menuitem.getType()))
            {
                continue;
            }
            else
            {
                if ( "menu".equalsIgnoreCase(menuitem.getType()) || "pdf".equalsIgnoreCase(menuitem.getType()) || "apdf".equalsIgnoreCase(menuitem.getType()))
                {
                    Menu  current=menus.get(viewPager.getCurrentItem());
                    ((MainActivity) getParentFragment().getActivity()).handleCta(current,sectionIdentifier);

                }
                else
                {
                    Menu  current=AppFeedManager.getParent(menuitem.getIdentifier());
                    ((MainActivity) getParentFragment().getActivity()).handleCta(current,sectionIdentifier);
                }
                break;
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    public void onPageSelected(int position)
    {
        // Hides the arrow on the last page; with 4 items that is position 3.
        if (!AppUtils.isEmpty(menus))
            handleArrowUpVisibility(position == menus.size() - 1);
    }


    /**
     * Re-applies toolbar flags each time this section becomes visible to the user.
     */
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && getActivity()!=null)
        {
            setScrollableFlags();
        }
    }
    private void setAdapter() {
        // Skipped while detached, since the child fragment manager and parent activity are needed;
        // ads are removed first so pager positions index the ad-free list, then a default page may
        // be opened.
        if ( isAdded()){
            menus=AppUtils.getListWithoutAd(menus);
            detailViewFragmentAdapter = new DetailViewFragmentAdapter(getParentFragment().getActivity(), menus,sectionIdentifier,getChildFragmentManager(),this);
            viewPager.setAdapter(detailViewFragmentAdapter);
            openDefaultSectionHandling();
        }
    }

    public void notifyAdapter() {
        if (detailViewFragmentAdapter != null) {
            detailViewFragmentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reuses the existing adapter when there is one; re-setting it on the pager and moving to
     * lastPos returns the user to the page they left.
     */
    private void refreshAdapter() {

        if (detailViewFragmentAdapter == null)
        {
            menus=AppUtils.getListWithoutAd(menus);
            detailViewFragmentAdapter = new DetailViewFragmentAdapter(getActivity(), menus,sectionIdentifier,getChildFragmentManager(),this);

        }
        viewPager.setAdapter(detailViewFragmentAdapter);
        viewPager.setCurrentItem(lastPos);
    }
    /**
     * The flag is inverted relative to its name: true makes the arrow GONE, false shows it.
     */
    public void handleArrowUpVisibility(boolean isVisible) {
        if (isVisible) {
            iv_up_arrow.setVisibility(View.GONE);

        } else {
            iv_up_arrow.setVisibility(View.VISIBLE);
        }
    }

    public void onStop()
    {
        // Closes the time-in-feed analytics event when the list counts as a feed under isFeedOpen.
        if (isFeedOpen(menus))
        {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onStop();
    }

    /**
     * Picks the first item flagged default (phone or tablet flag, by device) while this section is
     * the activity's current page and that item's default state has not yet been recorded; the
     * break means at most one jump is scheduled.
     */
    private void openDefaultSectionHandling()
    {

        if (menus==null || menus.size()==0) return;
        if (getActivity()==null) return;
        for (int i=0;i<menus.size();i++)
        {
            final Menu item=menus.get(i);
            if ((AppUtils.isSmartPhone(getActivity()) ? item.isDefault():item.isTabletDefault())&&((MainActivity)getActivity()).viewPager.getCurrentItem()==sectionIdentifier && !AppFeedManager.isDefaultStateGetForSpecificTheme(item.getIdentifier()))
            {
                final int pos=i;
                // After 100 ms the pager moves to the default page, lets that page run its own
                // default handling if its fragment is registered, and records the identifier in
                // AppFeedManager so the next call skips that item.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(pos, true);
                        DetailViewItemFreagment page = (DetailViewItemFreagment) detailViewFragmentAdapter.getRegisteredFragment(pos);
                        if (page != null) {
                            page.openDefaultSectionHandling();
                        }
                        AppFeedManager.setIsDefaultStateGetForSpecificTheme((item).getIdentifier());
                    }
                }, 100);
                break;
            }
        }
    }

    /**
     * Refreshes the current page only when AppFeedManager.progressMap holds an entry for that
     * page's item identifier.
     */
    public void onProgressUpdate() {
        int pos =viewPager.getCurrentItem();
        DetailViewItemFreagment detailItem = (DetailViewItemFreagment) detailViewFragmentAdapter.getRegisteredFragment(pos);
        if (AppFeedManager.progressMap != null && !AppFeedManager.progressMap.isEmpty() && AppFeedManager.progressMap.containsKey((menus.get(viewPager.getCurrentItem())).getIdentifier())) {
            if(detailItem != null) {
                detailItem.refreshItem();
            }
        }
    }

    @Override
    protected boolean isFeedOpen(ArrayList<Menu> menus) {
        // True when the list is non-empty and its first item's type is not menu; a null or empty
        // list gives false, a first item of type article gives true.
        return !(menus == null || menus.size() <= 0) && !"menu".equalsIgnoreCase(menus.get(0).getType());
    }

    @Override
    public void onRefresh() {
        // PullToRefreshFeed reports back through the pullToRefresh callback, which stops the
        // spinner and rebuilds pages; with neither a parent nor items nothing is started.
        if (parent != null) {
            new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh).startPullToRefresh(parent);
        } else if (menus !=null && !menus.isEmpty()){
            new PullToRefreshFeed(swipeRefreshLayout, getContext(), pullToRefresh).startPullToRefresh(parent);
        }
    }

    @Override
    public void onSaveMenuItemClick(int selector, String menuId, boolean skipAuth) {
        Menu menu = AppFeedManager.getParent(menuId);
        Menu item = AppFeedManager.getItem(menuId);

        boolean isLockAd;
        // Lock state comes from the item's parent for content items and from the item itself when
        // it is a menu.
        if(!"menu".equalsIgnoreCase(item.getType()))
        {
            isLockAd = ((MainActivity)getParentFragment().getActivity()).isLocked(menu);
        }else {
            isLockAd = ((MainActivity)getParentFragment().getActivity()).isLocked(item);
        }

        if (AppUtils.isInternetAvailableOnDevice()) {

            // Checks run in order: offline shows an alert; an unauthenticated user with sync on,
            // no skip and an item not already saved is sent to login; a locked item shows an
            // alert; otherwise ad, header, pdf and apdf items are ignored and the rest toggle.
            // Already saved items skip the login check so they can be unsaved.
            if (!PersistentManager.isUserAuthenticationDone() && !skipAuth && !PersistentManager.getForeverSkip()
                    &&(CachingManager.getSaveList() == null ||
                    !CachingManager.getSaveList().contains(item.getIdentifier())) && AppUtils.isUserSyncOn()){

                AppUtils.launchLoginActivity(getActivity(),false,false);
            }else if (isLockAd){
                UiUtil.showAlertDialog(getParentFragment().getActivity(), getActivity().getString(R.string.feed_locked_save_msg), false);
            }else {

                if ("ad".equalsIgnoreCase(item.getType()) || "header".equalsIgnoreCase(item.getType())
                        || "pdf".equalsIgnoreCase(item.getType()) || "apdf".equalsIgnoreCase(item.getType())) {
                    //Do nothing
                } else {
                    handleSaveAction(item);
                }
            }

        }else{
            UiUtil.showAlertDialog(getParentFragment().getActivity(), getParentFragment().getActivity().getString(R.string.no_internet_msg), false);
        }
    }

    private void handleSaveAction(Menu menu) {

        DetailViewItemFreagment detailViewItemFreagment = (DetailViewItemFreagment) detailViewFragmentAdapter.getRegisteredFragment(viewPager.getCurrentItem());
        // Items contained in the save-all list are left unchanged.
        if (PersistentManager.getSaveAllMenu() != null && !PersistentManager.getSaveAllMenu().isEmpty() && PersistentManager.getSaveAllMenu().contains(menu.getIdentifier()))
            return;
        // An item missing from a non-empty save list is saved, with an hpub item also downloading
        // its zip; an item already in the list is removed and its icon reset. The save task gets 1
        // on save paths and 2 on the removal path.
        if (CachingManager.getSaveList() != null && !CachingManager.getSaveList().isEmpty()) {
            if (!CachingManager.getSaveList().contains(menu.getIdentifier())) {
                if ("hpub".equalsIgnoreCase(menu.getType())) {
                    DownloadZipAynkTask downloadZipAynkTask = new DownloadZipAynkTask(menu.getSourceUrl(), menu.getIdentifier(), true);
                    downloadZipAynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                HandleSaveAsynkTask handleSaveAsynkTask = new HandleSaveAsynkTask(menu, 1);
                handleSaveAsynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppUtils.addSaveitem(menu);
                GoogleAnalyaticHandler.logEventToGA("Save","Save", GoogleAnalyaticHandler.getItemPath(menu));
                // The icon updated belongs to the page currently shown, read from the adapter at
                // the start of this method.
                CachingManager.setSaveOrUnSavedIcon(detailViewItemFreagment.saveIcon, true, R.drawable.img_save_filled_icon, getContext());
            } else {
                CachingManager.setSaveOrUnSavedIcon(detailViewItemFreagment.saveIcon, false, R.drawable.img_save_white, getContext());
                HandleSaveAsynkTask handleSaveAsynkTask = new HandleSaveAsynkTask(menu, 2);
                handleSaveAsynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppUtils.removeSaveitem(menu);
                GoogleAnalyaticHandler.logEventToGA("Save","Archive from Saved/Queue", menu.getTitle());
            }

        } else {

            // A null or empty save list means nothing is saved yet, so the item is saved directly.
            if ("hpub".equalsIgnoreCase(menu.getType())) {
                DownloadZipAynkTask downloadZipAynkTask = new DownloadZipAynkTask(menu.getSourceUrl(), menu.getIdentifier(), true);
                downloadZipAynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            HandleSaveAsynkTask handleSaveAsynkTask = new HandleSaveAsynkTask(menu, 1);
            handleSaveAsynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            AppUtils.addSaveitem(menu);
            CachingManager.setSaveOrUnSavedIcon(detailViewItemFreagment.saveIcon, true, R.drawable.img_save_filled_icon, getContext());
            GoogleAnalyaticHandler.logEventToGA("Save","Save", GoogleAnalyaticHandler.getItemPath(menu));
        }


    }

}
