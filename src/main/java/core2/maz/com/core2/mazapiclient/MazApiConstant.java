/*
 * Holds the server addresses, HTTP status codes, product and meter type names, query keys and
 * endpoint paths used by the API client. MAZ_API_BASE_URL picks staging or production from
 * AppConfig.IS_STAGING. Paths containing {user_id} or {articleId} are templates that Retrofit
 * fills from the matching @Path arguments declared in MazConnectAPIRequest.
 */
package core2.maz.com.core2.mazapiclient;

import core2.maz.com.core2.constants.AppConfig;

public interface MazApiConstant {

    public static final String MAZ_API_PRODUCTION_URL = "https://api.publisher.example";
    public static final String MAZ_API_STAGING_URL = "https://staging.publisher.example";
    /**
     * Interface fields are implicitly public static final, so this choice is fixed once the
     * interface is initialized.
     */
    String MAZ_API_BASE_URL = AppConfig.IS_STAGING ? MAZ_API_STAGING_URL : MAZ_API_PRODUCTION_URL;
    /**
     * MazConnectAPICallback treats only this exact code as success; any other status, including
     * other 2xx codes, goes to onError.
     */
    int HTTP_SUCCESS_CODE = 200;
    int HTTP_BAD_DATA = 403;
    int HTTP_INTERNAL_SERVER_ERROR = 500;
    public static final String SUBSCRIPTION_PRODUCT_TYPE = "subscription";
    /**
     * In SimpleDateFormat pattern syntax: date, a quoted literal T, then time with milliseconds
     * and no time zone part.
     */
    public static final String SUBSCRIPTION_START_END_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String CONTENT_PRODUCT_TYPE = "content";

    public static final String METER_TYPE_APP_VIEWS = "app_views";
    public static final String METER_TYPE_FEED_VIEW = "feed_views";
    public static final String METER_TYPE_FEED_TIME = "feed_time";
    public static final String METER_TYPE_TIME_VIEW = "app_time";
    public static final String AMAZONE_MOBILE = "amazon_mobile";
    public static final String ANDROID_MOBILE = "android_mobile";
    public static final String ANDROID_PROVIDER = "android";
    public static final String TOKEN = "token";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String PLATFORM = "platform";

    /* API contants */
    public static final String SIGN_IN_CALL_API = "/user_sync/api/v1/app_users/sign_in";
    public static final String RESET_PASSWORD_API = "/user_sync/api/v1/app_users/password";
    public static final String NEW_SIGN_UP_CALL_API = "/user_sync/api/v1/app_users";
    /**
     * Reads and writes of meters share this path; MazConnectAPIRequest tells them apart by GET
     * versus POST.
     */
    public static final String GET_METER_STATUS_API = "/user_sync/api/v1/app_users/{user_id}/meters";
    public static final String SAVE_METER_STATUS_API = "/user_sync/api/v1/app_users/{user_id}/meters";
    public static final String SIGN_OUT_API = "/user_sync/api/v1/app_users/sign_out";
    public static final String PRINT_CREDENTIALS = "/user_sync/api/v1/app_users/create_app_user_from_print_creds";
    public static final String GET_PURCHASES_MADE_BY_USER_API = "/user_sync/api/v1/app_users/{user_id}/valid_purchases";
    public static final String GET_PRINT_SUB_STATUS_API = "/user_sync/api/v1/app_users/{user_id}/printsub_credentials/status";
    public static final String LINK_PRINTSUB_CREDENTIAL_TO_APP_USER_API = "/user_sync/api/v1/app_users/{user_id}/printsub_credentials";
    public static final String SEND_RECEIPT_TO_SERVER_API = "/user_sync/api/v1/app_users/{user_id}/receipts";
    String SAVE_ARTICLE_API = "/user_sync/api/v1/app_users/{user_id}/items/{articleId}/app_user_items";
    String GET_SAVED_ARTICLES_API = "/user_sync/api/v1/app_users/{user_id}/app_user_items";
    String DELETE_SAVED_ARTICLE_API = "/user_sync/api/v1/app_users/{user_id}/app_user_items/{articleId}";
    String DELETE_ALL_SAVED_ARTICLES_API = "/user_sync/api/v1/app_users/{user_id}/app_user_items/delete";
    String SAVE_ARTICLES_PROGRESS_API = " /user_sync/api/v1/app_users/{user_id}/item_views";
    String GET_ARTICLES_PROGRESS_API = "/user_sync/api/v1/app_users/{user_id}/item_views";
}
