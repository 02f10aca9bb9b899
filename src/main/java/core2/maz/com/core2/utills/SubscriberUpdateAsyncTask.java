package core2.maz.com.core2.utills;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.WebServiceManager;

/**
 * Posts a subscriber update body to the subscription endpoint and retries once after a failure.
 */
public class SubscriberUpdateAsyncTask extends AsyncTask<Void, Void, Void> {

    private String request;
    private Exception exception = null;
    // Set on the task that retries a failed update; it is not retried again.
    private boolean isRetry;

    public SubscriberUpdateAsyncTask(final String request){
        this.request = request;
        Log.e("Hello rowan", request);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            WebServiceManager.callWebService(AppConstants.URL_SUBSCRIPTION_UPDATE, request, 0,65000);
        } catch (Exception e){
            exception = e;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Staging builds show the raw request body as a toast.
        if (AppConfig.IS_STAGING)
            Toast.makeText(MyApplication.getAppContext(), request, Toast.LENGTH_LONG).show();
        // A failure while online starts one more task with the same body.
        if (exception != null && !isRetry) {
            if (AppUtils.isInternetAvailableOnDevice()) {
                SubscriberUpdateAsyncTask subscriberUpdate = new SubscriberUpdateAsyncTask(request);
                subscriberUpdate.isRetry = true;
                subscriberUpdate.execute();
            }
        }
        super.onPostExecute(aVoid);
    }
}
