/*
 * Runs the Facebook log-in flow in three steps. initializeFacebookCallback must run before
 * LoginManager starts a log-in, and the screen must forward activity results to the callback
 * manager. On success the token is stored and fetchProfile runs an asynchronous Graph request. Its
 * callback stores the email and first name and then calls the screen's presenter. Errors at either
 * step end in an alert on the same activity, and cancelling leaves the screen untouched.
 */
package core2.maz.com.core2.managers;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import core2.maz.com.core2.login.LoginActivity;

import org.json.JSONObject;

/**
 * Facebook log-in for the login screen. It registers the LoginManager callback; on success it
 * reads the user's email and first name with a Graph request, stores them with the token in
 * PersistentManager and hands over to LoginPresenter.handleFaceBookApiCall, which signs in to the
 * publisher's server with them. Screens forward onActivityResult to getCallbackManager().
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();

    /**
     * Static and replaced on every initializeFacebookCallback call, so results must be forwarded
     * to the manager of the screen that most recently initialised.
     */
    private static CallbackManager callbackManager;

    /**
     * The callback manager of the last login screen, or null before one has started.
     */
    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Starts the Facebook SDK when nobody has yet (it needs the app id meta-data
     * com.facebook.sdk.ApplicationId in the manifest; without it Facebook log-in stays off and
     * this only logs why), then registers the log-in callback.
     */
    public static void initializeFacebookCallback(final LoginActivity activity) {
        // Initialisation is skipped when the SDK is already running, so repeated login screens do
        // not start it twice.
        if (!FacebookSdk.isInitialized()) {
            try {
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
            } catch (FacebookException e) {
                Log.e(TAG, "Facebook log-in is off: " + e.getMessage());
                return;
            }
        }
        // A new CallbackManager is created for each login screen; the callback captures that
        // screen's activity for alerts and the presenter call.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // The token is stored before the profile is read, so it is present even when the
                // profile read fails.
                PersistentManager.setFBToken(accessToken.getToken());
                fetchProfile(activity, accessToken);
            }

            @Override
            public void onCancel() {
                // The user closed the Facebook dialog: the login screen stays as it was.
            }

            @Override
            public void onError(FacebookException error) {
                activity.showAlertDialog(error.getMessage());
            }
        });
    }

    /**
     * Reads email and first_name of the signed-in user, then continues the login. When the
     * profile cannot be read, the error is shown and the login stops.
     */
    private static void fetchProfile(final LoginActivity activity, AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A response error or a missing JSON object counts as failure. The Graph error
                // message is shown when there is one, otherwise the fixed text.
                if (object == null || (response != null && response.getError() != null)) {
                    String message = response != null && response.getError() != null
                            ? response.getError().getErrorMessage() : null;
                    activity.showAlertDialog(message != null ? message : "Facebook profile could not be read");
                    return;
                }
                // A user may hide the email; the stored value is then "".
                PersistentManager.setFBEmail(object.optString("email", ""));
                PersistentManager.setFBFirstName(object.optString("first_name", ""));
                // Runs only after both profile fields are stored, which is the order the
                // presenter's sign-in depends on.
                activity.loginPresenter.handleFaceBookApiCall();
            }
        });
        Bundle parameters = new Bundle();
        // Requests only these fields from the Graph /me request.
        parameters.putString("fields", "id,email,first_name");
        request.setParameters(parameters);
        // Asynchronous: fetchProfile returns at once and the callback above runs when the response
        // arrives.
        request.executeAsync();
    }
}
