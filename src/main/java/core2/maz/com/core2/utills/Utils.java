/*
 * Static helpers over stored session data: they resolve the current user id and auth token,
 * preferring the registered user and falling back to the temporary one, pick a title for
 * analytics, and decide whether events are logged.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;

public class Utils {

    /**
     * Function to handle title for differnt cases of analytics
     * @param menu
     * @return String
     */
    public static String getTitleForAnalytics(Menu menu) {
        // Null is returned only for a null menu. Example: empty title and subtitle with summary
        // "Intro" gives "Intro"; with only type "Menu" set, the result is "*hidden*".
        String title = null;

        if (menu == null) {
            return title;
        }
        if (!TextUtils.isEmpty(menu.getTitle())) {
            title = menu.getTitle();
        } else if (!TextUtils.isEmpty(menu.getSubtitle())) {
            title = menu.getSubtitle();
        } else if (!TextUtils.isEmpty(menu.getSummary())) {
            title = menu.getSummary();
        } else if (!TextUtils.isEmpty(menu.getLabel())) {
            title = menu.getLabel();
        } else if (!TextUtils.isEmpty(menu.getType())) {
            if ("menu".equalsIgnoreCase(menu.getType())) {
                title = "*hidden*";
            } else {
                title = menu.getType();
            }
        } else {
            title = "Title not specified";
        }
        return title;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAnyTypeUserExist() {
        // True when either a registered or a temporary user id is available.
        return !TextUtils.isEmpty(getUserId());
    }
    public static boolean isTempUserExist() {
        return !TextUtils.isEmpty(PersistentManager.getTempUserId());
    }

    public static String getUserId() {
        String userId = "";
        // a stored user id of "0" means no registered user
        if (!String.valueOf(PersistentManager.getUserId()).equalsIgnoreCase("0")) {
            userId = String.valueOf(PersistentManager.getUserId());
        }

        // The temp id is used only when no registered id was found. Example: stored id 0 and temp
        // id "t1" gives "t1"; stored id 42 gives "42" whatever the temp id; both missing gives an
        // empty string.
        String tempUserId = PersistentManager.getTempUserId();
        if (TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(tempUserId)) {
                userId = tempUserId;
            }
        }

        return userId;
    }

    public static String getAuthToken() {
        String authToken = PersistentManager.getAuthToken();
        // The registered token wins; the temporary user's token is the fallback when it is empty.
        if (TextUtils.isEmpty(authToken)) {
            authToken = PersistentManager.getTempUserAuthToken();
        }
        return authToken;
    }
    public static boolean isEventToBeLogged() {
        // Allowed when the user is authenticated, when the existing-subscriber login metadata
        // permits skipping, or when the final AppConstants flag is set; the metadata is checked
        // for emptiness before its skip flag is read.
        return PersistentManager.isUserAuthenticationDone() || (!AppUtils.isEmpty(CachingManager.getLoginUiMetaData()) && !AppUtils.isEmpty(CachingManager.getLoginUiMetaData().getAfterExistSubLoginResponseModel()) && CachingManager.getLoginUiMetaData().getAfterExistSubLoginResponseModel().isAllowSkip()) || AppConstants.isBloomberg();
    }
}
