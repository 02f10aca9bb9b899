package core2.maz.com.core2.mazapiclient;

import android.os.Handler;
import android.os.Looper;

import core2.maz.com.core2.constants.AppConstants;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the publisher's user_sync API (MazConnectAPIRequest). Bodies are
 * converted with Gson, so the models' field names are the JSON names. The base URL is
 * MazApiConstant.MAZ_API_BASE_URL, passed through AppConstants.resolveUrl; the client is built
 * once per base URL.
 */
public class MazConnectAPIClient {

    private static final int TIMEOUT_SECONDS = 65;

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static MazConnectAPIRequest request;
    private static String requestBaseUrl;

    public static synchronized MazConnectAPIRequest getRequest() {
        String baseUrl = AppConstants.resolveUrl(MazApiConstant.MAZ_API_BASE_URL);
        if (request == null || !baseUrl.equals(requestBaseUrl)) {
            request = create(baseUrl, MazConnectAPIRequest.class);
            requestBaseUrl = baseUrl;
        }
        return request;
    }

    /**
     * A Retrofit service with Gson bodies and 65 s timeouts at baseUrl; answers reach their
     * callbacks on the main thread, as Retrofit does on Android. The BConnect client uses it too.
     */
    public static <T> T create(String baseUrl, Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(service);
    }
}
