/*
 * Shared compile-time constants: bundle and preference keys, content-type tags, request codes,
 * date patterns, file and folder names, broadcast action names and event labels, plus a small
 * continent enum. Interface fields are implicitly public static final, so callers read them by
 * qualified name or by implementing the interface. Fields set from literals are constant
 * expressions that Java copies into each class that reads them, so a changed value reaches a
 * reader only after that reader is rebuilt. Some names share a value (MENU_TYPE_KEY and MENU_KEY
 * are both "menu"), so a stored value cannot tell which name wrote it.
 */
package core2.maz.com.core2.constants;

public interface Constant {

    String SECTION_IDENTIFIER_KEY = "sectionIdentifier";
    String ARTICLE_ID_KEY = "articleId";
    String HEADER_TITLE = "headerTitle";
    String IDENTIFIER = "identifier";
    String FRAGMENT_IDENTIFIER_KEY = "fragmentIdentifier";
    String VIDEO_TYPE_KEY = "video";
    String SVIDEO_TYPE_KEY = "svideo";
    String AD_TYPE_KEY = "ad";
    String APDF_TYPE_KEY = "apdf";
    String VID_TYPE_KEY = "vid";
    String IMAGE_TYPE_KEY = "image";
    String PDF_TYPE_KEY = "pdf";
    String LIVE_TYPE_KEY = "live";
    String EXTRA_TYPE_KEY = "extra";
    String MENU_TYPE_KEY = "menu";
    String FAKE_TYPE_KEY = "fake";
    String GALLERY_TYPE_KEY = "gallery";
    String HPUB_TYPE_KEY = "hpub";
    String ARTICLE_TYPE_KEY = "article";
    String HEADER_TYPE_KEY = "header";
    String MODULE_KEY = "module";
    String LOGIN = "Login";
    String LOG_IN = "Log In";
    String RESET_PASSWORD_TYPE = "resetPasswordType";
    String POSITION_KEY = "position";
    String LASTVIEWED_KEY = "LastViewed";
    String MENU_KEY = "menu";
    /**
     * ZERO is the one-character String "0", not an int, so it has to be compared with equals
     * against text.
     */
    String ZERO = "0";
    String LIST_KEY = "list";
    String MENUS_KEY = "menus";
    /**
     * HH is the 0 to 23 hour field, so 13:05:00 and 01:05:00 stay apart when formatted or parsed.
     */
    String MODIFIED_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String EVENT_TYPE_KEY = "event_type";
    String IS_SAVE_KEY = "isSave";
    String IS_SEARCH_KEY = "isSearch";
    String IS_COMMING_FROM_DEEP_LINK = "isComingFromDeepLink";
    String IS_COME_FROM = "isComeFrom";
    String IS_SECTION_KEY = "is_section_key";
    String INDEX_POSITION = "indexPosition";
    String FIRST_SAVE = "firstSave";
    String PRINT_SUB_USER_INFO = "print_sub_user_info";
    String HEARST_TEXT_VIEW = "hearst_text_view";
    String HEARST_PDF_VIEW = "hearst_pdf_view";
    /**
     * The leading dot is part of the value, so appending it straight to a base name gives
     * "name.pdf" with no separator added.
     */
    String PDF_EXTENSTION = ".pdf";
    String TEMPORARY_USER = "temp_user";
    String TEMPORARY_USER_AUTH_TOEKEN = "temp_user_auth_token";
    String SUBSCRIPTION_INFO_KEY = "subscription_info_key";
    String ARTICLE_NOT_EXIST_EVENT_TYPE = "articleNotExistEvent";
    /**
     * TRUE is text; Boolean.parseBoolean(TRUE) gives true, and a String compare must use equals
     * rather than ==.
     */
    String TRUE = "true";
    String NOTIFICATION_MESSGAE_KEY = "notification_msg";
    String NOTIFICATION_LURL_KEY = "notification_lurl";
    String NOTIFICATION_TYPE = "notificaiton_type";
    /**
     * The four deep-link notification kinds use the distinct values 1 to 4, so a switch on the
     * stored int can tell each apart.
     */
    int ARTICLE_DEEPLINK_NOTIFCATION_TYPE = 1;
    int SECTION_DEEPLINK_NOTIFCATION_TYPE = 2;
    int WEB_URL_DEEPLINK_NOTIFCATION_TYPE = 3;
    int BLANK_DEEPLINK_NOTIFCATION_TYPE = 4;
    String ARTICL_NOTIFCATION_TYPE = "article_type_notification";
    /**
     * Both labels end in " : " so the value can be appended directly after them.
     */
    String GIT_BRANCH_NAME = "Branch Name : ";
    String GIT_CL_NUMBER = "CL : ";
    String LAYOUT_THEME_VALUE = "layoutTheme";

    String EMAIL_LOGIN_TYPE = "email";
    String FACEBOOK_LOGIN_TYPE = "facebook";
    String TWITTER_LOGIN_TYPE = "twitter";
    String NORMAL_LOGIN_TYPE = "login";

