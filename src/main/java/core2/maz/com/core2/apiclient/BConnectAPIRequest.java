/*
 * Declares the BConnect endpoints as Retrofit Call methods. BConnectAPIClient.getRequest supplies
 * the implementation. The log-in and creation calls all send a LoginUser body and get a
 * BBLoginResponse back. The subscription calls send an AddSubscriptionModel or return a list of
 * SubscriptionResponseModel.
 */
package core2.maz.com.core2.apiclient;

import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.requestmodel.LoginUser;
import core2.maz.com.core2.responsemodel.BBLoginResponse;
import core2.maz.com.core2.responsemodel.SubscriptionResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The BConnect API of the Bloomberg variant: account log-in and creation (email, Twitter,
 * Facebook) and the user's subscriptions. A signed-in user is named by the user id in the path
 * and authorised by the user key (both from the log-in answer, kept in BConnectPreference).
 */
public interface BConnectAPIRequest {

    /**
     * Name of the header that carries the user key; only the per-user subscription calls send it.
     */
    String USER_KEY_HEADER = "X-BConnect-User-Key";

    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/users/login")
    Call<BBLoginResponse> userLoginEmail(@Body LoginUser loginUser);

    /**
     * Creation posts the same LoginUser body as the email log-in, to the users collection, and
     * gets a log-in answer back.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/users")
    Call<BBLoginResponse> userCreate(@Body LoginUser loginUser);

    /**
     * Posts LoginUser to its own path and gets the same answer type as the email log-in.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/users/login/twitter")
    Call<BBLoginResponse> userTwitterLogin(@Body LoginUser loginUser);

    /**
     * Posts LoginUser to its own path and gets the same answer type as the email log-in.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/users/login/facebook")
    Call<BBLoginResponse> userFacebookLogin(@Body LoginUser loginUser);

    /**
     * Checks a print or digital subscription before it is linked to a user.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/subscriptions/validate")
    Call<Object> validateUserSubscriptions(@Body AddSubscriptionModel addSubscriptionModel);

    /**
     * Needs both the user key header and the user id in the path. The answer is parsed as a plain
     * Object, so it arrives as Gson's generic maps and lists.
     */
    @Headers("Content-Type: application/json")
    @POST("/bconnect/v1/users/{userId}/subscriptions")
    Call<Object> addUserSubscriptions(@Header(USER_KEY_HEADER) String userKey, @Path("userId") String userId,
                                      @Body AddSubscriptionModel addSubscriptionModel);

    /**
     * The user's subscriptions of one brand (e.g. "BW"); activeOnly and includeDigital narrow the
     * list.
     */
    @GET("/bconnect/v1/users/{userId}/subscriptions")
    Call<List<SubscriptionResponseModel>> getUserSubscriptions(@Header(USER_KEY_HEADER) String userKey, @Path("userId") String userId,
                                                               @Query("activeOnly") boolean activeOnly,
                                                               @Query("includeDigital") boolean includeDigital,
                                                               @Query("brand") String brand);
}
