/*
 * Pulls the user's scheduled classes from the web service and reconciles them with the local
 * database in the background. doInBackground first fetches two lists of class IDs. It deletes
 * local classes that appear in neither list, then fetches and persists full records only for IDs
 * that are not yet stored. After persisting, it saves the first returned class's product ID to
 * preferences. Each outcome is reported as a CompletedStatus plus the webServiceResult and
 * isDeserializationError entries in extrasForCompletedBroadcast; later steps overwrite these
 * entries, so they describe the last request made.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.GetScheduledClasses;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.retrofit.ScheduledClassIdResponse;
import com.ixmevel.callevel.web.serialization.ScheduledClassIdDeserializer;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import retrofit.RetrofitError;

public class TrainingPlanPullSync extends BaseLongRunningIOTask {

    /**
     * Returns null when the response holds no classes; otherwise re-reads the first class from the
     * database by its ID, so the result reflects what was just persisted rather than the parsed
     * response object.
     */
    private ScheduledClass getFirstClass(GetScheduledClasses getScheduledClasses, DatabaseManager databaseManager) {
        ScheduledClass firstClass = null;
        List<ScheduledClass> scheduledClassList = getScheduledClasses.getScheduledClasses();

        if (!scheduledClassList.isEmpty()) {
            firstClass = databaseManager.getScheduledClassById(scheduledClassList.get(0).getId());
        }

        return firstClass;
    }

    @Override
    public CompletedStatus doInBackground(Context currentContext) {
        RKWebClient webClient = new RKWebClient(currentContext);
        webClient.setUseCache(true);

        webClient.addTypeAdapter(new RetrofitTypeAdapter(ScheduledClassIdResponse.class, new ScheduledClassIdDeserializer()));
        webClient.addTypeAdapter(new RetrofitTypeAdapter(GetScheduledClasses.class, new GetScheduledClasses.Deserializer()));

        ScheduledClassIdResponse idsResponse;
        ScheduledClassIdResponse idsFreeAndPaid;
        try {
            idsResponse = webClient.buildRequest().getScheduledClassIds();
            idsFreeAndPaid = webClient.buildRequest().getFreeAndPaidScheduledClassIds();
        } catch (RetrofitError e) {
            extrasForCompletedBroadcast.putString("webServiceResult", WebServiceResult.ConnectionError.name());
            extrasForCompletedBroadcast.putBoolean("isDeserializationError", false);
            return CompletedStatus.FAILED;
        }

        // The reported result comes only from the first ID request, although the check below needs
        // both requests to succeed.
        extrasForCompletedBroadcast.putString("webServiceResult", idsResponse.getWebServiceResult().name());
        extrasForCompletedBroadcast.putBoolean("isDeserializationError", false);

        if (idsResponse.getWebServiceResult() == WebServiceResult.Success &&
                idsFreeAndPaid.getWebServiceResult() == WebServiceResult.Success) {

            // Cancellation is checked once, after the ID requests and before any database change;
            // later steps run to the end once started.
            if (Thread.currentThread().isInterrupted()) {
                return CompletedStatus.STOPPED;
            }

            Set outOfSyncIds;
            // The set merges the two ID lists, so an entry returned by both requests counts once.
            Set remoteScheduledClassIds = new HashSet<>();
            remoteScheduledClassIds.addAll(idsResponse.getScheduledClasses());
            remoteScheduledClassIds.addAll(idsFreeAndPaid.getScheduledClasses());

            // Removed out-of-sync local scheduled classes
            DatabaseManager databaseManager = DatabaseManager.openDatabase(currentContext);
            // Deletion runs before the comparison below, so the local list read there no longer
            // includes the removed classes.
            outOfSyncIds = databaseManager.getOutOfSyncClasses(new ArrayList<>(remoteScheduledClassIds));
            databaseManager.deleteScheduledClasses(new ArrayList(outOfSyncIds));

            // Let's see if we need to re-sync
            remoteScheduledClassIds.removeAll(databaseManager.getScheduledClasses());

            if (remoteScheduledClassIds.isEmpty()) {
                // With nothing new to download, the sync succeeds without a third request, and the
                // extras keep the ID request's result.
                return CompletedStatus.COMPLETED;
            }

            // Lists.transform gives a lazy view through ScheduledClass.toIdFunction; the HashSet
            // copy below evaluates it once and drops duplicate IDs before they are sent as a JSON
            // array string.
            List answer = Lists.transform(new ArrayList<>(remoteScheduledClassIds), ScheduledClass.toIdFunction);

            Set uniqueIds = new HashSet<>(answer);
            GetScheduledClasses getScheduledClasses;

            try {
                getScheduledClasses = webClient.buildRequest().getScheduledClasses(new JSONArray(new ArrayList(uniqueIds)).toString());
            } catch (RetrofitError e) {
                // A transport failure here becomes a response carrying the ConnectionError code,
                // so the extras and status follow the same path as a server error.
                getScheduledClasses = new GetScheduledClasses();
                getScheduledClasses.setResultCode(WebServiceResult.ConnectionError.getResultCode());
            }

            extrasForCompletedBroadcast.putString("webServiceResult",
                    getScheduledClasses.getWebServiceResult().name());
            extrasForCompletedBroadcast.putBoolean("isDeserializationError",
                    getScheduledClasses.isDeserializationError());

            if (WebServiceResult.Success == getScheduledClasses.getWebServiceResult()
                    && !getScheduledClasses.isDeserializationError()) {

                // Only a successful, fully deserialized response is persisted; any other result
                // returns FAILED, and the classes deleted above stay deleted.
                databaseManager.persistScheduledClasses(getScheduledClasses);

                ScheduledClass scheduledClass = getFirstClass(getScheduledClasses, databaseManager);

                // No preference is written when the response held no classes or the database
                // lookup found none.
                if (scheduledClass != null) {
                    RKPreferenceManager.getInstance(currentContext).setScheduledClassProductId(
                            scheduledClass.getProductId());
                }

                return CompletedStatus.COMPLETED;
            } else {
                return CompletedStatus.FAILED;
            }
        } else {
            return CompletedStatus.FAILED;
        }
    }
}
