/*
 * Runs one save-related action off the UI thread, chosen by mode. Modes 1 and 2 first call the
 * server through syncWithServer and then change the local Archive copy whatever the server
 * answered, so the offline state follows the user's choice even without a network. Mode 3 reuses
 * DownloadAndSaveImageAsyncTask.saveUrlToFile. The Boolean result only reports the server outcome
 * and is not acted on, because no onPostExecute is defined.
 */
package core2.maz.com.core2.utills;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.LoginAndRegistrationManger;
import core2.maz.com.core2.mazapiclient.MazApiConstant;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.ResponseModel;
import core2.maz.com.core2.requestmodel.SaveArticleRequestModel;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

/**
 * Saves or unsaves one item in the background. Mode 1 saves it on the server (when a user
 * exists) and keeps an offline copy in Archive/ (the article's HTML, resources and images; every
 * article of a "menu"); mode 2 removes it from the server and deletes that copy; mode 3 only
 * fetches the cover image of an item saved on another device into Archive/&lt;id&gt;.
 * CachingManager's saved lists are changed by the callers at once (AppUtils.addSaveitem,
 * removeSaveitem), not here: a late task would undo a quick save-then-unsave.
 */
public class HandleSaveAsynkTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = HandleSaveAsynkTask.class.getSimpleName();
    /**
     * These are the values callers pass as mode; any other number does nothing and returns false.
     */
    private static final int MODE_SAVE = 1;
    private static final int MODE_UNSAVE = 2;
    private static final int MODE_SAVE_IMAGE = 3;

    /**
     * Null when the identifier is unknown to the feed. Mode 3 and the offline copy then do
     * nothing, but server sync still sends the identifier.
     */
    private final Menu menu;
    private final String identifier;
    private final int mode;

    public HandleSaveAsynkTask(Menu menu, int mode) {
        this.menu = menu;
        this.identifier = menu == null ? null : menu.getIdentifier();
        this.mode = mode;
    }

    /**
     * The item is looked up in AppFeedManager by identifier.
     */
    public HandleSaveAsynkTask(String identifier, int mode) {
        // The lookup runs on the calling thread when the task is built, so the item is taken as
        // the feed holds it at that moment.
        this.menu = AppFeedManager.getItem(identifier);
        this.identifier = identifier;
        this.mode = mode;
    }

    /**
     * @return whether the server accepted the change (always true for mode 3 when the image was
     * stored, false when no user exists to sync with)
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        switch (mode) {
            case MODE_SAVE: {
                boolean synced = syncWithServer(true);
                // Runs after the sync whatever its result, so the item is copied for offline
                // reading even when the server call failed or no user exists.
                saveOffline();
                return synced;
            }
            case MODE_UNSAVE: {
                boolean synced = syncWithServer(false);
                deleteOffline();
                return synced;
            }
            case MODE_SAVE_IMAGE:
                // The image is stored under the bare identifier with no extension, the same file
                // that deleteOffline removes.
                return menu != null && DownloadAndSaveImageAsyncTask.saveUrlToFile(menu.getImage(),
                        new File(FileManager.getFolderOnExternalDirectory("Archive"), identifier));
            default:
                return false;
        }
    }

    /**
     * Saves (POST) or deletes (DELETE) the item in the user's saved items on the server. Without
     * a user (registered or temporary) nothing is sent.
     */
    private boolean syncWithServer(boolean save) {
        // A null or empty id both count as no user, and the method returns before any network
        // work.
        String userId = Utils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (save && menu != null && "menu".equalsIgnoreCase(menu.getType())) {
            // A section saves every item under it (/items/save_all).
            try {
                // Any exception from the save-all call becomes false; the single-item request
                // below is never tried for sections.
                LoginAndRegistrationManger.saveAllArticleToServer(identifier);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "save of section " + identifier + " failed", e);
                return false;
            }
        }
        // Both requests carry this platform value together with the auth token.
        String platform = AppConstants.isAmazon ? MazApiConstant.AMAZONE_MOBILE : MazApiConstant.ANDROID_MOBILE;
        try {
            // execute() runs the request synchronously on this background thread; network errors
            // arrive as IOException and are logged instead of escaping the task.
            Response<ResponseModel> response = save
                    ? MazConnectAPIClient.getRequest().saveArticleApi(userId, identifier,
                    new SaveArticleRequestModel(platform, Utils.getAuthToken())).execute()
                    : MazConnectAPIClient.getRequest().deleteSavedArticleApi(userId, identifier, platform,
                    Utils.getAuthToken()).execute();
            // Only the exact success code counts; any other status, including other 2xx codes, is
            // treated as a failure.
            if (response.code() != MazApiConstant.HTTP_SUCCESS_CODE) {
                Log.e(TAG, (save ? "save" : "unsave") + " of " + identifier + " failed: HTTP " + response.code());
                return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, (save ? "save" : "unsave") + " of " + identifier + " failed", e);
            return false;
        }
    }

    /**
     * A "menu" keeps every article under it; a web article keeps itself. Hpub issues are saved by
     * DownloadZipAynkTask, PDFs, images and videos are not copied.
     */
    private void saveOffline() {
        // With a null type neither branch could match, so nothing is copied.
        if (menu == null || menu.getType() == null) {
            return;
        }
        if ("menu".equalsIgnoreCase(menu.getType())) {
            AppUtils.savedAllArticleForOffline(menu);
        } else if (AppUtils.isTypeWeb(menu) && !"hpub".equalsIgnoreCase(menu.getType())) {
            AppUtils.savedArticleForOffline(menu);
        }
    }

    /**
     * Deletes the item's own files in Archive/ (its HTML, its offline stylesheet and its cover).
     * Images and resources may be shared with other saved articles, so they stay.
     */
    private void deleteOffline() {
        File archive = FileManager.getFolderOnExternalDirectory("Archive");
        new File(archive, identifier + ".html").delete();
        new File(archive, identifier + "-offline-default.css").delete();
        // Removes the cover file that mode 3 writes; File.delete simply returns false for files
        // that were never created.
        new File(archive, identifier).delete();
    }
}
