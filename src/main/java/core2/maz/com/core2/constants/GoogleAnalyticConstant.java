/*
 * Text labels for analytics: screen names, event categories, event actions and subscription-period
 * names, all String constants that are implicitly public static final. Values are display text
 * with spaces, capitals and punctuation, so code that matches them has to use the exact string.
 * Several names share a value, for example SEARCH_SCREEN and SEARCH, SUBSCRIBE_WINDOW and
 * SUBSCRIBE_WINDOW_SCREEN, and SUBSCRIBE_SECTION and SUBSCRIBE_SECTION_SCREEN, so either name in a
 * pair yields the same label.
 */
package core2.maz.com.core2.constants;

public interface GoogleAnalyticConstant {

    String LOG_IN = "Log In";
    String LOGOUT = "Log Out";
    String START_EVENT = "start_event";
    String END_EVENT = "end_event";
    String PURCHASE = "Purchase";
    /**
     * RESTORE_PURCHASE ends in " - " and SECRET_UNLOCK ends in a space, so text appended straight
     * after them reads as a suffix.
     */
    String RESTORE_PURCHASE = "Restore Purchases - ";
    String SECRET_UNLOCK = "Secret Unlock ";
    String REGISTER = "Register";
    String REGISTERATION = "Registration";
    /**
     * Spaces on both sides of the bar; "|" is alternation in regular expressions, so splitting on
     * it needs Pattern.quote.
     */
    String DELIMETER = " | ";
    String MAZ_INTERNAL = "MAZ Internal";
    String ONBORARDING_SCREEN = "Onboarding";
    String SEARCH_QUERY = "Search Query";
    String PDF = "PDF";
    String GIGYA = "Gigya";
    String TWITTER = "Twitter";
    String FACEBOOK = "Facebook";
    String DOWNLOADS = "Downloads";
    String DOWNLOAD = "Download";
    String PRINT = "Print";
    String EMAIL = "Email";
    String SHARE_FROM_FEED = "Share from Feed";
    String SHARE_FROM_CONTENT = "Share from Content";
    String SHARE_DESTINATION = "Share Destination";
    String SETTING_SCREEN = "Settings";
    /**
     * SimpleDateFormat pattern of day/month/four-digit year, then hh, the 1 to 12 hour field, with
     * minutes and seconds.
     */
    String TIME_DURATION_FORMAT = "dd/MM/yyyy hh:mm:ss";
    String SEARCH_SCREEN = "Search";
    String SEARCH = "Search";
    String SAVED_SCREEN = "Saved Section";
    String SUB_WINDOW = "Sub Window";
    String SAVED_SECTION_TEXT = "Saved";
    String ARCHIVE_FROM_SAVED_QUEUE = "Archive from Saved/Queue";
    String SUBSCRIBE_WINDOW = "Subscribe Window";
    String SUBSCRIBE_WINDOW_SCREEN = "Subscribe Window";
    String SAVE = "Save";
    String SHARE = "Share";
    String IMAGE = "Image";
    String VIDEO_USER_INITIATED = "VideoUserInitiated";
    String SUB = "Sub";
    String SUB_SECTION = "Sub Section";
    /**
     * A lower-case, underscore-separated key, unlike the human-readable labels around it.
     */
    String MPARTICLE_ARTICLE_TITLE = "article_title";

