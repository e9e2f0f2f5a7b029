/*
 * Runs a two-phase weight sync in the background. First, local weights not yet synced are sent to
 * the web service one at a time. Then weights that changed on the server since the stored
 * last-sync time are pulled and applied locally. The WeightManager in-sync flag is set for the
 * whole run and cleared before each return of doInBackground. The pull runs only after a completed
 * push, and only a completed pull advances the last-sync time and notifies TripsModule. A network
 * IOException, a missing or non-success response, or a local save or delete error ends the run
 * with FAILED.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.WeightsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.database.managers.WeightManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.model.WeightMeasurement;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightSyncTask extends BaseLongRunningIOTask {
    public static final String TAG = "WeightSyncTask";
    
    /**
     * Set by doInBackground before either helper runs; pullWeights and pushWeights read it for the
     * preference manager, the web service and WeightManager.
     */
    private Context context;
    
    @Override
    public CompletedStatus doInBackground(Context context) {
        this.context = context;

        // synchronize weight with the web
        WeightManager wm = WeightManager.getInstance(context);
        wm.setInSync(true);
        CompletedStatus status = CompletedStatus.UNKNOWN;
        status = pushWeights();
        // When the push does not complete, the pull is skipped, so the last-sync time stays where
        // it was and the next run pulls the same window again.
        if (status != CompletedStatus.COMPLETED) {
            wm.setInSync(false);
            return status;
        }

        status = pullWeights();
        wm.setInSync(false);
        if (status == CompletedStatus.COMPLETED) {
            TripsModule.notifyWeightSyncCompleted();
        }
        return status;
    }
    
    private CompletedStatus pullWeights() {

        // The stored time, as epoch milliseconds, limits the server query to weights changed since
        // the last completed pull.
        Date lastSyncTime = RKPreferenceManager.getInstance(context).getLastWeightSyncTime();
        WeightsResponse response;
        try {
            response = WebServiceFactory.getRKWebService(context).getWeights(lastSyncTime.getTime()).execute().body();
        } catch (IOException e) {
            return CompletedStatus.FAILED;
        }

        if (response != null && response.getWebServiceResult() == WebServiceResult.Success) {
            WeightManager wm = WeightManager.getInstance(context);

            // Delete any weight marked as deleted if it's already been synced
            for (Long wid : response.getDeletedWeights()) {
                // Deletions are applied before saves. An error on any one returns FAILED, with
                // earlier deletions already applied and the last-sync time unchanged.
                try {
                    wm.deleteWeight(wid).blockingAwait();
                } catch (RuntimeException ex) {
                    LogUtil.e(TAG, "Error deleting synced weight during pull", ex);
                    return CompletedStatus.FAILED;
                }
            }

            // Save all new modified weights
            for (WeightMeasurement weight : response.getNewWeights()) {
                // Pulled weights are saved as synced, so the unsynced query in pushWeights does
                // not send them back up.
                weight.setIsSynced(true);
                try {
                    wm.saveWeight(weight).blockingAwait();
                } catch (RuntimeException ex) {
                    LogUtil.e(TAG, "Error saving pulled weight during sync", ex);
                    return CompletedStatus.FAILED;
                }
            }

            // Uses the device clock, and is reached only when every deletion and save succeeded.
            RKPreferenceManager.getInstance(context).setLastWeightSyncTime(new Date());
            return CompletedStatus.COMPLETED;
        } else {
            return CompletedStatus.FAILED;
        }
    }
    
    private CompletedStatus pushWeights() {

        // Blocks the background thread until the local unsynced list is loaded.
        List<WeightMeasurement> unsyncedWeights = TripsModule.getWeightPersistor().getUnsyncedWeightHistory().blockingGet();

        if (unsyncedWeights.size() == 0) {
            // nothing to sync up, so just assume success
            return CompletedStatus.COMPLETED;
        }
        
        WebServiceResponse response;
        Date now = new Date();
        boolean isDuplicate;
        for (WeightMeasurement weight : unsyncedWeights) {

            Calendar weightDateCal = Calendar.getInstance();
            Calendar lastUpdatedDateCal = Calendar.getInstance();
            weightDateCal.setTime(weight.getDate());
            lastUpdatedDateCal.setTime(weight.getLastUpdated());

            // True when the measurement date and its last-updated time fall on the same calendar
            // day in the default time zone. For example, 10:00 and 18:00 on the same day give
            // true, while 23:00 and 01:00 the next day give false.
            isDuplicate = weightDateCal.get(Calendar.YEAR) == lastUpdatedDateCal.get(Calendar.YEAR) && weightDateCal.get(Calendar.DAY_OF_YEAR) == lastUpdatedDateCal.get(Calendar.DAY_OF_YEAR);

            //is today? flag duplicate weights here
            isDuplicate = isDuplicate && DateUtils.isToday(weight.getDate().getTime());

            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMinimumFractionDigits(4);
            nf.setMaximumFractionDigits(4);
            double weightVal = weight.getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS);
            try {
                // Sends the magnitude in kilograms, the duplicate flag as 1 or 0, and the
                // measurement date in epoch milliseconds.
                response = WebServiceFactory.getRKWebService(context).setWeight(weightVal, isDuplicate ? 1 : 0, weight.getDate().getTime()).execute().body();
            } catch (IOException e) {
                return CompletedStatus.FAILED;
            }

            if (response != null && response.getWebServiceResult() == WebServiceResult.Success) {
                // Each weight is marked synced right after its own upload succeeds. If the loop
                // stops part-way, a retry only sends the weights that remain unsynced.
                weight.setIsSynced(true);
                try {
                    WeightManager.getInstance(context).saveOrUpdateWeight(weight).blockingAwait();
                } catch (RuntimeException ex) {
                    LogUtil.e(TAG, "Error marking pushed weight as synced", ex);
                    return CompletedStatus.FAILED;
                }
            } else {
                return CompletedStatus.FAILED;
            }
        }

        // made it here without incident, so return success
        return CompletedStatus.COMPLETED;
    }
}
