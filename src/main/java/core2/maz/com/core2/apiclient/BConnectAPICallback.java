/*
 * Turns Retrofit's two callbacks into onSuccess and onError, so each subclass handles either a
 * body or a message. Every response and failure is also passed to AppUtils.showToast together with
 * the request text. The optional Activity is used only to read the no-internet message.
 */
package core2.maz.com.core2.apiclient;

import android.app.Activity;
import android.text.TextUtils;

import core2.maz.com.core2.R;
import core2.maz.com.core2.utills.AppUtils;

import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every BConnect callback: a 2xx answer with a body goes to onSuccess, anything else to
 * onError with the server's "error" text (else the HTTP reason). When the call was made for a
 * screen, a failure to reach the server is reported with that screen's "no internet" text.
 */
public abstract class BConnectAPICallback<T> implements Callback<T> {

    private final Activity activity;

    public BConnectAPICallback() {
        this(null);
    }

    public BConnectAPICallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String url = call.request().toString();
        T body = response.body();
        // A 2xx answer with no body, such as a 204, goes to onError, not onSuccess.
        if (response.isSuccessful() && body != null) {
            AppUtils.showToast("\n " + url + " \n " + body);
            onSuccess(body);
        } else {
            String error = errorString(response);
            AppUtils.showToast(url + " \n " + error);
            onError(error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String error;
        // Retrofit reports network failures as IOException. Without an activity, the exception's
        // own message is used instead.
        if (t instanceof IOException && activity != null) {
            error = activity.getString(R.string.no_internet_msg);
        } else if (t != null && t.getMessage() != null) {
            error = t.getMessage();
        } else {
            error = "Unknown error. Please try again";
        }
        AppUtils.showToast("\n" + call.request().toString() + " \n " + error);
        onError(error);
    }

    private String errorString(Response<T> response) {
        String error = "";
        try {
            if (response.errorBody() != null) {
                // The error body can be read only once. A body that is not JSON throws, the stack
                // trace is printed, and the reason phrase is used instead.
                JSONObject json = new JSONObject(response.errorBody().string());
                error = json.optString("error", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(error)) {
            // Falls back to the HTTP reason phrase, such as "Not Found" for 404, and then to a
            // fixed text if that is empty too.
            error = response.message();
        }
        if (TextUtils.isEmpty(error)) {
            error = "Some error occurred";
        }
        return error;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String error);
}
