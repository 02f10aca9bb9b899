/*
 * Fixed values the app reads in place of a parsed configuration. They are static final strings and
 * primitives, so javac copies them into the classes that use them, and changing one means
 * rebuilding those users. The two log-in tables line up by type: SUBSCRIBER_LOGIN_TYPE_NAMES holds
 * type n at index n-1. Each kSubscriberLoginPlaceHolders row starts with the type as text, so a
 * form's hint i is entry i+1 of its row. Row 3 therefore holds nine hints after its type.
 */
package core2.maz.com.core2.constants;

/**
 * The build's configuration: the same settings model.ConfigurationObject describes in JSON
 * (kAppId, kStaging, mobile.kDFPAds, mobile.kEnableFaceBookAnalytics, subscription.*), fixed at
 * compile time for this app.
 */
public class AppConfig {

    /** kAppId: the publisher's app id (publisherid, app_id, the saved list's file "Save" + AppId). */
    public static final String AppId = "core2app";

    /** kStaging: staging servers, debug toasts and staging-only settings. */
    public static final boolean IS_STAGING = false;

    /** mobile.kDFPAds: the DFP ad sizes this app requests. */
    public static final boolean DFP_BANNER_SIZE = true;
    /**
     * false keeps the large banner out. Together with the two true flags, only the banner and
     * medium rectangle sizes are on.
     */
    public static final boolean DFP_LARGE_BANNER_SIZE = false;
    public static final boolean DFP_MEDIUM_RECT_SIZE = true;

    /** mobile.kEnableFaceBookAnalytics: send app events to Facebook. */
    public static final boolean isEnableFaceBookAnalytics = false;

    /** subscription.kMinimumDaysToVerifySubscriberLogin: days until a print log-in is checked again. */
    public static final String MINIMUM_DAYS_TO_VERIFY_LOGIN = "30";

    /**
     * subscription.kSubscriberLoginTypeNames: the names of the print-subscriber log-in types 1 to 5,
     * in type order (1 account number and zip, 2 email and zip, 3 mailing address, 4 account
     * number and zip, 5 user name and password).
     */
    public static final String[] SUBSCRIBER_LOGIN_TYPE_NAMES = {
            "Account Number", "Email & Zip", "Mailing Address", "Account & Zip", "Username & Password"};

    /** Each row: the log-in type, then the hints of its fields in the order the form shows them. */
    public static final String[][] kSubscriberLoginPlaceHolders = {
            {"1", "Account Number", "Zip Code"},
            {"2", "Email", "Zip Code"},
            {"3", "First Name", "Last Name", "Address 1", "Address 2", "City", "State", "Zip Code", "Email", "Country"},
            {"4", "Account Number", "Zip Code"},
            {"5", "Username", "Password"}};
}