    String IS_ANY_CHANGE_IN_LAYOUT_THEME_VALUE = "is_any_change_in_layout_theme";

    String IS_COMIMG_FROM_SETTING = "is_comimg_from_setting";
    String IS_COMIMG_FROM_SAVE_FRAGMENT = "is_comimg_from_save_fragment";
    String SAVED_IMAGE = "saved.png";
    String SAVED_FILL_IMAGES = "saved_filled.png";
    String DIRECTORY_NAME_SAVE_FILLED_IMAGE = "saved_filled_images";
    String DIRECTORY_NAME_SAVE_IMAGE = "saved_images";
    /**
     * Starts with an underscore so it joins to a base name as a suffix, for example "saved"
     * becomes "saved_unsaved".
     */
    String TEXT_APPEND_UNSAVED = "_unsaved";

    String IS_ALERT_TEST_ENABLE = "is_alert_test_enable";
    String IS_ANALYTICS_ALERT_TEST_ENABLE = "is_analytics_alert_enable";
    /**
     * Each log kind pairs a folder name with a .txt file name and a report title: API
     * request/response, analytics and Localytics.
     */
    String API_REQUEST_RESPONSE_LOG_FILE_DIRCTORY_NAME = "ApiRequestResponse";
    String API_REQUEST_RESPONSE__LOG_FILE_NAME = "ApiRequestResponse.txt";
    String ANALYTICS_LOG_FILE_NAME = "analytics_log.txt";
    String ANALYTICS_LOG_FILE_DIRCTORY_NAME = "Analytics";
    String API_LOGS_REPORT = "Api Request Response Logs Report";
    String ANALYTICS_LOGS_REPORT = "Analytics Logs Report";
    String IS_LOCALYTICS_LOG_ENABLE = "is_localytics_logs_enable";
    String LOCALYTICS_LOG_FILE_NAME = "localytics_log.txt";
    String LOCALYTICS_LOG_FILE_DIRCTORY_NAME = "Localytics";
    String LOCALYTICS_LOGS_REPORT = "Localytics Logs Report";
    String IS_PRINT_SUB_LOGOUT_ENABLE_IN_STAGING = "is_print_sub_logout_enable";

    String IS_LINK_OPEN_FROM_ARTICLE_ON_CLICK = "is_link_open_on_article_click";
    String NOTIFICATION_KEY = "notification";
    String SUBSCRIPTION_LOGO = "subscriptionLogo.png";

    String PLATFORM_NAME = "PlatformName";
    String AMAZON_PLATFORM = "Amazon-Mobile";
    String ANDROID_PLATFORM = "Android-Mobile";
    String GOOGLE_PURCHASE_DATA = "google_purchase_data";
    String IAP_SUB_PURCHASE_DATA = "iap_sub_purchase_data";
    String CONTENT_URL_KEY = "content_url";
    String DEEP_LINK_EVENT_TYPE = "deep_link_event_type";
    String DEEP_LINK_EVENT_FOR_HPUB_TYPE = "deep_link_event_for_hpub_type";
    String DEEP_LINK_OTHER_EVENT_TYPE = "deep_link_other_event_type";

    /*constant  for social sharing */
    int REQUEST_CODE_SHARE = 3241;

    String DEEP_LINK_CONTENT_URL_KEY = "deep_link_content_url";

    /**
     * "^" is the start anchor in regular expressions, so String.split(DELEMETER) would not split
     * on the caret; Pattern.quote(DELEMETER) or a literal character split is needed.
     */
    String DELEMETER = "^";

    /**
     * A constant true, so a reader that tests it is fixed at build time and cannot be switched
     * while the app runs.
     */
    boolean IS_FABRIC_ANSWER_ALLOWED = true;
    String ANSWER_ARTICLE_OPEN_EVENT_NAME = "ArticleOpen";
    String ANSWER_PDF_OPEN_EVENT_NAME = "PDFOpen";
    String ANSWER_IMAGE_OPEN_EVENT_NAME = "ImageOpen";
    String ANSWER_VIDEO_OPEN_EVENT_NAME = "VideoOpen";

    int PASSWORD_LENGHT_COUNT = 6;

    /**
     * The content kinds use distinct multiples of ten from 10 to 60; IMAGE_VIEW_TYPE (50) is
     * declared after DEEP_LINK_TYPE (60), so the lines are not in value order.
     */
    int WEB_TYPE = 10;
    int PDF_TYPE = 20;
    int VIDEO_TYPE = 30;
    int IMAGE_TYPE = 40;
    int DEEP_LINK_TYPE = 60;
    int IMAGE_VIEW_TYPE = 50;

    String ENTITLED = "ENTITLED";
    String LABEL = "Label";
    String CATEGORY = "Category";
    String LOCKED = "Locked";
    String FREE = "Free";
    String EVENT_LENGTH = "EventLength";
    String SCREEN_NAME = "ScreenName";
    String CURRENT_DATE = "current_date";
    String PRINT = "print";
    String IS_Bb = "isBb";
    String EXPIRED = "Expired";
    String EMAIL_TEXT = "emailText";

