/*
 * Pushes locally updated goals to the server, then pulls goals the server changed since the last
 * recorded sync time. doInBackground stores the Context in a field before calling pushGoals and
 * pullGoals, and both read it from there, so they depend on that order. pullGoals runs only when
 * the push completed. pullGoals writes the outcome name under "webServiceResult" in
 * extrasForCompletedBroadcast, and each later write replaces the earlier one, so the extras hold
 * the last step's result.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.api.GoalListResult;
import com.ixmevel.callevel.api.UpdatedGoalIdsResult;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.PushGoalsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.extensions.GoalType_extensionsKt;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalPushSync extends BaseLongRunningIOTask {

    /**
     * Set on each doInBackground run; pushGoals and pullGoals read this field rather than taking a
     * parameter.
     */
    protected Context context;

    @Override
    protected CompletedStatus doInBackground(Context context) {
        LogUtil.d(getTag(), "Syncing goals in background");
        this.context = context;
        CompletedStatus status = CompletedStatus.STARTED;

        // A push that does not return COMPLETED ends the run with that status, and no pull
        // happens.
        CompletedStatus return_status = pushGoals();

        if (return_status == CompletedStatus.COMPLETED) {
            return_status = pullGoals();
        }

        return return_status;
    }

    CompletedStatus pullGoals() {

        DatabaseManager db = DatabaseManager.openDatabase(context);

        // The last sync time goes to the server as its millisecond epoch value in decimal text.
        String lastSyncTime = String.valueOf(RKPreferenceManager.getInstance(context).getLastGoalSyncTime().getTime());

        try {
            // A null body makes the next line throw NullPointerException, which the outer catch
            // turns into UnknownError and FAILED.
            UpdatedGoalIdsResult updatedList = WebServiceFactory.INSTANCE.getRKWebService(context).getUpdateGoalIds(lastSyncTime, GoalType.getSupportedTypesForServer()).execute().body();
            WebServiceResult result = WebServiceResult.fromResultCode(updatedList.getResultCode());
            extrasForCompletedBroadcast.putString("webServiceResult", result.name());
            if (result != WebServiceResult.Success)
                return CompletedStatus.FAILED;

            // intercept - was this service cancelled?
            if (Thread.currentThread().isInterrupted()) {
                // The interrupt check comes after the first network call and before any database
                // write, so a STOPPED run leaves local goals untouched.
                LogUtil.d(getTag(), getTag() + " was interrupted");
                return CompletedStatus.STOPPED;
            }
            Map<UUID, Date> updateGoalIdMap = updatedList.getLastUpdateMap();

            List<UUID> updateGoalIdList;
            // A null map skips all database work, and the method still returns COMPLETED without
            // advancing the sync time.
            if (updateGoalIdMap != null) {

                // Server timestamps are stored first, so the following query can report which
                // goals are now stale.
                db.updateGoalsWebLastUpdate(updateGoalIdMap);

                updateGoalIdList = db.getStaleGoalUuids();

                if (updateGoalIdList != null && !updateGoalIdList.isEmpty()) {
                    try {
                        // The stale UUIDs are sent as the array's JSON text in a single list
                        // request.
                        JSONArray idArray = new JSONArray(updateGoalIdList);

                        GoalListResult fetchList = WebServiceFactory.INSTANCE.getRKWebService(context).getGoalList(idArray.toString()).execute().body();

                        WebServiceResult getListResult = WebServiceResult.fromResultCode(fetchList.getResultCode());

                        extrasForCompletedBroadcast.putString("webServiceResult", getListResult.name());

                        // A non-success list result is recorded in the extras, but execution falls
                        // through to COMPLETED without saving or moving the sync time.
                        if (getListResult == WebServiceResult.Success) {
                            // Updating the goals in the database
                            db.save(fetchList.getGoalList());
                            // The sync time advances only after the fetched goals are saved. A
                            // failed fetch therefore asks for the same window again next time.
                            RKPreferenceManager.getInstance(context).setLastGoalSyncTime(new Date());
                        }

                    } catch (Exception e) {
                        // This catches a null list body as well as save errors, and reports them
                        // as UnknownError.
                        LogUtil.e(getTag(), "Unable to fetch Goals list.", e);
                        extrasForCompletedBroadcast.putString("webServiceResult", WebServiceResult.UnknownError.name());
                        return CompletedStatus.FAILED;
                    }
                }

            }

        } catch (Exception e) {
            LogUtil.w(getTag(), e);
            extrasForCompletedBroadcast.putString("webServiceResult", WebServiceResult.UnknownError.name());
            return CompletedStatus.FAILED;
        }
        return CompletedStatus.COMPLETED;

    }

    CompletedStatus pushGoals() {
        // Builds one JSON object per goal that GoalManager reports as updated.
        List<Goal> goals = GoalManager.getInstance(context).getUpdatedGoals();
        JSONArray dirtyUpdatedGoals = new JSONArray();

        for (Goal g : goals) {
            try {
                Calendar calendar = Calendar.getInstance();
                // The offset is in milliseconds, for example a zone offset of 3600000 plus a DST
                // offset of 3600000 gives 7200000, which moves each timestamp two hours forward.
                long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);

                JSONObject goal = new JSONObject();
                goal.put("uuid", g.getUuid());
                goal.put("startDate", g.getStartDate().getTime() + offset);
                // targetDate is left out of the object when the goal has none.
                if (g.getTargetDate() != null) goal.put("targetDate", g.getTargetDate().getTime() + offset);
                goal.put("goalType", GoalType_extensionsKt.persistenceValueOf(g.getType()));
                goal.put("jsonData", g.getJsonData());
                dirtyUpdatedGoals.put(goal);
            } catch (JSONException e) {
                // A goal that fails to serialize is logged and skipped, and the remaining goals
                // are still pushed.
                LogUtil.d(getTag(), e.toString());
            }
        }

        PushGoalsResponse result = null;
        try {
            // The second argument is always an empty array here.
            result = WebServiceFactory.INSTANCE.getRKWebService(context).pushGoalsList(dirtyUpdatedGoals, new JSONArray()).execute().body();
        } catch (IOException e){
            // An IOException returns FAILED without writing "webServiceResult" to the extras.
            return CompletedStatus.FAILED;
        }

        // A null body counts as a failure. On success, the goals the server reports as added or
        // modified get their web timestamps and completion updated locally.
        if (result != null && result.getWebServiceResult() == WebServiceResult.Success) {
            JsonArray addedOrModifiedGoals = result.getAddedOrModifiedGoals();
            GoalManager.getInstance(context).updateWebTimeStampAndCompletionForSyncedGoals(addedOrModifiedGoals);
            return CompletedStatus.COMPLETED;
        }

        else {
            return CompletedStatus.FAILED;
        }
    }
}
