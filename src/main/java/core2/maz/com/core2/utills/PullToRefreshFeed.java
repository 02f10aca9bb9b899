/*
 * Refreshes a menu's feed from the network and walks its child menus, filling AppFeedManager's
 * shared maps and writing each fetched response with AppFeedManager.writeMenu. startPullToRefresh
 * runs RefreshFeedAsynkTask, which reloads the menu's item list and starts GetSubMenu for each
 * child whose modified time is newer than the stored one. It also records every child's
 * identifier, parent and lock. GetSubMenu calls handleItemFeed, which fetches one child menu and
 * starts tasks for its own menu children, at most AppFeedManager.MAXIMUM_POOL_SIZE at once,
 * parking the rest in a pending list. The size of AppFeedManager.synAsyncTaskList counts running
 * tasks.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.ParseManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.model.KeyListModel;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.responsemodel.ItemListResponseModel;
import core2.maz.com.core2.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.responsemodel.ModulesResponseModel;
import core2.maz.com.core2.responsemodel.StoryResponseModel;

import java.util.ArrayList;
import java.util.Date;

public class PullToRefreshFeed {

    public Context context;

    /**
     * Static, so the listener from the latest constructor is the one every task reports to,
     * including the static GetSubMenu; the constructor's this.pullToRefresh assignment writes this
     * shared field.
     */
    public static PullToRefresh pullToRefresh;

    //Swipe to refresh layout
    public static SwipeRefreshLayout swipeRefreshLayout;

    public PullToRefreshFeed(SwipeRefreshLayout swipe, Context context, PullToRefresh pullToRefresh) {
        // swipeRefreshLayout is static as well and is replaced by each new instance.
        swipeRefreshLayout = swipe;
        this.context = context;
        this.pullToRefresh = pullToRefresh;
    }

    /**
     * Static and replaced by each startPullToRefresh call. Every task hands it to
     * finishPullToRefresh, so overlapping refreshes all report the most recent menu.
     */
    public static Menu parentMenu;

    public void startPullToRefresh(Menu parentMenu) {
        // An empty menu, as judged by AppUtils.isEmpty, starts nothing and never leads to
        // finishPullToRefresh.
        if (!AppUtils.isEmpty(parentMenu)) {
            this.parentMenu = parentMenu;
            RefreshFeedAsynkTask refreshFeedAsynkTask = new RefreshFeedAsynkTask(parentMenu.getIdentifier());
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            refreshFeedAsynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public class RefreshFeedAsynkTask extends AsyncTask<Void, Void, Void> {

        private String localMenuIdentifier;
        Exception exception = null;
        private boolean isParsingStart;

        /**
         * Only the identifier is kept; doInBackground looks the entry up again, so the task
         * refreshes whatever AppFeedManager holds under it when the task runs.
         */
        public RefreshFeedAsynkTask(String menuIdentifier) {
            this.localMenuIdentifier = menuIdentifier;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Lower values are more favorable in Android thread priorities, so adding
                // THREAD_PRIORITY_MORE_FAVORABLE (-1) to THREAD_PRIORITY_BACKGROUND puts this
                // thread one step above the standard background level.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

                // The signature is appended to every content URL fetched in this file.
                String whiteList = AppFeedManager.getSignature();

                Menu local = AppFeedManager.getItem(localMenuIdentifier);
                String response = WebServiceManager.callWebService(local.getContentUrl() + whiteList, "", 1, 65000);
                // For a module layout the response is fetched but nothing is parsed or written
                // here; the maps and the file change only for item-list layouts.
                if (!(local.getLayout().equalsIgnoreCase("module"))) {
                    ItemListResponseModel listResponseModel = ParseManager.prepareWebServiceResponseObject(ItemListResponseModel.class, response);
                    ArrayList<Menu> menus = AppFeedManager.prepareMenuList(listResponseModel);

                    for (Menu com: menus){
                        // Children without a modified value are never refetched here, though the
                        // loop below still records them.
                        if (!TextUtils.isEmpty(com.getModified())){
                            // Every child is compared with the entry already held for it, before
                            // the loop below replaces it (null for a new child).
                            Menu known = AppFeedManager.getItem(com.getIdentifier());
                            // A new child, or one with a later modified time, gets its own
                            // GetSubMenu. These are started without comparing the running count
                            // with MAXIMUM_POOL_SIZE, though each still adds itself to
                            // synAsyncTaskList in onPreExecute.
                            if (isModifiedDate(com, known)){
                                isParsingStart = true;
                                ArrayList<Menu> menuSection = new ArrayList<>();
                                menuSection.add(com);
                                GetSubMenu childFeed = new GetSubMenu(menuSection, null);
                                childFeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }

                    KeyListModel keyListModel = new KeyListModel();
                    ArrayList<String> keyList = new ArrayList<>();
                    for (Menu com : menus) {
                        // Each child is stored under its identifier and mapped to this menu as its
                        // parent, replacing any earlier entries for that identifier.
                        AppFeedManager.myMap.put(com.getIdentifier(), com);
                        AppFeedManager.parentMap.put(com.getIdentifier(), localMenuIdentifier);

                        keyList.add(com.getIdentifier());

                        // only locked menu entries are recorded as locked items
                        if (("menu".equalsIgnoreCase(com.getType()) || "fake".equalsIgnoreCase(com.getType())) && com.isLocked()) {
                            // The product identifier is recorded only when the access object, its
                            // in-app purchase and a non-empty identifier are all present.
                            if ((com.getMenuAccess() != null) && (com.getMenuAccess().getIap() != null) && com.getMenuAccess().getIap().getIdentifier() != null && !com.getMenuAccess().getIap().getIdentifier().isEmpty()) {
                                AppFeedManager.lockedItemList.add(com.getMenuAccess().getIap().getIdentifier());
                            }
                        }
                    }
                    keyListModel.setKeyList(keyList);

                    // The key list keeps the feed's child order and replaces any earlier list for
                    // this menu.
                    AppFeedManager.keyHashMap.put(localMenuIdentifier, keyListModel);

                    // writing data to the file
                    AppFeedManager.writeMenu(localMenuIdentifier, response);

                }
            } catch (Exception e) {
                // Any exception ends the work early; onPostExecute still runs and reports
                // completion.
                exception = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Called whether or not doInBackground failed, and apart from the GetSubMenu tasks
            // started above, which call finishPullToRefresh again once the counts drain.
            if (pullToRefresh != null) {
                pullToRefresh.finishPullToRefresh(parentMenu);
            }
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Fetches one list of menu sections on a pool thread and keeps the shared running count in
     * synAsyncTaskList; the second constructor argument is not stored.
     */
    public static class GetSubMenu extends AsyncTask<Void, Void, Void> {

        ArrayList<Menu> sections;
        Exception exception = null;

        public GetSubMenu(ArrayList<Menu> currentItems, Menu localMenu) {
            this.sections = currentItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // One element is added per task on the main thread before the background work begins,
            // so the list's size counts started, unfinished tasks.
            synchronized (AppFeedManager.synAsyncTaskList) {
                AppFeedManager.synAsyncTaskList.add(1);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                handleItemFeed(sections, null);
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The locks nest as synAsyncTaskList, then synPendingAsyncTaskList, matching the order
            // handleItemFeed uses.
            synchronized (AppFeedManager.synAsyncTaskList) {
                if (AppFeedManager.synAsyncTaskList.size() > 0) {
                    AppFeedManager.synAsyncTaskList.remove(0);
                    // finishPullToRefresh runs only when this was the last running task and
                    // nothing is pending. If the list was already empty on entry, the outer size
                    // check skips it.
                    if ((AppFeedManager.synAsyncTaskList.size() == 0) && (AppFeedManager.synPendingAsyncTaskList.size() == 0)) // check if all async tasks are completed
                        pullToRefresh.finishPullToRefresh(parentMenu);
                }
                synchronized (AppFeedManager.synPendingAsyncTaskList) {
                    // At most one pending section starts per finished task, and only while the
                    // running count is below AppFeedManager.MAXIMUM_POOL_SIZE. Example: with a
                    // limit of 4, three tasks running and two sections pending, one section starts
                    // and the other waits for the next completion. The task started is
                    // AppFeedManager.GetSubMenu, not this class.
                    if ((AppFeedManager.synPendingAsyncTaskList.size() > 0) && (AppFeedManager.synAsyncTaskList.size() < AppFeedManager.MAXIMUM_POOL_SIZE)) {
                        AppFeedManager.GetSubMenu childFeed = new AppFeedManager.GetSubMenu(AppFeedManager.synPendingAsyncTaskList.get(0), null);
                        childFeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The head of the pending list is removed only after its task has been
                        // started, while the pending lock is still held.
                        AppFeedManager.synPendingAsyncTaskList.remove(0);
                    }
                }
            }
        }
    }

    /**
     * Walks the list and stores each typed entry in myMap. It fully processes the first "menu" or
     * "fake" entry whose fetch and parse succeed, then returns; a failing entry is skipped and the
     * next one tried. Entries with no type are ignored, the parent argument is not read, and both
     * returns give the same constant, so the result carries no information.
     */
    private static String handleItemFeed(ArrayList<Menu> localList, Menu parent) throws Exception {
        localList.size();


        String whiteList = AppFeedManager.getSignature();

        for (Menu menuFromList : localList) {

            if (menuFromList.getType() != null) {

                AppFeedManager.myMap.put(menuFromList.getIdentifier(), menuFromList);

                // "menu" is matched ignoring case, but "fake" only in lower case.
                if ((menuFromList.getType().equalsIgnoreCase("menu"))
                        || (menuFromList.getType().equals("fake"))) {

                    try {
                        String response = WebServiceManager.callWebService(menuFromList.getContentUrl() + whiteList, "", 1, 65000);
                        if (menuFromList.getLayout().equalsIgnoreCase("module")) {
                            ModulesResponseModel responseModel = ParseManager.prepareWebServiceResponseObject(ModulesResponseModel.class, response);
                            // parse the response and write in the file
                            if (responseModel != null) {
                                ArrayList<ModuleResponseModel> modulesResponseModels = new ArrayList<>();
                                // If getModulesResponseModels() returns null, addAll throws
                                // NullPointerException, and the catch below turns that into
                                // skipping this entry.
                                modulesResponseModels.addAll(responseModel.getModulesResponseModels());
                                if ((modulesResponseModels != null) && (!modulesResponseModels.isEmpty())) {
                                    // Only a non-empty module list is cached, but the response is
                                    // written to the file whenever it parsed to a non-null model.
                                    AppFeedManager.modulesResponseModelHashMap.put(menuFromList.getIdentifier(), responseModel);
                                    for (ModuleResponseModel modulesResponseModel : modulesResponseModels) {
                                        if (modulesResponseModel != null) {
                                            ArrayList<StoryResponseModel> storyResponseModels = modulesResponseModel.getStories();
                                            if ((storyResponseModels != null) && (!storyResponseModels.isEmpty())) {
                                                for (StoryResponseModel storyResponseModel : storyResponseModels) {
                                                    AppFeedManager.parentMap.put(storyResponseModel.getIdentifier(), menuFromList.getIdentifier());
                                                    // A "2up" story also maps its paired story to this
                                                    // menu, so both halves resolve to the same parent.
                                                    if ("2up".equalsIgnoreCase(storyResponseModel.getaType()))
                                                        AppFeedManager.parentMap.put(storyResponseModel.getPair().getIdentifier(), menuFromList.getIdentifier());
                                                }
                                            }
                                        }
                                    }
                                }
                                // writing data to the file
                                AppFeedManager.writeMenu(menuFromList.getIdentifier(), response);
                            }
                        } else {
                            ItemListResponseModel listResponseModel = ParseManager.prepareWebServiceResponseObject(ItemListResponseModel.class, response);
                            ArrayList<Menu> menus = AppFeedManager.prepareMenuList(listResponseModel);

                            // The running-count lock is held for the whole loop, so each child's
                            // size check and task start stay consistent with tasks finishing on
                            // the main thread.
                            synchronized (AppFeedManager.synAsyncTaskList) {
                                for (Menu com : menus) {
                                    if ((com != null) && (com.getType().equalsIgnoreCase("menu") || com.getType().equalsIgnoreCase("fake"))) {
                                        ArrayList<Menu> menuSection = new ArrayList<>();
                                        menuSection.add(com);
                                        // Below the pool limit a child menu gets its own task at
                                        // once. Otherwise its one-item section waits in the
                                        // pending list until a finishing GetSubMenu starts it.
                                        if (AppFeedManager.synAsyncTaskList.size() < AppFeedManager.MAXIMUM_POOL_SIZE) {
                                            AppFeedManager.GetSubMenu childFeed = new AppFeedManager.GetSubMenu(menuSection, menuFromList);
                                            childFeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            synchronized (AppFeedManager.synPendingAsyncTaskList) {
                                                AppFeedManager.synPendingAsyncTaskList.add(menuSection);
                                            }
                                        }
                                        // Menu children are not stored in myMap here; their own
                                        // task stores them when handleItemFeed runs for them.
                                        continue;
                                    }
                                    AppFeedManager.myMap.put(com.getIdentifier(), com);
                                    if (com.isLocked()) {
                                        if ((com.getMenuAccess() != null) && (com.getMenuAccess().getIap() != null) && com.getMenuAccess().getIap().getIdentifier() != null && !com.getMenuAccess().getIap().getIdentifier().isEmpty()) {
                                            AppFeedManager.lockedItemList.add(com.getMenuAccess().getIap().getIdentifier());
                                        }
                                    }
                                }
                            }

                            KeyListModel keyListModel = new KeyListModel();
                            ArrayList<String> keyList = new ArrayList<>();
                            // Every child, menu or not, is mapped to this parent and kept in the
                            // ordered key list.
                            for (Menu com : menus) {
                                AppFeedManager.parentMap.put(com.getIdentifier(), menuFromList.getIdentifier());
                                keyList.add(com.getIdentifier());
                            }

                            keyListModel.setKeyList(keyList);
                            AppFeedManager.keyHashMap.put(menuFromList.getIdentifier(), keyListModel);

                            // writing data to the file
                            AppFeedManager.writeMenu(menuFromList.getIdentifier(), response);

                            // The fetched menu's own product identifier is recorded as locked only
                            // after its response has been written.
                            if (menuFromList.isLocked()) {
                                if ((menuFromList.getMenuAccess() != null) && (menuFromList.getMenuAccess().getIap() != null) && menuFromList.getMenuAccess().getIap().getIdentifier() != null && !menuFromList.getMenuAccess().getIap().getIdentifier().isEmpty()) {
                                    AppFeedManager.lockedItemList.add(menuFromList.getMenuAccess().getIap().getIdentifier());
                                }
                            }
                        }
                        // Returning here ends the walk after the first menu entry that is
                        // processed without an exception; later entries in the list are not
                        // visited.
                        return "";
                    } catch (Exception e) {
                        // a failed entry is skipped and the next one is tried
                    }
                }
            }
        }
        return "";
    }

    /**
     * True when the menu's modified time is later than the known entry's. Equal times count as
     * unmodified, and a null entry counts as modified.
     */
    private boolean isModifiedDate(Menu menu, Menu known) {
        if (known == null) {
            Log.e("hello rowan", "in null menu");
            return true;
        }
        Date date1 = DateUtils.getDateWithTimeZoneObject(menu.getModified(), "yyyy-MM-dd HH:mm:ss");
        Date date2 = DateUtils.getDateWithTimeZoneObject(known.getModified(), "yyyy-MM-dd HH:mm:ss");
        if (date1.after(date2)) {
            return true;
        }
        return false;
    }
}
