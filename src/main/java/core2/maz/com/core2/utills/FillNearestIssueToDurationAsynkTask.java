/*
 * Runs AppUtils.checkAnyIssueUnlockBySubscription for a subscription start time fixed when the
 * task is built, on a background thread, and returns nothing to the UI thread.
 */
package core2.maz.com.core2.utills;

import android.os.AsyncTask;

/**
 * After a subscription or print subscription starts, unlocks in the background the locked issue
 * nearest before its start (AppUtils.checkAnyIssueUnlockBySubscription), so a subscriber also
 * gets the issue current on the day they subscribed.
 */
public class FillNearestIssueToDurationAsynkTask extends AsyncTask<Void, Void, Void> {

    private final long subscriptionStartMillis;

    /**
     * @param subscriptionStartMillis the subscription's start, in epoch milliseconds
     */
    public FillNearestIssueToDurationAsynkTask(long subscriptionStartMillis) {
        this.subscriptionStartMillis = subscriptionStartMillis;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // No onPostExecute is defined, so callers get no signal when the unlock has finished.
        AppUtils.checkAnyIssueUnlockBySubscription(subscriptionStartMillis);
        return null;
    }
}
