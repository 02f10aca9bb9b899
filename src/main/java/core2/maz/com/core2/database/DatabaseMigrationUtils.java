/*
 * Moves print-subscription rows from the local SQLite table into the app's preference-backed
 * purchase store, then empties the table. migrate opens the database and runs
 * printSubscriptionDataMigration. That method counts the rows and, if there are any, reads them:
 * the first row whose end date has not passed becomes a print PurchaseBean, its user info is
 * saved, and then every row is deleted. When single sign-on is off, the saved credentials are sent
 * to the print-credentials endpoint, and a response reporting failure starts a sign-out call whose
 * success handler wipes login, purchase and saved-item state. Both network calls run
 * asynchronously, so their handlers can fire after the database helper is closed.
 */
package core2.maz.com.core2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.login.LoginManager;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.fragments.SaveFragment;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.LogoutResponseModel;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.requestmodel.PrintCredentialsModel;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DatabaseMigrationUtils {

    /**
     * getWritableDatabase runs onCreate when details.db does not exist yet, so on a fresh install
     * the print table is created empty and nothing is migrated.
     */
    public static void migrate(Context context) {
        SqlLiteDataBaseFile dbHelper = new SqlLiteDataBaseFile(context);
        if (dbHelper != null) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            printSubscriptionDataMigration(dbHelper, database);
            dbHelper.close();
        }
    }

    /**
     * Rows are deleted after storeAllPrintSubcriptionRecordsInPreferece returns, including when it
     * stops at the first active row. Expired rows, unparseable rows and any later active rows are
     * therefore removed without being migrated.
     */
    private static void printSubscriptionDataMigration(SqlLiteDataBaseFile dbHelper, SQLiteDatabase database) {
        //Check if record exists in DB
        int dbRecords = getPrintSubscriptionRecordCount(database);
        AppUtils.showToast("printSubscriptionDataMigration - > Records Count " + dbRecords);

        if (dbRecords > 0) {
            storeAllPrintSubcriptionRecordsInPreferece(database);
            SqlLiteDataBaseFile.deleteAllRecord(database, SqlLiteDataBaseFile.TABLE_PRINT_SUB);
        }
    }


    /**
     * Counts rows by fetching the whole table and reading getCount, and returns 0 when no cursor
     * comes back. The finally block closes the cursor even if the query throws.
     */
    public static int getPrintSubscriptionRecordCount(SQLiteDatabase database) {
        Cursor cursor = null;
        int recordsCount = 0;
        try {
            cursor = database.query(SqlLiteDataBaseFile.TABLE_PRINT_SUB, null, null, null, null, null, null);
            if (cursor != null) {
                recordsCount = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordsCount;
    }

    /**
     * Walks rows in query order and stops at the first one whose end date is today or later. That
     * row becomes a print PurchaseBean, its user_info may be stored, and the method returns while
     * finally still closes the cursor. Rows that are expired, or whose dates fail to parse, are
     * passed over and the loop moves on.
     */
    public static void storeAllPrintSubcriptionRecordsInPreferece(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(SqlLiteDataBaseFile.TABLE_PRINT_SUB, null, null, null, null, null, null);
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

                        String userInfo, startDate, endDate;
                        startDate = cursor.getString(cursor.getColumnIndex(SqlLiteDataBaseFile.START_DATE));
                        endDate = cursor.getString(cursor.getColumnIndex(SqlLiteDataBaseFile.END_DATE));

                        AppUtils.showToast("Read Print Sub records - > " + "startDate : " + startDate + " endDate : " + endDate);

                        boolean isActive;
                        Date date;

                        // parse throws on a null end date or text not in MM/dd/yyyy form; the
                        // catch below handles it for this row only.
                        try {
                            date = formatter.parse(endDate);
                            // Both sides go through the same MM/dd/yyyy formatter, so time of day
                            // is dropped. An end date equal to today gives compareTo 0 and counts
                            // as active, while one a day earlier gives a negative value and counts
                            // as inactive.
                            isActive = date.compareTo(formatter.parse(AppUtils.getCurrentDate())) >= 0;

                            if (isActive) {
                                AppUtils.showToast("Read Print Sub records - > " + "startDate : " + startDate + " endDate : " + endDate + " isActive : true");
                                //Add Record in SharedP
                                PurchaseBean purchaseBean = new PurchaseBean();
                                // Marked as an active non-IAP entitlement with an empty SKU and
                                // provider "print"; purchase and expiry times are the same text
                                // dates converted to longs.
                                purchaseBean.setIap(false);
                                purchaseBean.setSkuCode("");
                                purchaseBean.setActive(true);
                                purchaseBean.setProvider("print");
                                long purchaseTime = DateUtils.getDateConversionToLong(startDate, "MM/dd/yyyy");
                                long endTime = DateUtils.getDateConversionToLong(endDate, "MM/dd/yyyy");
                                purchaseBean.setPurchaseDateTime(purchaseTime);
                                purchaseBean.setExpiracyDateTime(endTime);
                                PurchaseSynUtils.storePurchasesRecord(purchaseBean);
                                userInfo = cursor.getString(cursor.getColumnIndex(SqlLiteDataBaseFile.USER_INFO));

                                // Stored for unauthenticated users, and for authenticated users
                                // who have none stored yet; checkIfPrintExists reads it.
                                if (!PersistentManager.isUserAuthenticationDone() || TextUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {
                                    //store data
                                    PersistentManager.setPrintSubUserInfo(userInfo);
                                }

                                // With single sign-on enabled the stored user info is kept but
                                // nothing is sent to the server.
                                if (!AppUtils.isSingleSignOn()) {
                                    //Check if Print Credentials exists
                                    checkIfPrintExists();
                                }
                                // Returning here means only one active row is ever migrated per
                                // run.
                                return;
                            } else
                                AppUtils.showToast("Read Print Sub records - > " + "startDate : " + startDate + " endDate : " + endDate + " isActive : false");

                        } catch (Exception e) {
                            // Failures are logged per row, and the do-while continues with the
                            // next row.
                            AppUtils.showToast("Exception " + e);
                            Log.e("DataMigration", "print subscription row not migrated", e);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /*Send stored print subscriber credentials to the server if they exist*/
    private static void checkIfPrintExists() {
        // Expects the stored user info to be JSON with a subscriberdata object holding email and
        // password. Bad JSON or a missing key throws, is only logged, and no request is sent.
        if (!TextUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {

            try {
                JSONObject mainObject = new JSONObject(PersistentManager.getPrintSubUserInfo());
                JSONObject subObject = mainObject.getJSONObject("subscriberdata");

                PrintCredentialsModel printCredentialsModel = new PrintCredentialsModel(subObject.getString("email"), subObject.getString("password"));


                // A null token tells the callback no user was logged in, which is the only case in
                // which it may store login data for the returned account.
                String authToken = null;
                if (PersistentManager.isUserAuthenticationDone()) {
                    authToken = Utils.getAuthToken();
                }

                callCreateUserFromPrintCredentials(printCredentialsModel, authToken, subObject.getString("email"));

            } catch (Exception ex) {
                Log.d("PrintCredentials", "checkIfPrintExists: " + ex.toString());
            }
        }
    }

    /*Call create user Api*/
    private static void callCreateUserFromPrintCredentials(PrintCredentialsModel printCredentialsModel, final String authToken, final String email) {
        // The handlers run later on the API client's callback; authToken and email are captured as
        // finals for them.
        MazConnectAPIClient.getRequest().printCredentials(printCredentialsModel)
                .enqueue(new MazConnectAPICallback<LoginResponseModel>() {
            @Override
            public void onSuccess(LoginResponseModel response) {
                Log.e(this.getClass().getSimpleName(), "onSuccess Response");
                if (!AppUtils.isEmpty(response)) {
                    // The print-credentials flag is set for any non-empty response, whether or not
                    // it reports success.
                    PersistentManager.setIsPrintCredentials(true);
                    if ((response.isSuccess())) {

                        // Login data is saved only when no user was logged in and the server
                        // created a new account; an account that already exists leaves preferences
                        // untouched.
                        if ((AppUtils.isEmpty(authToken)) && (!response.isAlready_exists())) {
                            AppUtils.storeDataInSharedPreference(response, "login", email, "Email");
                        }

                    } else {
                        // A response without success logs the current user out.
                        makeLogoutApiCall();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.d("onError", "onError: " + errorMessage);
            }
        });
    }

    //===============================================Logout Functionality============================================================


    /*Log out the user and clear the stored user data*/
    private static void makeLogoutApiCall(){
        // Builds the sign-out request from the stored email; callSignOutApi reads only its
        // platform and auth token.
        RegisterUserModel mReqModel = new RegisterUserModel();
        UserModel mUserModel = new UserModel(5, PersistentManager.getFBEmail(), "", "", "", "");
        mReqModel.setApp_user(mUserModel);
        callSignOutApi(mReqModel, PersistentManager.getFBEmail());

    }

    private static void callSignOutApi(RegisterUserModel registerUserModel, String email) {


        // The two consent arguments are sent as true when set and null otherwise, never false.
        MazConnectAPIClient.getRequest().signOut(
                        registerUserModel.getPlatform(),
                        registerUserModel.getAuth_token(), email,
                        AppConstants.APP_ID,
                        Utils.getAndroidId(MyApplication.getAppContext()), PersistentManager.isGdprConsent() ? true : null,
                        PersistentManager.isThirdPartyGdprConsent() ? true : null)
                .enqueue(new MazConnectAPICallback<LogoutResponseModel>() {
            @Override
            public void onSuccess(LogoutResponseModel response) {
                // Local state is cleared only when the response has its success flag set; on
                // failure or onError the user stays logged in locally.
                if (!AppUtils.isEmpty(response) && response.success) {
                    Log.e(this.getClass().getSimpleName(), "onSuccess Response");
                    PersistentManager.setIsGdprConsent(false);
                    PersistentManager.setIsThirdPartyGdprConsent(false);
                    if (!AppUtils.isEmpty(PersistentManager.getFBToken()))
                        LoginManager.getInstance().logOut();

                    PersistentManager.clearFBData();

                    // Removes the saved-items file, whose name is "Save" followed by the app id.
                    MyApplication.getAppContext().deleteFile("Save" + AppConfig.AppId);

                    GoogleAnalyaticHandler.sendLogoutEventToGA();
                    // Both cached save lists are cleared only when the save list is non-null and
                    // non-empty.
                    if (CachingManager.getSaveList() != null && !CachingManager.getSaveList().isEmpty()) {
                        CachingManager.getSaveItemList().clear();
                        CachingManager.getSaveList().clear();
                    }
                    PersistentManager.setUserId(0L);
                    PersistentManager.setAuthToken("");
                    PurchaseSynUtils.savePurchasesRecord(null);
                    PersistentManager.setPrintSubUserInfo("");
                    PurchaseHelper.getInstance().fetchAllPurchases("");
                    BConnectPreference.get().clear();
                    SaveFragment.isLaunchLoginActivity = true;

                    // When the server returns an auth token, it is kept as a temporary user
                    // identity and a meter sync is requested with it.
                    if (!TextUtils.isEmpty(response.getAuth_token())) {
                        PersistentManager.setTempUserAuthToken(response.getAuth_token());
                        PersistentManager.setTempUserId(String.valueOf(response.getUser_id()));
                        MeterSynUtils.callRequestForGetMeterSyn();
                    }

                }
            }

            @Override
            public void onError(String errorMessage) {

                Log.d("onError", "onError: " + errorMessage);
            }
        });
    }


}
