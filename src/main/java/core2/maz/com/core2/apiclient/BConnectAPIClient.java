/*
 * Keeps one BConnectAPIRequest and builds a new one through MazConnectAPIClient.create whenever
 * the resolved base URL changes.
 */
package core2.maz.com.core2.apiclient;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;

/**
 * The Retrofit client of the BConnect API (BConnectAPIRequest), with Gson bodies. The base URL
 * is BCONNECT_BASE_URL passed through AppConstants.resolveUrl; the client is built once per base
 * URL.
 */
public class BConnectAPIClient {

    public static final String BCONNECT_BASE_URL = "https://bconnect.publisher.example";

    private static BConnectAPIRequest request;
    private static String requestBaseUrl;

    /**
     * Synchronized, so concurrent callers never build two clients at once or see request and
     * requestBaseUrl out of step.
     */
    public static synchronized BConnectAPIRequest getRequest() {
        String baseUrl = AppConstants.resolveUrl(BCONNECT_BASE_URL);
        // The URL is resolved on every call, so a change in what resolveUrl returns takes effect
        // at the next call.
        if (request == null || !baseUrl.equals(requestBaseUrl)) {
            request = MazConnectAPIClient.create(baseUrl, BConnectAPIRequest.class);
            requestBaseUrl = baseUrl;
        }
        return request;
    }
}
