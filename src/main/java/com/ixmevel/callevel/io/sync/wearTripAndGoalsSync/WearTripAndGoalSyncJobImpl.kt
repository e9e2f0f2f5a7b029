/*
 * Syncs one trip and then the goals, off the main thread. completeSync first pulls the trip
 * through the trip manager. Only on Success does it pull and then push the goals, and only a
 * successful push refreshes the goals widget. Failures are logged, not thrown.
 */
package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.goals.io.sync.GoalsSyncer
import com.ixmevel.callevel.goals.widget.GoalsWidgetManager
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.web.param.ActivitiesIds
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Job to sync trip and goal
 */
class WearTripAndGoalSyncJobImpl(
    private val tripUuid: UUID,
    private val tripManager: TripManager,
    private val goalsSyncer: GoalsSyncer,
    private val goalsWidgetManager: GoalsWidgetManager,
) : WearTripAndGoalSyncJob {

    private suspend fun syncGoals() {
        val result = withContext(Dispatchers.IO) {
            // Pushing runs only after a successful pull. On a failed pull, that pull result
            // becomes the outcome, so the widget check below is skipped.
            when (val pullResult = goalsSyncer.pullGoals()) {
                WebServiceResult.Success -> {
                    logD("pushGoals: called in background")
                    goalsSyncer.pushGoals()
                }

                else -> {
                    logE("Failed to pull goals")
                    pullResult
                }
            }
        }
        if (result == WebServiceResult.Success) {
            goalsWidgetManager.updateGoalsWidget()
        }
    }

    private suspend fun syncTrip(): WebServiceResult {
        return withContext(Dispatchers.IO) {
            val activitiesIds = ActivitiesIds(listOf(tripUuid))
            // Asks for just this trip by wrapping its UUID in ActivitiesIds, and returns only the
            // web service result of the pull.
            tripManager.pullTrips(
                true,
                activitiesIds,
                true
            ).webServiceResult
        }
    }

    override suspend fun completeSync() {
        try {
            val syncResult = syncTrip()
            when (syncResult) {
                WebServiceResult.Success -> {}
                else -> {
                    logE("Failed to sync wear and goal")
                    // A failed trip pull ends the sync here, so the goals are not synced on this
                    // run.
                    return
                }
            }
            syncGoals()
        } catch (e: Exception) {
            logE("Failed to sync wear and goal with exception", e)
        }
    }
}
