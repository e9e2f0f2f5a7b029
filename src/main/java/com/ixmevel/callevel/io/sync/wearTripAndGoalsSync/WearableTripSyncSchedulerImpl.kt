package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.ixmevel.callevel.workmanager.WorkManagerType
import com.ixmevel.callevel.workmanager.WorkManagerWrapper

/**
 * Schedules the pull of a trip recorded on a wearable, and the goal sync after it, as soon as a
 * network is available.
 */
class WearableTripSyncSchedulerImpl(
    private val workManager: WorkManagerType,
    private val tripUuid: String
) : WearTripSyncScheduler {

    override fun scheduleOnDemandSync() {
        val request = OneTimeWorkRequestBuilder<TripAndGoalSyncWorker>()
            .setInputData(workDataOf("TRIP_UUID_KEY" to tripUuid))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // One sync per trip; a second notice for the same trip replaces the waiting one.
        workManager.enqueueUniqueWork("wearable_trip_sync_$tripUuid", ExistingWorkPolicy.REPLACE, request)
    }

    companion object {
        fun newInstance(context: Context, tripUuid: String): WearableTripSyncSchedulerImpl =
            WearableTripSyncSchedulerImpl(WorkManagerWrapper(context.applicationContext), tripUuid)
    }
}
