package com.ixmevel.callevel.training.data.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Runs the adaptive plan sync (AdaptiveWorkoutPlanSyncWorker) on demand, one at a time, and
 * reports its state.
 */
class AdaptiveWorkoutPlanSyncScheduler(private val workManager: WorkManager) {

    /** The state of the latest sync; nothing is emitted before one is scheduled. */
    val syncStatus: Flow<AdaptiveWorkoutPlanSyncState> =
        workManager.getWorkInfosForUniqueWorkFlow(WORK_NAME).mapNotNull { infos ->
            when (infos.lastOrNull()?.state) {
                WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED -> AdaptiveWorkoutPlanSyncState.RUNNING
                WorkInfo.State.SUCCEEDED -> AdaptiveWorkoutPlanSyncState.COMPLETED
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> AdaptiveWorkoutPlanSyncState.FAILED
                null -> null
            }
        }

    /** A new request replaces one still waiting, so the plan is pulled once more at most. */
    fun scheduleOnDemandSync() {
        val request = OneTimeWorkRequest.Builder(AdaptiveWorkoutPlanSyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    companion object {
        private const val WORK_NAME = "AdaptiveWorkoutPlanSync"

        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutPlanSyncScheduler =
            AdaptiveWorkoutPlanSyncScheduler(WorkManager.getInstance(context.applicationContext))
    }
}
