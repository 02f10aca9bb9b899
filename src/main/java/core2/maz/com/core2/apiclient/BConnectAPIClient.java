package core2.maz.com.core2.apiclient;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the BConnect API (BConnectAPIRequest), with Gson bodies. The base URL
 * is BCONNECT_BASE_URL passed through AppConstants.resolveUrl; the client is built once per base
 * URL.
 */
public class BConnectAPIClient {

    public static final String BCONNECT_BASE_URL = "https://bconnect.publisher.example";
    private static final int TIMEOUT_SECONDS = 65;

    private static BConnectAPIRequest request;
    private static String requestBaseUrl;

    public static synchronized BConnectAPIRequest getRequest() {
        String baseUrl = AppConstants.resolveUrl(BCONNECT_BASE_URL);
        if (request == null || !baseUrl.equals(requestBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            request = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach their callbacks on the main thread, as Retrofit does on Android.
                    .callbackExecutor(MazConnectAPIClient.MAIN_THREAD)
                    .build()
                    .create(BConnectAPIRequest.class);
            requestBaseUrl = baseUrl;
        }
        return request;
    }
}