    String SUBSCRIBE_SECTION = "Subscribe Section";
    String SUBSCRIBE_SECTION_SCREEN = "Subscribe Section";
    /* Google Analytics */
    String ARTICLE_CATEGORY = "Article";
    String VIDEO_CATEGORY = "Video";
    String ADS = "Ads";
    String METERING_CATEGORY = "Metering";
    String TIME_IN_ISSUE_CATEGORY = "Time In Feed";
    String PURCHASE_CATEGORY = "Purchases";
    String SUBSCRIPTION_CATEGORY = "Subscriptions";
    String NOTIFICATION_CATEGORY = "Notifications";
    String BANNER_CATEGORY = "Banners";
    /**
     * The read and play thresholds go 25, 50 and 75 percent, then completion, with matching
     * wording for articles and videos.
     */
    String ARTICLE_VIEWED_25_ACTION_EVENT = "Article Read > 25%";
    String ARTICLE_VIEWED_50_ACTION_EVENT = "Article Read > 50%";
    String ARTICLE_VIEWED_75_ACTION_EVENT = "Article Read > 75%";
    String ARTICLE_VIEWED_100_ACTION_EVENT = "Article Read to Completion";
    String VIDEO_PLAYED_25_ACTION_EVENT = "Video Played > 25%";
    String VIDEO_PLAYED_50_ACTION_EVENT = "Video Played > 50%";
    String VIDEO_PLAYED_75_ACTION_EVENT = "Video Played > 75%";
    String VIDEO_PLAYED_100_ACTION_EVENT = "Video Played to Completion";
    String VIDEO_ADS_PLAY = "Video Ad Play";
    String VIDEO_ADS_SKIP = "Video Ad Skip";
    String COMMENTED_POSTED = "Comment Posted";
    String DELETE_DOWNLOAD = "Delete Download";
    String CLIPPING_SCISSIORS_BUTTON = "Clippings (Scissors) Button";
    String CLIPPING_SHARE = "Clippings Share";
    String CLIPPING_GESTURE = "Clippings Gesture";
    String DISPLAY_AD_VIEW_IN_FEED = "Display Ad View (in feed)";
    String DISPLAY_AD_ACTION_IN_FEED = "Display Ad Action (in feed)";
    String UNLOCKED_FEED_UNIQUE_VIEWS = "Unlocked Feed - Unique Views";
    String SPONSOR_SCREEN_VIEW = "Sponsor Screen View";
    String SPONSOR_SCREEN_ACTION = "Sponsor Screen Action";
    String AUTHENTICATION_ACCESS = "Authenticated Access";
    String AUTHENTICATION_ACCESS_LOGOUT = "Authenticated Access Log Out";
    String AUTHENTICATION_ACCESS_FAILURE = "Authenticated Access Failure";
    String BANNER_ACTION = "Banner Action";
    String BANNER_BANNER_VIEW = "Banner View";
    String NOTIFICATION_OPEN = "Notification Open";
    String NOTIFICATION_SHARE = "Notification Share";
    String NOTIFICATION_SAVE = "Notification Save";
    /**
     * A lower-case key, unlike the display labels around it.
     */
    String METER_VIEW_TIME_STATE = "meter_view_time_state";
    /**
     * Label format for metering and time-in-feed events: a base phrase, then a state after a dash
     * or in parentheses.
     */
    String GA_EVENT_METERING_METER_START = "Meter - Start";
    String GA_EVENT_METERING_METER_EXPIRED = "Meter - Expired";
    String GA_EVENT_TIME_IN_ISSUE_LOCKED = "Time in Feed (locked)";
    String GA_EVENT_TIME_IN_ISSUE_UNLOCKED = "Time in Feed (unlocked)";
    String GA_EVENT_ARTICLE_VIEW_LOCKED = "Article View (locked)";
    String GA_EVENT_ARTICLE_VIEW_UNLOCKED = "Article View (unlocked)";

    /**
     * Each CTA label is a base phrase plus a state in parentheses (Active, Inactive or Expired);
     * GA_EVENT_PURCHASE_CTA and GA_EVENT_SUBSCRIPTION_CTA are the bases without a state.
     */
    String GA_EVENT_PURCHASE_CTA_ACTIVE = "Single Purchase - CTA (Active)";
    String GA_EVENT_PURCHASE_CTA_INACTIVE = "Single Purchase - CTA (Inactive)";
    /**
     * Like TIME_DURATION_FORMAT but with MMM, the locale's short month name, and hh, the 1 to 12
     * hour field.
     */
    String GOOGLE_ANALYTICS_DATE_TIME_STAMP = "dd/MMM/yyyy hh:mm:ss";
    String GA_EVENT_PURCHASE_CTA = "Single Purchase - CTA";
    String GA_EVENT_PURCHASE_CTA_EXPIRED = "Single Purchase - CTA (Expired)";
    String GA_EVENT_SUBSCRIPTION_CTA_ACTIVE = "Sub Purchase - CTA (Active)";
    String GA_EVENT_SUBSCRIPTION_CTA_INACTIVE = "Sub Purchase - CTA (Inactive)";
    String GA_EVENT_SUBSCRIPTION_CTA_EXPIRED = "Sub Purchase - CTA (Expired)";
    /**
     * The sub-window and sub-section labels share the "Sub Purchase - " prefix with the CTA labels
     * but name the screen instead of a state.
     */
    String GA_EVENT_SUBSCRIPTION_SUB_WINDOW = "Sub Purchase - Sub Window";
    String GA_EVENT_SUBSCRIPTION_SUB_SECTION = "Sub Purchase - Sub Section";
    String GA_EVENT_SUBSCRIPTION_CTA = "Sub Purchase - CTA";

    /**
     * Billing-period labels; annual uses "Annual" rather than "Annually".
     */
    String SUBSCRIPTION_TYPE_MONTHLY = "Monthly";
    String SUBSCRIPTION_TYPE_ANNUALLY = "Annual";
    String SUBSCRIPTION_TYPE_HALF_YEARLY = "Half Yearly";
    String SUBSCRIPTION_TYPE_QUARTERLY = "Quarterly";
    String SUBSCRIPTION_TYPE_WEEKLY = "Weekly";
}
