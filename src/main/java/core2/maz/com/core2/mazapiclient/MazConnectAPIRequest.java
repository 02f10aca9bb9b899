/*
 * Declares the user-sync HTTP endpoints as a Retrofit service interface; each method returns a
 * Call that the caller runs with enqueue or execute, as ApiManager does. Paths come from
 * MazApiConstant and resolve against the base URL given to the Retrofit builder, @Path arguments
 * fill the placeholders, @Query arguments are appended to the URL, and @Body objects are
 * serialized by the builder's converter. Every method sets a JSON Content-Type header, including
 * GET and DELETE calls.
 */
package core2.maz.com.core2.mazapiclient;

import core2.maz.com.core2.model.BaseModel;
import core2.maz.com.core2.model.GetMeterResponseModel;
import core2.maz.com.core2.model.GetPrintSubStatusRequestModel;
import core2.maz.com.core2.model.GetPrintSubStatusResponseModel;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.LogoutResponseModel;
import core2.maz.com.core2.model.PrintSubDataModel;
import core2.maz.com.core2.model.PurchaseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.ResponseModel;
import core2.maz.com.core2.model.SaveMeterRequestModel;
import core2.maz.com.core2.model.SaveMeterResponseModel;
import core2.maz.com.core2.model.SendReceiptToServerRequest;
import core2.maz.com.core2.requestmodel.ArticleProgressRequestModel;
import core2.maz.com.core2.requestmodel.PrintCredentialsModel;
import core2.maz.com.core2.requestmodel.SaveArticleRequestModel;
import core2.maz.com.core2.responsemodel.ArticlesProgressResponseModel;
import core2.maz.com.core2.responsemodel.SavedArticlesResponseModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MazConnectAPIRequest {

    /**
     * Sign-in, sign-up and password reset all send a RegisterUserModel body and expect a
     * LoginResponseModel; only the path differs.
     */
    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.SIGN_IN_CALL_API)
    Call<LoginResponseModel> loginUser(@Body RegisterUserModel loginUserRequest);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.PRINT_CREDENTIALS)
    Call<LoginResponseModel> printCredentials(@Body PrintCredentialsModel loginUserRequest);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.RESET_PASSWORD_API)
    Call<LoginResponseModel> resetPassword(@Body RegisterUserModel loginUserRequest);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.NEW_SIGN_UP_CALL_API)
    Call<LoginResponseModel> registerUser(@Body RegisterUserModel registerUserModel);

    @GET(MazApiConstant.GET_METER_STATUS_API)
    @Headers("Content-Type: application/json")
    Call<GetMeterResponseModel> getMeterStatus(@Path("user_id") String user_id, @Query(MazApiConstant.AUTH_TOKEN) String authToken, @Query(MazApiConstant.TOKEN) String token, @Query(MazApiConstant.PLATFORM) String platform);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.SAVE_METER_STATUS_API)
    Call<SaveMeterResponseModel> saveMeterStatus(@Path("user_id") String user_id, @Body SaveMeterRequestModel saveMeterRequestModel);

    /**
     * Sign-out is a DELETE without a body, so user and consent details go as bracketed keys such
     * as app_user[email]; Retrofit URL-encodes the brackets and writes Booleans as true or false.
     */
    @DELETE(MazApiConstant.SIGN_OUT_API)
    @Headers("Content-Type: application/json")
    Call<LogoutResponseModel> signOut(@Query("platform") String platform, @Query("auth_token") String auth_token, @Query("app_user[email]") String email, @Query("app_user[app_id]") String appId, @Query("app_user[temp_username]") String deviceId, @Query("app_user[gdpr[partner]]") Boolean isPartner, @Query("app_user[gdpr[third_party]]") Boolean isThirdParty);

    /**
     * Uses POST, so the BaseModel data travels in the request body rather than the URL.
     */
    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.GET_PURCHASES_MADE_BY_USER_API)
    Call<PurchaseModel> getPurchasesMadeByUser(@Path("user_id") String user_id, @Body BaseModel baseModel);


    /**
     * Takes a prebuilt okhttp3 RequestBody, so no converter runs and the caller must supply the
     * JSON bytes and media type itself.
     */
    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.GET_PRINT_SUB_STATUS_API)
    Call<GetPrintSubStatusResponseModel> getPrintSubStatus(@Path("user_id") String user_id, @Body RequestBody map);


    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.LINK_PRINTSUB_CREDENTIAL_TO_APP_USER_API)
    Call<PrintSubDataModel> linkPrintSubCredentialToAppUser(@Path("user_id") String user_id, @Body GetPrintSubStatusRequestModel params);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.SEND_RECEIPT_TO_SERVER_API)
    Call<ResponseModel> sendReceiptToServer(@Path("user_id") String user_id, @Body SendReceiptToServerRequest params);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.SAVE_ARTICLE_API)
    Call<ResponseModel> saveArticleApi(@Path("user_id") String user_id, @Path("articleId") String articleId, @Body SaveArticleRequestModel models);

    @GET(MazApiConstant.GET_SAVED_ARTICLES_API)
    @Headers("Content-Type: application/json")
    Call<SavedArticlesResponseModel> getSavedArticlesApi(@Path("user_id") String user_id, @Query(MazApiConstant.PLATFORM) String platform, @Query(MazApiConstant.AUTH_TOKEN) String authToken);

    @DELETE(MazApiConstant.DELETE_SAVED_ARTICLE_API)
    @Headers("Content-Type: application/json")
    Call<ResponseModel> deleteSavedArticleApi(@Path("user_id") String user_id, @Path("articleId") String articleId, @Query(MazApiConstant.PLATFORM) String plateform, @Query(MazApiConstant.AUTH_TOKEN) String authToken);

    /**
     * Removing all saved items is a POST to a path ending in delete with a SaveArticleRequestModel
     * body, not an HTTP DELETE.
     */
    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.DELETE_ALL_SAVED_ARTICLES_API)
    Call<ResponseModel> deleteAllSavedArticlesApi(@Path("user_id") String user_id, @Body SaveArticleRequestModel deleteAritcleRequestModel);

    @Headers("Content-Type: application/json")
    @POST(MazApiConstant.SAVE_ARTICLES_PROGRESS_API)
    Call<ResponseModel> saveArticlesProgressApi(@Path("user_id") String user_id, @Body ArticleProgressRequestModel articleProgressRequestModel);

    /**
     * Reads back the item_views progress that saveArticlesProgressApi posts; platform and auth
     * token go in the query string.
     */
    @GET(MazApiConstant.GET_ARTICLES_PROGRESS_API)
    @Headers("Content-Type: application/json")
    Call<ArticlesProgressResponseModel> getArticlesProgressApi(@Path("user_id") String user_id, @Query(MazApiConstant.PLATFORM) String plateform, @Query(MazApiConstant.AUTH_TOKEN) String authToken);
}
