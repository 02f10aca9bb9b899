package core2.maz.com.core2.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.model.ItemNotification;
import core2.maz.com.core2.model.SubscriptionInfo;
import core2.maz.com.core2.usersync.MeterSynUtils;

/**
 * The values the app keeps between runs (session, user, consent, metering, timed access, print
 * subscription, fonts, ...), in one SharedPreferences file of the application context. Strings
 * default to "", flags to false, unless a getter says otherwise.
 */
public class PersistentManager {

    private static final String PREFERENCES = "core2_preferences";

    private static final String USER_AUTHENTICATION_DONE = "user_authentication_done";
    private static final String USER_ID = "user_id";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String DISPLAY_NAME = "display_name";
    private static final String PASS = "pass";
    private static final String FB_EMAIL = "fb_email";
    private static final String FB_TOKEN = "fb_token";
    private static final String FB_FIRST_NAME = "fb_first_name";
    private static final String UNIFIED_LOGIN = "unified_login";
    private static final String GDPR_CONSENT = "gdpr_consent";
    private static final String THIRD_PARTY_GDPR_CONSENT = "third_party_gdpr_consent";
    private static final String FEED_UNLOCKED_TIME = "feed_unlocked_time_";
    private static final String CONSUMED_FEED = "consumed_feed";
    private static final String NEAREST_UNLOCK_FEED_IDENTIFIERS = "nearest_unlock_feed_identifiers";
    private static final String FREE_VIEWED_COUNT_STATE = "free_viewed_count_state";
    private static final String FREE_VIEWED_STARTING_DATE = "free_viewed_starting_date";
    private static final String METER_EXPIRED_STATE = "meter_expired_state";
    private static final String PRINT_SUB_ALL_ACCESS = "allAccess";
    private static final String MEMBER_ID = "member_id";
    private static final String PRINT_CREDENTIALS = "print_credentials";
    private static final String PURCHASE_END_DATE_DATA = "purchase_end_date_data";
    private static final String RESTORE_PURCHASE_FROM_SCREEN_NAME = "restorePurchaseScreenState";
    private static final String SAVED_IMAGE_PATH = "saved_image_path";
    private static final String SAVED_FILL_IMAGE_PATH = "saved_fill_image_path";
    private static final String FOREVER_SKIP = "forever_skip";
    private static final String TEMP_SKIP = "is_skipped_pressed";
    private static final String MPARTICLE_METERING_CATEGORY_INFO = "mparticle_metering_category_info";
    private static final String ITEM_TITLE = "item_title";
    private static final String SAVE_ALL_MENU = "save_all_menu";
    private static final String PRIMARY_FONT = "primary_font";
    private static final String SECONDARY_FONT = "secondary_font";
    private static final String HEADER_FONT = "header_font";
    private static final String HEADER_COLOR = "header_color";
    private static final String HEADER_CAPS = "header_caps";
    private static final String SIGNATURE = "signature";
    private static final String ITEM_PAYLOAD_OBJECT = "item_payload_object";
    private static final String APP_LAUNCHED_FROM_NOTIFICATION = "app_launched_from_notification";

    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return preferences().getString(key, "");
    }

    private static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    // Session and user

    /** Log-outs clear the user id, which ends the authentication too. */
    public static boolean isUserAuthenticationDone() {
        return getBoolean(USER_AUTHENTICATION_DONE) && getUserId() != 0;
    }

    public static void setIsUserAuthenticationDone(boolean done) {
        putBoolean(USER_AUTHENTICATION_DONE, done);
    }

    /** The registered user's id; 0 when there is none. */
    public static long getUserId() {
        return preferences().getLong(USER_ID, 0L);
    }

    public static void setUserId(long userId) {
        preferences().edit().putLong(USER_ID, userId).apply();
    }

    public static String getAuthToken() {
        return getString(AUTH_TOKEN);
    }

    public static void setAuthToken(String authToken) {
        putString(AUTH_TOKEN, authToken);
    }

    public static String getDisplayName() {
        return getString(DISPLAY_NAME);
    }

    public static void setDisplayName(String displayName) {
        putString(DISPLAY_NAME, displayName);
    }

    /** The password as the log-in passed it (null is kept as null). */
    public static String getPass() {
        return preferences().getString(PASS, null);
    }

    public static void storePass(String pass) {
        putString(PASS, pass);
    }

    /** The device (temporary) user made before any log-in. */
    public static String getTempUserId() {
        return getString(Constant.TEMPORARY_USER);
    }

    public static void setTempUserId(String tempUserId) {
        putString(Constant.TEMPORARY_USER, tempUserId);
    }

    public static String getTempUserAuthToken() {
        return getString(Constant.TEMPORARY_USER_AUTH_TOEKEN);
    }

    public static void setTempUserAuthToken(String token) {
        putString(Constant.TEMPORARY_USER_AUTH_TOEKEN, token);
    }

    /** The log-in email (also the Facebook profile's email). */
    public static String getFBEmail() {
        return getString(FB_EMAIL);
    }

    public static void setFBEmail(String email) {
        putString(FB_EMAIL, email);
    }

    public static String getFBToken() {
        return getString(FB_TOKEN);
    }

    public static void setFBToken(String token) {
        putString(FB_TOKEN, token);
    }

    public static String getFBFirstName() {
        return getString(FB_FIRST_NAME);
    }

    public static void setFBFirstName(String firstName) {
        putString(FB_FIRST_NAME, firstName);
    }

    public static void clearFBData() {
        preferences().edit().remove(FB_EMAIL).remove(FB_TOKEN).remove(FB_FIRST_NAME).apply();
    }

    public static boolean isUnifiedLogin() {
        return getBoolean(UNIFIED_LOGIN);
    }

    public static void setIsUnifiedLogin(boolean unifiedLogin) {
        putBoolean(UNIFIED_LOGIN, unifiedLogin);
    }

    public static boolean isGdprConsent() {
        return getBoolean(GDPR_CONSENT);
    }

    public static void setIsGdprConsent(boolean consent) {
        putBoolean(GDPR_CONSENT, consent);
    }

    public static boolean isThirdPartyGdprConsent() {
        return getBoolean(THIRD_PARTY_GDPR_CONSENT);
    }

    public static void setIsThirdPartyGdprConsent(boolean consent) {
        putBoolean(THIRD_PARTY_GDPR_CONSENT, consent);
    }

    public static boolean getForeverSkip() {
        return getBoolean(FOREVER_SKIP);
    }

    public static void setForeverSkip(boolean skip) {
        putBoolean(FOREVER_SKIP, skip);
    }

    public static boolean getTempSkip() {
        return getBoolean(TEMP_SKIP);
    }

    public static void setTempSkip(boolean skip) {
        putBoolean(TEMP_SKIP, skip);
    }

    // Timed access and metering

    /**
     * A timed feed's state: "" or "0" not started, "Locked", "Expired", or the milliseconds of
     * access left as text.
     */
    public static String getFeedUnLockedTime(String identifier) {
        return getString(FEED_UNLOCKED_TIME + identifier);
    }

    /** Stores the state and sends it to the server's feed_time meter. */
    public static void setFeedUnLockedTime(String identifier, String value) {
        setFeedUnLockedTime(identifier, value, true);
    }

    /** Stores the state; it goes to the server's feed_time meter only when sync is true. */
    public static void setFeedUnLockedTime(String identifier, String value, boolean sync) {
        putString(FEED_UNLOCKED_TIME + identifier, value);
        if (sync) {
            MeterSynUtils.sendRequestForSaveMeter("feed_time", identifier, value);
        }
    }

    /** Comma-joined ids of the feeds whose open event was already sent. */
    public static String getConsumedFeed() {
        return getString(CONSUMED_FEED);
    }

    public static void setConsumedFeed(String consumedFeed) {
        putString(CONSUMED_FEED, consumedFeed);
    }

    /** Comma-joined ids of the issues a subscription's start date unlocks. */
    public static String getNearestUnlockFeedIdentifiers() {
        return getString(NEAREST_UNLOCK_FEED_IDENTIFIERS);
    }

    public static void setNearestUnlockFeedIdentifiers(String identifiers) {
        putString(NEAREST_UNLOCK_FEED_IDENTIFIERS, identifiers);
    }

    /** The metered views (id -> count); null after a clear. */
    public static HashMap<String, Integer> getFreeViewedCountState() {
        String json = preferences().getString(FREE_VIEWED_COUNT_STATE, null);
        if (json == null) {
            return null;
        }
        try {
            return JacksonHandler.MAPPER.readValue(json, new TypeReference<HashMap<String, Integer>>() {
            });
        } catch (IOException e) {
            return null;
        }
    }

    /** null clears the views. */
    public static void setFreeViewedCountState(HashMap<String, Integer> state) {
        if (state == null) {
            preferences().edit().remove(FREE_VIEWED_COUNT_STATE).apply();
            return;
        }
        try {
            putString(FREE_VIEWED_COUNT_STATE, JacksonHandler.MAPPER.writeValueAsString(state));
        } catch (IOException e) {
            preferences().edit().remove(FREE_VIEWED_COUNT_STATE).apply();
        }
    }

    /** The metering period's first day, "dd/MMM/yyyy", or "". */
    public static String getFreeViewedCountStartingDate() {
        return getString(FREE_VIEWED_STARTING_DATE);
    }

    public static void setFreeViewedStartingDate(String date) {
        putString(FREE_VIEWED_STARTING_DATE, date);
    }

    /** Now, in milliseconds: the device clock. */
    public static long getCurrentDateInLong() {
        return System.currentTimeMillis();
    }

    public static boolean getMeterExpiredState() {
        return getBoolean(METER_EXPIRED_STATE);
    }

    public static void setMeterExpiredState(boolean expired) {
        putBoolean(METER_EXPIRED_STATE, expired);
    }

    /** When not empty, the feed-open and time-in-feed events are not sent. */
    public static String getMparticleMeteringCategoryInfo() {
        return getString(MPARTICLE_METERING_CATEGORY_INFO);
    }

    public static void setMparticleMeteringCategoryInfo(String info) {
        putString(MPARTICLE_METERING_CATEGORY_INFO, info);
    }

    // Print subscription and purchases

    /** {"subscriberdata":{...}} of the print subscriber's credentials, or "". */
    public static String getPrintSubUserInfo() {
        return getString(Constant.PRINT_SUB_USER_INFO);
    }

    public static void setPrintSubUserInfo(String info) {
        putString(Constant.PRINT_SUB_USER_INFO, info);
    }

    public static boolean getPrintSubAllAccessValue() {
        return getBoolean(PRINT_SUB_ALL_ACCESS);
    }

    public static void setPrintSubAllAccessValue(boolean allAccess) {
        putBoolean(PRINT_SUB_ALL_ACCESS, allAccess);
    }

    public static String getMemberId() {
        return getString(MEMBER_ID);
    }

    public static void setMemberId(String memberId) {
        putString(MEMBER_ID, memberId);
    }

    public static boolean isPrintCredentials() {
        return getBoolean(PRINT_CREDENTIALS);
    }

    public static void setIsPrintCredentials(boolean printCredentials) {
        putBoolean(PRINT_CREDENTIALS, printCredentials);
    }

    /** SubInfo JSON of the Amazon subscription's end date; null when none was stored. */
    public static String getPurchaseEndDateData() {
        return preferences().getString(PURCHASE_END_DATE_DATA, null);
    }

    public static void setPurchaseEndDateData(String data) {
        putString(PURCHASE_END_DATE_DATA, data);
    }

    public static String getRestorePurchaseFromScreenName() {
        return getString(RESTORE_PURCHASE_FROM_SCREEN_NAME);
    }

    public static void setRestorePurchaseFromScreenName(String screenName) {
        putString(RESTORE_PURCHASE_FROM_SCREEN_NAME, screenName);
    }

    /** The plan chosen before a subscription purchase; null when none. */
    public static SubscriptionInfo getSubscriptionInfo() {
        String json = preferences().getString(Constant.SUBSCRIPTION_INFO_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return JacksonHandler.MAPPER.readValue(json, SubscriptionInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    public static void setSubscriptionInfo(SubscriptionInfo info) {
        try {
            putString(Constant.SUBSCRIPTION_INFO_KEY, info == null ? null : JacksonHandler.MAPPER.writeValueAsString(info));
        } catch (IOException e) {
            preferences().edit().remove(Constant.SUBSCRIPTION_INFO_KEY).apply();
        }
    }

    // Saved items and downloads

    /** The URL of the saved-tab icon last downloaded, or "". */
    public static String getSavedImagePath() {
        return getString(SAVED_IMAGE_PATH);
    }

    public static void setSavedImagePath(String url) {
        putString(SAVED_IMAGE_PATH, url);
    }

    public static String getSavedFillImagePath() {
        return getString(SAVED_FILL_IMAGE_PATH);
    }

    public static void setSavedFillImagePath(String url) {
        putString(SAVED_FILL_IMAGE_PATH, url);
    }

    /** Ids of the menus saved whole ("save all"); never null. */
    public static ArrayList<String> getSaveAllMenu() {
        String json = preferences().getString(SAVE_ALL_MENU, null);
        if (json != null) {
            try {
                return JacksonHandler.MAPPER.readValue(json, new TypeReference<ArrayList<String>>() {
                });
            } catch (IOException e) {
                // unreadable: treated as none
            }
        }
        return new ArrayList<>();
    }

    public static void setSaveAllMenu(ArrayList<String> menuIds) {
        try {
            putString(SAVE_ALL_MENU, JacksonHandler.MAPPER.writeValueAsString(menuIds));
        } catch (IOException e) {
            preferences().edit().remove(SAVE_ALL_MENU).apply();
        }
    }

    /** The query suffix added to content, PDF, hpub and zip URLs; "" when none. */
    public static String getSignature() {
        return getString(SIGNATURE);
    }

    public static void setSignature(String signature) {
        putString(SIGNATURE, signature);
    }

    // Screens

    /** The title of the item being viewed or played ("" when none). */
    public static String getItemTitle() {
        return getString(ITEM_TITLE);
    }

    public static void setItemTitle(String title) {
        putString(ITEM_TITLE, title);
    }

    /** The push notification that opened the app; null when none. */
    public static ItemNotification getItemPayLoadObject() {
        String encoded = preferences().getString(ITEM_PAYLOAD_OBJECT, null);
        if (encoded == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            try {
                return (ItemNotification) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public static void setItemPayLoadObject(ItemNotification item) {
        if (item == null) {
            preferences().edit().remove(ITEM_PAYLOAD_OBJECT).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            putString(ITEM_PAYLOAD_OBJECT, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            preferences().edit().remove(ITEM_PAYLOAD_OBJECT).apply();
        }
    }

    public static boolean isAppLauchedFromNotification() {
        return getBoolean(APP_LAUNCHED_FROM_NOTIFICATION);
    }

    public static void setIsAppLauchedFromNotification(boolean launched) {
        putBoolean(APP_LAUNCHED_FROM_NOTIFICATION, launched);
    }

    // Settings

    /** Staging only: a layout that replaces the feed's. */
    public static String getLayoutThemeOnStaging() {
        return getString(Constant.LAYOUT_THEME_VALUE);
    }

    public static void setLayoutThemeOnStaging(String layout) {
        putString(Constant.LAYOUT_THEME_VALUE, layout);
    }

    /** Staging only: show debug toasts. */
    public static boolean isAlertTestEnableOnStaging() {
        return getBoolean(Constant.IS_ALERT_TEST_ENABLE);
    }

    public static void setIsAlertTestEnableOnStaging(boolean enable) {
        putBoolean(Constant.IS_ALERT_TEST_ENABLE, enable);
    }

    /** The fonts and header style the user chose; "" / false mean the app's defaults. */
    public static String getPrimaryFont() {
        return getString(PRIMARY_FONT);
    }

    public static void setPrimaryFont(String font) {
        putString(PRIMARY_FONT, font);
    }

    public static String getSecondaryFont() {
        return getString(SECONDARY_FONT);
    }

    public static void setSecondaryFont(String font) {
        putString(SECONDARY_FONT, font);
    }

    public static String getHeaderFont() {
        return getString(HEADER_FONT);
    }

    public static void setHeaderFont(String font) {
        putString(HEADER_FONT, font);
    }

    public static String getHeaderColor() {
        return getString(HEADER_COLOR);
    }

    public static void setHeaderColor(String color) {
        putString(HEADER_COLOR, color);
    }

    public static boolean isHeaderCaps() {
        return getBoolean(HEADER_CAPS);
    }

    public static void setIsHeaderCaps(boolean caps) {
        putBoolean(HEADER_CAPS, caps);
    }
}
