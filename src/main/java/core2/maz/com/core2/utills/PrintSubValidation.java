/*
 * Checks a print subscription against a server and reconciles local subscription state with the
 * answer. doInBackground posts the stored subscription data and keeps the returned start and end
 * dates and an optional all-access flag. onPostExecute then reads those fields on the main thread.
 * When the server returns dates, they are saved and an expired end date clears all-access records.
 * When it returns none, all-access records are cleared and, for a signed-in user with a store
 * subscription, a subscriber update is sent through SubscriberUpdateAsyncTask.
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.managers.JacksonHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.model.SubInfo;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.requestmodel.SubscriberUpdate;
import core2.maz.com.core2.requestmodel.SubscriberUpdateContainer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintSubValidation extends AsyncTask<Void, Void, Void> {

    String endDate;
    String startDate;
    String subInfo;
    /**
     * Starts true, so a null response, which sets neither date, takes the same path in
     * onPostExecute as empty dates.
     */
    boolean datesNull = true;
    /**
     * Set by either catch in doInBackground; when non-null, onPostExecute does nothing at all.
     */
    Exception exception = null;
    Activity activity;

    public PrintSubValidation(String data, Activity activity) {
        this.subInfo = data;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {

        String url = AppConstants.getPrintSubUrl();
        try {
            String response = WebServiceManager.callWebService(url, subInfo, 0, 65000);
            if (response != null) {
                JSONObject object = new JSONObject(response);
                // getString throws JSONException when a key is absent, which skips all of
                // onPostExecute's work, so both keys must be present even when their values are
                // empty.
                String start = object.getString("startdate");
                String end = object.getString("enddate");

                // Both dates must be non-empty to count; a single empty date makes the pair count
                // as missing.
                if (!start.equals("") && !end.equals("")) {

                    datesNull = false;
                    startDate = start;
                    endDate = end;

                } else {
                    datesNull = true;
                }

                // The flag is optional; when it is absent, the stored all-access value is left as
                // it was.
                if (object.has("allAccess")) {
                    PersistentManager.setPrintSubAllAccessValue(object.getBoolean("allAccess"));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            exception = e;
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (exception == null) {
            if (datesNull) {

                // With no dates from the server, any stored all-access grant is withdrawn: the
                // flag is cleared first and then the print subscription table is emptied.
                if (PersistentManager.getPrintSubAllAccessValue()) {
                    // delete all records here
                    PersistentManager.setPrintSubAllAccessValue(false);
                    PurchaseHelper.getInstance(). deleteAllRecordFromPrintSubTable();


                }

                SubInfo info = PurchaseHelper.getInstance().getSubInfo();
                // Without a store subscription on record, no subscriber update is built or sent.
                if (info != null) {
                    long trailTime = AppUtils.getSubFreeTrailInMilliSecs(info.getSku());
                    String strSubStart = AppUtils.getDateFromMillisMDYFormat(info.getPurchaseTime());
                    // This local end date hides the endDate field, which is left untouched here.
                    String endDate = AppUtils.getNewEndDate(info.getSku(), info.getPurchaseTime());
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                    // Milliseconds since purchase. Example: a trial of 604800000 ms (seven days)
                    // and a purchase made 259200000 ms (three days) ago give 259200000 ≤
                    // 604800000, so the trial end date replaces the regular one. A zero trial
                    // length never replaces it.
                    long timeSt = System.currentTimeMillis() - info.getPurchaseTime();

                    if (trailTime != 0 && timeSt <= trailTime) {
                        endDate = AppUtils.getFreeTrailEndDate(trailTime, info.getPurchaseTime());
                    }

                    SubscriberUpdateContainer subscriberUpdateContainer = new SubscriberUpdateContainer();
                    SubscriberUpdate subscriberUpdate = new SubscriberUpdate();
                    subscriberUpdate.setMember_id(PersistentManager.getMemberId());
                    subscriberUpdate.setStartdate(strSubStart);
                    subscriberUpdate.setEnddate(endDate);
                    subscriberUpdate.setProductId(info.getSku());
                    subscriberUpdate.setPlatform("Android");

                    subscriberUpdateContainer.setPublisherId(AppConstants.APP_ID);
                    subscriberUpdateContainer.setSubscriberUpdate(subscriberUpdate);

                    // If serialization throws, request stays null and is passed on as it is.
                    String request = null;
                    try {
                        request = JacksonHandler.createJson(subscriberUpdateContainer);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                    // make a call to web service
                    if (PersistentManager.isUserAuthenticationDone()) {
                        // The update is sent only once user authentication is done; otherwise the
                        // built request is dropped.
                        SubscriberUpdateAsyncTask subUpdate = new SubscriberUpdateAsyncTask(request);
                        subUpdate.execute();
                    }


                }
            } else {
                try {
                    SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy");
                    // Both dates use the same month/day/year pattern, so the time of day plays no
                    // part. An end date equal to today is not before it and does not count as
                    // expired. A parse failure jumps to the empty catch and skips every later
                    // step.
                    Date endDatee = mdyFormat.parse(endDate);
                    Date dateToday = mdyFormat.parse(AppUtils.getCurrentDate());
                    if (endDatee.before(dateToday)) {
                        Toast.makeText(MyApplication.getAppContext(), "Your subscription has expired.", Toast.LENGTH_LONG).show();
                    }
                    // The server dates and the next validation date are saved whether or not the
                    // subscription has expired; only the record deletion below depends on expiry.
                    PurchaseHelper.getInstance().updatePrintSubInfo(subInfo, startDate, endDate);
                    AppUtils.storeDateForPrintSubValidation(activity, AppUtils.getNextValidationDate());
                    // if yes then delete records
                    if (endDatee.before(dateToday)) {
                        if (PersistentManager.getPrintSubAllAccessValue()) {
                            // delete all records here
                            PersistentManager.setPrintSubAllAccessValue(false);
                            PurchaseHelper.getInstance().deleteAllRecordFromPrintSubTable();
                        }

                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
