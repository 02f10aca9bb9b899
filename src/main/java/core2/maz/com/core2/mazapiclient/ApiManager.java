/*
 * Sends two saved-article requests through the interface returned by
 * MazConnectAPIClient.getRequest() and queues each with enqueue, so both methods return at once
 * without waiting for the server. The outcome only reaches the log, through an anonymous
 * MazConnectAPICallback, and callers get no result or error back.
 */
package core2.maz.com.core2.mazapiclient;

import android.util.Log;

import core2.maz.com.core2.model.ResponseModel;
import core2.maz.com.core2.requestmodel.SaveArticleRequestModel;

import retrofit2.Call;

public class ApiManager {

    /**
     * Posts the request model as the body, with userId and articleId filled into the path
     * placeholders; a failure is logged once and not retried.
     */
    public static void callSaveArticleApi(String userId, String articleId, SaveArticleRequestModel saveArticleRequestModel) {
        Call<ResponseModel> call = MazConnectAPIClient.getRequest().saveArticleApi(userId, articleId, saveArticleRequestModel);
        call.enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                Log.e(getClass().getSimpleName(), "onSuccess Response");
            }

            @Override
            public void onError(String error) {
                Log.e(getClass().getSimpleName(), "onError");
            }
        });
    }

    /**
     * Unlike saving, deleting sends no body: platform and auth_token travel as query parameters.
     */
    public static void callDeleteSavedArticleApi(String user_id, String articleId, String platform, String auth_token) {
        Call<ResponseModel> call = MazConnectAPIClient.getRequest().deleteSavedArticleApi(user_id, articleId, platform, auth_token);
        call.enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                Log.e(getClass().getSimpleName(), "onSuccess Response");
            }

            @Override
            public void onError(String error) {
                Log.e(getClass().getSimpleName(), "onError");
            }
        });
    }
}
