/*
 * Runs a wear trip-and-goal sync for one trip in WorkManager: it parses the trip UUID from the
 * input data, builds the collaborators and runs WearTripAndGoalSyncJobImpl.
 */
package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.goals.io.sync.GoalsSyncerImpl
import com.ixmevel.callevel.goals.widget.GoalsWidgetManagerImpl
import java.util.UUID

/**
 * Work manager worker to perform trip and goal sync.
 */
class TripAndGoalSyncWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            val goalsSyncer = GoalsSyncerImpl.newInstance(appContext)
            // A missing or malformed TRIP_UUID_KEY value makes fromString throw, and the catch
            // turns that into Result.failure().
            val tripUuid = UUID.fromString(inputData.getString("TRIP_UUID_KEY"))
            val tripManager = TripManager.getInstance(appContext)
            val goalsWidgetManager = GoalsWidgetManagerImpl(appContext)
            val wearTripAndGoalSyncJob =
                WearTripAndGoalSyncJobImpl(tripUuid, tripManager, goalsSyncer, goalsWidgetManager)
            // completeSync logs and swallows its own errors, so success here only means that it
            // returned.
            wearTripAndGoalSyncJob.completeSync()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
