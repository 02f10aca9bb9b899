/*
 * Adapts Retrofit's Callback into two simpler hooks, onSuccess and onError, that subclasses
 * implement. onResponse sends HTTP 200 to onSuccess and every other status to onError, with a
 * message built by errorString; onFailure sends network or conversion failures to onError. Each
 * path also passes the request and its body or message to AppUtils.showToast.
 */
package core2.maz.com.core2.mazapiclient;

import android.text.TextUtils;

import core2.maz.com.core2.utills.AppUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MazConnectAPICallback<T> implements Callback<T> {
    private final String TAG = MazConnectAPICallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Reads the status from the raw OkHttp response, so 201 or 204 are not treated as success.
        int code = response.raw().code();
        String url = call.request().toString();
        if (code == MazApiConstant.HTTP_SUCCESS_CODE) {

            T body = response.body();
            AppUtils.showToast("\n " + url + " \n " + (body == null ? "No Data come from server" : body.toString()));

            if (body != null) {
                onSuccess(body);
            } else {
                // Empty body: null is passed on as the result
                onSuccess(null);
            }

        } else {
            onError(errorString(url, response));
        }


    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Kept when t is null or has no message.
        String error = "Unknown error. Please try again";
        if (t != null) {
            if (t.getMessage() != null)
                error = t.getMessage();
        }
        AppUtils.showToast("\n" + call.request().toString() + " \n " + error);
        onError(error);
    }

    /**
     * The message comes from the JSON error body's "error" field, else the HTTP reason phrase,
     * else a fixed fallback. An error body that is not JSON also falls back to the reason phrase.
     */
    private String errorString(String url, Response<T> response) {

        String error = "";
        if (!AppUtils.isEmpty(response)) {
            try {
                if (!AppUtils.isEmpty(response.errorBody())) {
                    // For an error body of {"error":"Invalid token"} the message becomes Invalid
                    // token; a JSON body without that key leaves error empty for the next check.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    if (jObjError.has("error"))
                        error = jObjError.getString("error");
                }
                if (AppUtils.isEmpty(error)) {
                    error = response.message();
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = response.message();
            }
        }
        // Reached when neither the JSON field nor response.message() supplied any text.
        if (TextUtils.isEmpty(error)) {
            error = "Some error occurred";
        }
        AppUtils.showToast(url + " \n " + error);
        return error;

    }

    public abstract void onSuccess(T response);

    public abstract void onError(String error);
}
