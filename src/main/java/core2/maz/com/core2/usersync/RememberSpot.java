/*
 * Every instance from getInstance wraps the same app-wide preferences file, so a write through one
 * instance is visible to all. setRememberSpotForItem stores a fraction and a length, and the
 * getters read both back and multiply them to get a resume point. syncData fetches the server's
 * progress asynchronously and writes it over the same keys, so a server entry replaces the local
 * one for that id. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package core2.maz.com.core2.usersync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.mazapiclient.MazApiConstant;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.responsemodel.ArticleProgressItem;
import core2.maz.com.core2.responsemodel.ArticlesProgressResponseModel;
import core2.maz.com.core2.utills.Utils;

import java.util.Map;

/**
 * Where the user stopped in each item: the fraction read or played and the item's length, in
 * the "RememberSpot" SharedPreferences. Keys per item identifier (all values are Strings, as
 * LoginAndRegistrationManger.getArticlesProgressRequest reads them): "id" the fraction (1.0 or
 * more = finished), "id" + "duration" the length (seconds of a video, pages of a PDF),
 * "id" + "type" the item type, "id" + "contentId" the content id (for "fake" playlists).
 * syncData pulls the server's item views into the same store.
 */
public class RememberSpot {

    private static final String PREFERENCE_FILE = "RememberSpot";
    private static final String DURATION = "duration";
    private static final String TYPE = "type";
    private static final String CONTENT_ID = "contentId";

    private final SharedPreferences preferences;

    private RememberSpot(Context context) {
        // The application context is used so that the store never keeps a reference to the
        // Activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * A view of the store; instances are cheap and all share the one preferences file.
     */
    public static RememberSpot getInstance(Context context) {
        return new RememberSpot(context);
    }

    /**
     * Stores the spot of an item: current out of total (seconds played of a video, page of a
     * PDF, 1 of 1 for an image). contentId may be null.
     */
    public void setRememberSpotForItem(Menu menu, float current, float total, String contentId) {
        // A total of zero or less is refused because the fraction divides by it; a total of 0
        // would store Infinity or NaN.
        if (menu == null || menu.getIdentifier() == null || total <= 0) {
            return;
        }
        String id = menu.getIdentifier();
        SharedPreferences.Editor editor = preferences.edit();
        // For example, 30 seconds of a 120-second video stores "0.25" under the id and "120.0"
        // under id + "duration".
        editor.putString(id, String.valueOf(current / total));
        editor.putString(id + DURATION, String.valueOf(total));
        // A null type or contentId leaves any earlier value under that key in place rather than
        // clearing it.
        if (menu.getType() != null) {
            editor.putString(id + TYPE, menu.getType());
        }
        if (contentId != null) {
            editor.putString(id + CONTENT_ID, contentId);
        }
        editor.apply();
    }

    /**
     * The fraction read or played, 0 when unknown.
     */
    public double getPercentage(Menu menu) {
        if (menu == null || menu.getIdentifier() == null) {
            return 0;
        }
        // parse turns a missing or unreadable value into 0, so bad stored data never throws here.
        return parse(preferences.getString(menu.getIdentifier(), null));
    }

    /**
     * Where to resume, in the item's unit: the fraction times the stored length.
     */
    public float getCurrentTimeInSeconds(Menu menu) {
        if (menu == null || menu.getIdentifier() == null) {
            return 0;
        }
        // Continuing the example, 0.25 times 120.0 gives 30. If either key is missing or
        // unreadable, the product is 0.
        return (float) (getPercentage(menu) * parse(preferences.getString(menu.getIdentifier() + DURATION, null)));
    }

    /**
     * Fetches the user's item views from the server and stores each one, so spots saved on other
     * devices take effect here. The server holds this device's spots too: they were uploaded just
     * before (LoginAndRegistrationManger.callSaveArticlesProgressApi).
     */
    public void syncData() {
        String userId = Utils.getUserId();
        // Without a user id no request is made, and the local store is left as it is.
        if (userId.isEmpty()) {
            return;
        }
        String platform = AppConstants.isAmazon ? MazApiConstant.AMAZONE_MOBILE : MazApiConstant.ANDROID_MOBILE;
        // The call runs asynchronously, so syncData returns before any answer arrives and the
        // result is handled only in the callback.
        MazConnectAPIClient.getRequest().getArticlesProgressApi(userId, platform, Utils.getAuthToken())
                .enqueue(new MazConnectAPICallback<ArticlesProgressResponseModel>() {
                    @Override
                    public void onSuccess(ArticlesProgressResponseModel response) {
                        storeServerProgress(response);
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the local spots stay unchanged and only a log line is
                        // written.
                        Log.e(RememberSpot.class.getSimpleName(), "item views not synced: " + error);
                    }
                });
    }

    private void storeServerProgress(ArticlesProgressResponseModel response) {
        if (response == null || response.getProgress() == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // All entries go into one editor with a single apply, so the whole batch lands together.
        for (Map.Entry<String, ArticleProgressItem> entry : response.getProgress().entrySet()) {
            ArticleProgressItem item = entry.getValue();
            // An entry without the value from getP is skipped, so such a record cannot blank a
            // local spot.
            if (item == null || item.getP() == null) {
                continue;
            }
            // The item's own identifier wins over the map key, which serves only when the
            // identifier is null.
            String id = item.getIdentifer() != null ? item.getIdentifer() : entry.getKey();
            // The server's strings are stored unparsed; a non-numeric one later reads as 0 through
            // parse.
            editor.putString(id, item.getP());
            if (item.getT() != null) {
                editor.putString(id + DURATION, item.getT());
            }
            if (item.getType() != null) {
                editor.putString(id + TYPE, item.getType());
            }
            if (item.getContentId() != null) {
                editor.putString(id + CONTENT_ID, item.getContentId());
            }
        }
        editor.apply();
    }

    /**
     * Maps null, or any string Double cannot parse, to 0: "0.25" gives 0.25 and "abc" gives 0.
     */
    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
