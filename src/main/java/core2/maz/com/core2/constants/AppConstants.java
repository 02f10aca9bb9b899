/*
 * Builds every server URL at class load, from MazApiConstant.MAZ_API_BASE_URL or the feed host. It
 * reads the Amazon and BConnect variant flags from JVM system properties. It also holds plain
 * mutable static fields that screens use to hand each other deep-link and video-ad state.
 * resolveUrl lets a system property swap the scheme and host of any such URL at request time.
 */
package core2.maz.com.core2.constants;

import core2.maz.com.core2.mazapiclient.MazApiConstant;
import core2.maz.com.core2.model.Menu;

/**
 * The app's URLs and variant flags, plus the few static values the screens share while the app
 * runs (the deep-link menu being followed, the video ad state, ...).
 */
public class AppConstants {

    /** JVM system property that points every request at another server, e.g. "http://127.0.0.1:8123". */
    private static final String SERVER_PROPERTY = "core2.server";

    public static final String APP_ID = AppConfig.AppId;

    /** The app feed (sections, colours, CTA, metadata). */
    public static final String FEED_URL = "https://feed.publisher.example/" + AppConfig.AppId + "/feed.json";

    /** user_sync endpoints the hand-built JSON calls post to. */
    public static final String URL_EMAIL_FACEBOOK_SIGNUP = MazApiConstant.MAZ_API_BASE_URL + MazApiConstant.NEW_SIGN_UP_CALL_API;
    public static final String URL_EMAIL_LOGIN = MazApiConstant.MAZ_API_BASE_URL + MazApiConstant.SIGN_IN_CALL_API;
    public static final String URL_FORGOT_PASSWORD = MazApiConstant.MAZ_API_BASE_URL + MazApiConstant.RESET_PASSWORD_API;
    /** Followed by "auth_token=...&user_id=...". */
    public static final String SAVE_ITEM_URL = MazApiConstant.MAZ_API_BASE_URL + "/items?";
    /** Followed by "/items/save_all". */
    public static final String STAG_API_BASE_URL = MazApiConstant.MAZ_API_BASE_URL;
    /** Print or digital subscriber update (SubscriberUpdateContainer JSON). */
    public static final String URL_SUBSCRIPTION_UPDATE = MazApiConstant.MAZ_API_BASE_URL + "/printsub/subscriber_update";

    /** BConnect key sent with a Bloomberg sign-up. */
    public static final String MAZ_API_KEY = "core2-bconnect-key";

    /** Shown before a feed price when the store has none. */
    public static final String CURRENCY_SYMBOL = "$";

    /** SharedPreferences file of the PDF page memory ("page<id>.pdf" -> page). */
    public static final String PDF_SHARED_PREFERENC_KEY = "pdf_pages";

    /** Amazon Appstore build (Amazon IAP, no cast, Amazon store links): the JVM system property core2.amazon. */
    public static boolean isAmazon = Boolean.getBoolean("core2.amazon");

    /** The menu whose deep link is being followed. */
    public static Menu currDeeplinkMenu;
    public static boolean isDeeplinkAccessed;
    /** Whether the current video may show SpotX ads. */
    public static boolean showAd;
    public static boolean isPauseFromAd;
    public static boolean isResumedFromAd;
    /** Videos played so far, for the ad interval. */
    public static int currVideoNum = 0;
    public static int currentDetailItemPosition;
    public static boolean isSubscritpionPurchasedChecked;

    /** The Bloomberg (BConnect) variant, its own log-in and subscription calls: the JVM system property core2.bconnect. */
    public static boolean isBloomberg() {
        // Read on every call, unlike isAmazon, which is read once when the class loads.
        // Boolean.getBoolean is true only when the property is the text "true", ignoring case.
        return Boolean.getBoolean("core2.bconnect");
    }

    /** Followed by "/secret_unlock". */
    public static String getAPiBAseUrl() {
        return MazApiConstant.MAZ_API_BASE_URL;
    }

    /** The print-subscriber status check (subscription.kSubscriberStatusAPIUrl). */
    public static String getPrintSubUrl() {
        return MazApiConstant.MAZ_API_BASE_URL + "/printsub/status";
    }

    /**
     * Returns url with its scheme://host[:port] replaced by the system property core2.server when
     * that is set, else url unchanged. Null and URLs without a scheme stay as they are.
     */
    public static String resolveUrl(String url) {
        // The property is read on each call, so setting it later still redirects later requests.
        String server = System.getProperty(SERVER_PROPERTY);
        // A property that is blank after trimming counts as unset.
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // schemeEnd <= 0 rejects URLs without "://" or starting with it. The pattern requires a
        // real scheme (a letter, then letters, digits, '+', '.' or '-'), so a relative path with
        // "://" inside its query is left alone.
        if (schemeEnd <= 0 || !url.substring(0, schemeEnd).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            return url;
        }
        // The host part runs from just after "://" to the first '/', '?' or '#', or to the end of
        // the string. Any user info and port are part of it and are replaced.
        int hostEnd = schemeEnd + 3;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        // Trailing slashes are trimmed, so the kept rest of the URL, which starts with '/', is not
        // doubled.
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // E.g. the property " s/ " and a URL whose host part is "h:80", followed by "/a.json":
        // base becomes "s" and the result is "s/a.json". A URL with nothing after the host gives
        // just "s".
        return base + url.substring(hostEnd);
    }
}
