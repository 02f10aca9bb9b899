/*
 * Sends an unlock code to the server and applies the answer. onPreExecute builds the request body
 * from the code, and doInBackground posts it and reads the "success" field. onPostExecute, only
 * when the device is online, stores the code on success or clears the stored data on failure. The
 * isSettings flag chooses between showing a toast and broadcasting "sync-complete".
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.WebServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretUnlockRequest extends AsyncTask<Void,Void,Void> {
    String code;
    Map<String, HashMap<String, String>> valueMAP = null;
    JSONObject jsonObject = null;
    /**
     * Stays false when the response is null or when the call or parsing throws, so those cases
     * count as a rejected code.
     */
    boolean successful = false;
    Context context;
    boolean isSettings;

    public SecretUnlockRequest(Context context, String secretCode, boolean isSettings) {
        this.context = context;
        code = secretCode;
        this.isSettings = isSettings;
    }

    @Override
    protected void onPreExecute() {
        // Built on the main thread before the background work, which only serializes it.
        jsonObject = AppUtils.getUnlockObject(code);
        super.onPreExecute();
    }


    @Override
    protected Void doInBackground(Void... voids) {
        String url = AppConstants.getAPiBAseUrl()+"/secret_unlock";
        try {
            String response = WebServiceManager.callWebService(url, jsonObject.toString(), 0, 65000);
            if (response != null) {
                JSONObject responseObject = new JSONObject(response);
                successful = responseObject.getBoolean("success");
            }
        } catch (CoreException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // When the device is offline at this point, nothing is stored, cleared or shown, even if
        // the request succeeded.
        if(AppUtils.isInternetAvailableOnDevice()) {
            String msg = "";
            if (successful) {
                String savedCode = SecretUnlock.getInstance(context).getSecretCode();
                // The analytics event is logged only for a code that differs, ignoring case, from
                // the saved one, so rechecking the same code logs nothing.
                if (TextUtils.isEmpty(savedCode) || !savedCode.equalsIgnoreCase(code)) {
                    GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Secret Unlock ", code);
                }
                SecretUnlock.getInstance(context).setSecretCode(code);
                msg = "All content unlocked.";

            } else {
                // Any failure while online, including a network error, clears every stored value,
                // not only the code.
                SecretUnlock.getInstance(context).revokeCode();
                msg = "Incorrect Code. Please try again.";

                if (!isSettings) {
                    // Only background rechecks send this local broadcast; a check started from
                    // settings shows a toast instead.
                    Intent intent = new Intent("sync-complete");
                    intent.putExtra("message", "syncDone");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
            if (isSettings) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
