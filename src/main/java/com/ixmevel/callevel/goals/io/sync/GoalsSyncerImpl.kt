/*
 * Pulls goal changes from the web service into local storage and pushes locally changed goals back
 * to it. pullGoals asks for the ids updated since the stored last-sync time and passes their
 * server timestamps to the persister. It then fetches full goals for the persister's stale uuids
 * plus its active recurring ones, saves them, and moves the sync time forward only after that
 * fetch succeeds. pushGoals turns the stale goals from goalManager into one JSON array, sends it
 * in a single request, and on success hands the returned goals back to goalManager.
 */
package com.ixmevel.callevel.goals.io.sync

import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.api.GoalsApi
import com.ixmevel.callevel.goals.api.GoalsApiFactory
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.extensions.persistenceValue
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.persistence.GoalsPersister
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

class GoalsSyncerImpl(private val goalsApi: GoalsApi,
                      private val goalsPersister: GoalsPersister,
                      private val goalManager: GoalManager,
                      private val goalSyncSettings: GoalSyncSettings) : GoalsSyncer {

    companion object {
        /**
         * Builds each dependency from the context, except the persister, which is the module's
         * shared instance.
         */
        fun newInstance(context: Context): GoalsSyncer = GoalsSyncerImpl(GoalsApiFactory.getGoalsApi(context),
                                                                         GoalsModule.goalsPersister,
                                                                         GoalManager.newInstance(context),
                                                                         GoalSyncSettingsImpl.newInstance(context))
    }

    override fun pullGoals() : WebServiceResult {
        //Get updated goals and goal skeletons from the server
        val updateIdResponse = goalsApi.getUpdateGoalIds(goalSyncSettings.getLastGoalSyncTime().time.toString(),
                                                     GoalType.supportedTypesForServer)
                                .execute().body()

        // A null body gives fromResultCode(null), so a missing response takes the same early
        // return as an error code.
        val updateResult = WebServiceResult.fromResultCode(updateIdResponse?.resultCode)
        if (updateResult != WebServiceResult.Success) return updateResult!!

        //Update goal skeleton information
        updateIdResponse?.lastUpdateMap?.let {
            // When the response has no map, no web timestamps are touched, but the stale and
            // recurring lists are still read.
            goalsPersister.updateGoalsWebLastUpdate(it)
        }

        // The two lists can share uuids, which is why the request below sends
        // goalsToLoad.distinct().
        val goalsToLoad = goalsPersister.getNonRecurringStaleGoalUuids() + goalsPersister.getActiveRecurringGoals()

        if (goalsToLoad.isNotEmpty()) {
            //Get the full goals from the new/updated skeletons
            val goalsResponse = goalsApi.getGoalList(JSONArray(goalsToLoad.distinct()).toString())
                                        .execute().body() ?: return WebServiceResult.fromResultCode(null)!!

            // A non-success code here is not returned. The method still reports Success, and the
            // sync time keeps its old value, so the next pull asks from that time again.
            if (WebServiceResult.fromResultCode(goalsResponse.resultCode) == WebServiceResult.Success) {
                goalsPersister.save(goalsResponse.goalList)
                goalSyncSettings.setLastGoalSyncTime(Date())
            }
        }

        //Successfully pulled goals from server
        return WebServiceResult.Success
    }

    override fun pushGoals(): WebServiceResult {
        val goals = JSONArray()
        for (goal in goalManager.getStaleGoals()) {
            val calendar = Calendar.getInstance()
            // The current zone and DST offset in milliseconds are added to every date sent. For
            // example, in a zone two hours ahead during summer time this is 3600000 + 3600000 =
            // 7200000, so a start date of X ms goes out as X + 7200000.
            val offset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)).toLong()
            val jsonObj = JSONObject().apply {
                put("uuid", goal.uuid)
                put("startDate", goal.startDate.time + offset)
                put("goalType", goal.type.persistenceValue)
                // targetDate and jsonData are left out of the object when they are null.
                goal.targetDate?.let {
                    put("targetDate", it.time + offset)
                }
                goal.getJsonData()?.let {
                    put("jsonData", it)
                }
            }
            goals.put(jsonObj)
        }
        // When no goals are stale, no request is made.
        if (goals.length() == 0) return WebServiceResult.Success

        //Push all stale goals to server in one request
        val pushResponse = goalsApi.pushGoalsList(goals, JSONArray()).execute().body()
        // A null body skips this block and the method reaches the final return Success.
        pushResponse?.let {
            val webServiceResult = it.webServiceResult
            if (webServiceResult == WebServiceResult.Success) {
                // goalManager updates the goals only on success, and only when the response
                // carries them.
                it.addedOrModifiedGoals?.let { addedOrModifiedGoals ->
                    //save the goal local copy
                    goalManager.updateWebTimeStampAndCompletionForSyncedGoals(addedOrModifiedGoals)
                }
            }
            return webServiceResult!!
        }
        return WebServiceResult.Success
    }
}
