/*
 * Keeps the local content meter in step with a server copy for the current user.
 * callRequestForGetMeterSyn pulls the server state asynchronously and, on success, overwrites the
 * local meter data held by MeteringManager and PersistentManager. sendRequestForSaveMeter and
 * sendRequestForResetViewMeterOnServer build a SaveMeterRequestModel and push it back without
 * acting on the reply. There are two meter kinds: "app_views", which is a start date plus a list
 * of viewed identifiers, and "feed_time", which maps a feed identifier to an unlock time. Times
 * are sent to the server in seconds and stored locally in milliseconds, so the private converters
 * sit on both paths.
 */
package core2.maz.com.core2.usersync;

import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.BaseModel;
import core2.maz.com.core2.model.GetMeterResponseModel;
import core2.maz.com.core2.model.MeterModel;
import core2.maz.com.core2.model.SaveMeterRequestModel;
import core2.maz.com.core2.model.SaveMeterResponseModel;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MeterSynUtils {

    /**
     * Entry point for pulling; it does nothing when the AppConstants build check returns true, the
     * same guard both push methods use.
     */
    public static void callRequestForGetMeterSyn() {
        if (AppConstants.isBloomberg()) {
            return;
        }
        // A fresh BaseModel supplies the auth token, token and platform for the request; the user
        // id comes from Utils.
        callGetSaveMeterStatusApi(new BaseModel());
    }

    /**
     * fetches the meter state stored on the server and applies it locally
     */
    private static void callGetSaveMeterStatusApi(BaseModel requestModel) {
        MazConnectAPIClient.getRequest().getMeterStatus(Utils.getUserId(),
                requestModel.getAuth_token(),
                requestModel.getToken(), requestModel.getPlatform())
                .enqueue(new MazConnectAPICallback<GetMeterResponseModel>() {
                    @Override
                    public void onSuccess(GetMeterResponseModel response) {
                        // An empty response leaves all local meter data untouched.
                        if (AppUtils.isEmpty(response)) {
                            return;
                        }
                        // Cached CTA data is cleared on every non-empty response, before either
                        // branch runs and even when neither branch applies.
                        MeteringManager.clearCtaCahceLocally(MyApplication.getAppContext());
                        MeterModel model = response.getMeters();
                        // The view list takes precedence: when it has entries the time list is
                        // ignored, and the time branch runs only when views are null or empty.
                        if (model != null && model.getViews() != null && model.getViews().size() > 0) {
                            // The server date is rewritten from the dd/MM/yy pattern to the
                            // dd/MMM/yyyy pattern kept locally; an empty date keeps the stored
                            // start date.
                            if (!TextUtils.isEmpty(model.getMeterStartDate())) {
                                PersistentManager.setFreeViewedStartingDate(DateUtils.getAutoFormattedDate(model.getMeterStartDate(), "dd/MM/yy", "dd/MMM/yyyy"));
                            }
                            // Each viewed identifier counts once, so a duplicate in the server
                            // list collapses into one entry with value 1, and the map replaces the
                            // local view counts whole.
                            HashMap<String, Integer> viewedMap = new HashMap<>();
                            for (String viewedList : model.getViews()) {
                                viewedMap.put(viewedList, 1);
                            }
                            MeteringManager.setViewCountObject(viewedMap);
                        } else {
                            if (model != null && model.getTime() != null && model.getTime().size() > 0) {
                                ArrayList<HashMap<String, String>> mList = model.getTime();
                                if (mList != null && mList.size() > 0) {
                                    for (HashMap<String, String> map : mList) {
                                        Iterator iterator = map.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iterator.next();
                                            // A value of "0" marks the feed unlock as "Expired".
                                            // Any other value is read as seconds and stored as
                                            // milliseconds, so "120" becomes "120000" and a
                                            // non-numeric value ends up as "0".
                                            PersistentManager.setFeedUnLockedTime((String) entry.getKey(), "0".equalsIgnoreCase((String) entry.getValue()) ? "Expired" : convertSecondToMilliSecond((String) entry.getValue()), false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * sends the meter state to the server
     */
    private static void callSaveMeterStatusApi(SaveMeterRequestModel requestModel) {
        MazConnectAPIClient.getRequest().saveMeterStatus(Utils.getUserId(), requestModel)
                .enqueue(new MazConnectAPICallback<SaveMeterResponseModel>() {
                    @Override
                    public void onSuccess(SaveMeterResponseModel response) {
                        Log.e("Result", "");
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("Result", "");
                    }
                });
    }

    /**
     * Builds one meter update and posts it. For "app_views" it sends the whole locally stored view
     * list with its start date; for "feed_time" it sends a single identifier-to-seconds entry. Any
     * other meter type leaves meterModel null.
     */
    public static void sendRequestForSaveMeter(String meterType, String identifier, String value) {
        MeterModel meterModel = null;
        if ("app_views".equalsIgnoreCase(meterType)) {
            ArrayList<String> list = MeteringManager.getViewedIdentifierList();
            String startDate = PersistentManager.getFreeViewedCountStartingDate();
            // Reverses the conversion made on pull, turning the stored dd/MMM/yyyy date back into
            // dd/MM/yy for the server.
            startDate = DateUtils.getAutoFormattedDate(startDate, "dd/MMM/yyyy", "dd/MM/yy");
            meterModel = new MeterModel(meterType, startDate, list);
        } else if ("feed_time".equalsIgnoreCase(meterType)) {
            HashMap<String, String> map = new HashMap<>();
            // value is a millisecond string. "90500" is sent as "90" because TimeUnit truncates,
            // and an empty value or "0" is sent as "0".
            map.put(identifier, convertMilliSecondToSecond(value));
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            list.add(map);
            meterModel = new MeterModel(meterType, list);
        }
        SaveMeterRequestModel model = new SaveMeterRequestModel();
        model.setMeters(meterModel);
        if (!AppConstants.isBloomberg()) {
            callSaveMeterStatusApi(model);
        }
    }

    /**
     * Resets the server's view meter by saving an "app_views" meter with an empty start date and
     * no identifiers; local meter data is not touched here.
     */
    public static void sendRequestForResetViewMeterOnServer() {
        String meterType = "app_views";
        ArrayList<String> list = new ArrayList<>();
        MeterModel meterModel = new MeterModel(meterType, "", list);
        SaveMeterRequestModel model = new SaveMeterRequestModel();
        model.setMeters(meterModel);
        if (!AppConstants.isBloomberg()) {
            callSaveMeterStatusApi(model);
        }
    }

    /**
     * Returns "0" for empty or "0" input without parsing; otherwise it returns whole seconds
     * truncated toward zero.
     */
    private static String convertMilliSecondToSecond(String milliSec) {
        if (!TextUtils.isEmpty(milliSec) && !"0".equalsIgnoreCase(milliSec)) {
            long milli = parsToLong(milliSec);
            return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(milli));
        } else return "0";
    }

    /**
     * Mirror of the conversion above; TimeUnit.toMillis saturates at Long.MAX_VALUE instead of
     * overflowing.
     */
    private static String convertSecondToMilliSecond(String second) {
        if (!TextUtils.isEmpty(second) && !"0".equalsIgnoreCase(second)) {
            long milli = parsToLong(second);
            return String.valueOf(TimeUnit.SECONDS.toMillis(milli));
        } else return "0";
    }

    /**
     * Any parse failure, including null or a decimal such as "1.5", yields 0, which the callers
     * then format as "0".
     */
    private static long parsToLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            return 0;
        }
    }
}