    /**
     * The activity request codes in this block (60, 10003, 1001, 1002, 1000, 70, 80, 100) are
     * distinct from each other, so a result handler can branch on requestCode alone.
     */
    int LOGIN_REQUEST_CODE_FOR_CTA = 60;
    int LOGIN_REQUEST_CODE = 10003;
    int IN_APP_PURCHANSE_CODE = 1001;
    int SUBSCRIPTION_CODE = 1002;
    int PRINT_SUB_THROUGH_LOGIN = 1000;
    int REQUEST_CODE_BB_PRINT_SUBSCRIPTION = 70;
    int REQUEST_CODE_IN_CASE_OF_METERING_SUBCRIPTION_ACTIVITY = 80;
    int REQUEST_READ_WRITE_EXTERNAL_STORAGE_STATE = 100;
    String DEEPLINK_SAVE = "save";
    String DEEPLINK_REGISTER = "register";
    String DEEPLINK_SUB = "sub";
    String DEEPLINK_SETTINGS = "settings";
    String KEY_TYPE_DEEP_LINK = "deeplink";
    /**
     * SimpleDateFormat patterns: yy is a two-digit year and yyyy four digits, MM is the month
     * number, and MMM is the locale's short month name. PRINT_SUB_DATE_FORMAT and
     * PRINT_SUB_START_END_DATE_FORAMT hold the same pattern.
     */
    String ROKU_FORMAT_DATE_FORMAT = "dd/MM/yy";
    String VIEW_METERING_DATE_FORMAT = "dd/MMM/yyyy";
    String DISPLAY_VIEW_METERING_DATE_FORMAT = "MMM dd";
    String PRINT_SUB_DATE_FORMAT = "MM/dd/yyyy";
    String PRINT_SUB_START_END_DATE_FORAMT = "MM/dd/yyyy";
    String PRINT_SUB_IS_ALL_ACCESS_KEY = "allAccess";
    String DEFAULT_SUBSCRIPTION_TYPE = "default";
    String PRINT_SUBSCRIPTION_TYPE = "print";
    String SUBSCRIBE_SUBSCRIPTION_TYPE = "subscribe";
    String LEFT_GRAVITY = "left";
    String CENTER_GRAVITY = "center";
    String CTA_FIRST_SUNSCRIPTION_ROW_EVENT_TYPE = "cta_first_subscription_event";
    String CTA_SECOND_SUNSCRIPTION_ROW_EVENT_TYPE = "cta_second_subscription_event";

    /**
     * One declaration makes four separate constants, each implicitly public static final; the
     * suffix is the playback percentage, from 25 to 100.
     */
    String kVideoPlay100 = "VideoPlay100", kVideoPlay25 = "VideoPlay25", kVideoPlay50 = "VideoPlay50", kVideoPlay75 = "VideoPlay75";

    String DEVICE_TOKEN = "deviceToken";
    String ARG_IS_SUB_SECTION = ("isSubSection");
    String CAROUSEL_POSITION_KEY = "carousel_position";
    String IS_SKIPPED_Pressed = "is_skipped_pressed";
    String ExistingSubscriber = "existingSubscriber";
    String ROW_CLICK_EVENT_TYPE = "row_click";
    String SAVE_CLICK_EVENT_TYPE = "shave_click";
    String WEB_URL_KEY = "web_url_key";
    String AFTER_NEW_SUB_PURCHASE = "afterNewSubPurchase";
    String AFTER_EXISTING_SUB_LOGIN = "afterExistingSubsLogin";
    /**
     * Built by concatenating AppConfig.AppId with the suffix, so the action name is different for
     * each app id.
     */
    String RATE_US_DIALOG_BROADCAST_EVENT = AppConfig.AppId + "rate_us_dialog";
    /**
     * These two action names are fixed literals with no app id prefix.
     */
    String PURCHASE_SUCCESS_BROADCAST_EVENT = "purchase-success";
    String SYNC_COMPLETE_BROADCAST_EVENT = "sync-complete";

    String RESTORE_PURCHASE_SCREEN_STATE = "restorePurchaseScreenState";

    /**
     * An absolute HTTPS address used as-is; nothing in this block adds query parameters to it.
     */
    String BLOOMBERG_FORGOT_URL =
            "https://login.newsdesk.example/iframe/password/forgot";

    String ITEM_TYPE ="item_type";
    String PAYLOAD_ITEM_KEY ="payload_item";

    /**
     * The two-letter constant names are what name() and valueOf use, while each one also carries a
     * full upper-case name.
     */
    enum Continent {

        EU("EUROPE"),
        NA("NORTH_AMERICA"),
        SA("SOUTH_AMERICA"),
        AF("AFRICA"),
        AS("ASIA"),
        OC("OCEANIA"),
        AN("ANTARCTICA");

        /**
         * Set once by the constructor and never reassigned here.
         */
        private String stringValue;

        Continent(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Returns the full name rather than the constant name, so String.valueOf(Continent.EU) or
         * string concatenation gives "EUROPE", while EU.name() still gives "EU".
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }
}
