/*
 * Performs user sync as queued background work. After a network check and a database migration, it
 * syncs the meter and, for authenticated users when isBloomberg() is false, purchases. It
 * registers a temp user keyed by the device's Android ID whenever none exists. The registration is
 * asynchronous: on a successful response, callTempUserApi stores the token, id and display name in
 * PersistentManager, then repeats the saved-article, meter and purchase fetches.
 */
package core2.maz.com.core2.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.database.DatabaseMigrationUtils;
import core2.maz.com.core2.managers.LoginAndRegistrationManger;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.Utils;

/**
 * JobIntentService that syncs the meter and purchases and creates a temp user when needed.
 *
 */

public class MeterSynService extends JobIntentService {

    static final int JOB_ID = 1000;

    public MeterSynService() {
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MeterSynService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (!AppUtils.isInternetAvailableOnDevice()) {
            return;
        }

        // Runs before the user checks below, on every job that has network access.
        DatabaseMigrationUtils.migrate(this);

        if (Utils.isAnyTypeUserExist()) {

            MeterSynUtils.callRequestForGetMeterSyn();

            if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
                PurchaseSynUtils.callGetPurchasesMadeByUser();
            }

            // An existing user of another type does not prevent this; a temp user is registered
            // whenever none is stored.
            if (!Utils.isTempUserExist()) {
                createTempUser();
            }

        } else {
            createTempUser();
        }
    }


    private void createTempUser() {
        sendRequestForCreateTempUser();
    }


    private void sendRequestForCreateTempUser() {
        RegisterUserModel registerUserModel = new RegisterUserModel();
        registerUserModel.setApp_user(new UserModel(Utils.getAndroidId(getBaseContext())));
        callTempUserApi(registerUserModel);
    }

    /**
     * Static, so it needs no service instance. The response arrives on the callback, possibly
     * after onHandleWork has returned.
     */
    public static void callTempUserApi(RegisterUserModel registerUserModel) {

        MazConnectAPIClient.getRequest().registerUser(registerUserModel).enqueue(new MazConnectAPICallback<LoginResponseModel>() {

            @Override
            public void onSuccess(LoginResponseModel response) {
                // A null or empty response, or success false, leaves the stored credentials
                // untouched.
                if (!AppUtils.isEmpty(response) && response.isSuccess()) {

                    PersistentManager.setTempUserAuthToken(response.getAuth_token());
                    PersistentManager.setTempUserId(String.valueOf(response.getUser_id()));
                    PersistentManager.setDisplayName(response.getDisplay_name());
                    LoginAndRegistrationManger.getSaveArticlesFromServer();
                    MeterSynUtils.callRequestForGetMeterSyn();

                    if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
                        PurchaseSynUtils.callGetPurchasesMadeByUser();
                    }

                }
            }

            // Errors are dropped and nothing is stored; the next job run tries again because no
            // temp user exists.
            @Override
            public void onError(String error) {

            }
        });
    }

}
