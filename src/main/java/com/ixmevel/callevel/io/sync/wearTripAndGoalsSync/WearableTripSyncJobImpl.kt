/*
 * Syncs one trip from a wearable, then the goals and, for training devices, the adaptive workout
 * plan. completeSync sets the order: it pulls the trip first and stops if that pull fails. It then
 * pulls and pushes goals and refreshes the goals widget. It schedules an adaptive plan sync only
 * when a pulled cardio activity came from a training wearable device. Exceptions are logged, not
 * rethrown.
 */
package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.goals.database.managers.GoalsRepository
import com.ixmevel.callevel.goals.widget.GoalsWidgetManager
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logW
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncScheduler
import com.ixmevel.callevel.web.param.ActivitiesIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class WearableTripSyncJobImpl(
    private val tripUuid: UUID,
    private val tripManager: TripManager,
    private val goalsRepository: GoalsRepository,
    private val goalsWidgetManager: GoalsWidgetManager,
    private val adaptiveWorkoutPlanSyncScheduler: AdaptiveWorkoutPlanSyncScheduler,
) : WearableTripSyncJob {

    private suspend fun syncAdaptivePlan() {
        logW("Starting adaptive plan sync")
        adaptiveWorkoutPlanSyncScheduler.scheduleOnDemandSync()
    }

    private suspend fun syncGoals() {
        val goalsPullResult = withContext(Dispatchers.IO) {
            // The push runs only after a successful pull, so goalsPullResult holds either the push
            // result or the pull failure.
            when (val goalsPull = goalsRepository.pullGoals()) {
                WebServiceResult.Success -> {
                    logD("pushGoals: called in background")
                    goalsRepository.pushGoals()
                }
                else -> {
                    logE("Failed to pull goals")
                    goalsPull
                }
            }
        }
        // The widget is refreshed only when both the pull and the push succeed.
        if (goalsPullResult == WebServiceResult.Success) {
            goalsWidgetManager.updateGoalsWidget()
        }
    }

    private suspend fun syncTrip(): SyncTripResult {
        return withContext(Dispatchers.IO) {
            // Only the tripUuid activity is requested.
            val result = tripManager.pullTrips(true, ActivitiesIds(listOf(tripUuid)), true).let {
                SyncTripResult(
                    webServiceResult = it.webServiceResult,
                    isTrainingWearableTrip = it.cardioActivities.any {
                        TrainingModule.isTrainingWearableDevice(
                            it.deviceApp
                        )
                    }
                )
            }
            result
        }
    }

    override suspend fun completeSync() {
        try {
            val tripSyncResult = syncTrip()

            // A failed trip pull skips both the goals sync and the adaptive plan sync.
            if (tripSyncResult.webServiceResult != WebServiceResult.Success) {
                logE("Failed to sync wear and goal")
                return
            }

            // Goal failures are only logged inside syncGoals, so the adaptive plan step still runs
            // after them.
            syncGoals()

            if (tripSyncResult.isTrainingWearableTrip) {
                syncAdaptivePlan()
            }
        } catch (e: Exception) {
            logE("Failed to sync wear and goal with exception", e)
        }
    }
}
