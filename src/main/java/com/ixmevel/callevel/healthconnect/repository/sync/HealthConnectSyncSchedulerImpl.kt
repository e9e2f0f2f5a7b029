package com.ixmevel.callevel.healthconnect.repository.sync

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.rxCompletable
import java.util.concurrent.TimeUnit

/**
 * Runs the Health Connect workouts read through WorkManager: the deferred read as periodic work,
 * the on-demand read as one unique piece of work (a new request replaces one still queued).
 */
class HealthConnectSyncSchedulerImpl(private val context: Context) : HealthConnectSyncScheduler {

    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override fun scheduleDeferredSync() {
        val request = PeriodicWorkRequestBuilder<HealthConnectWorkoutsSyncWorker>(DEFERRED_SYNC_INTERVAL_HOURS, TimeUnit.HOURS).build()
        workManager.enqueueUniquePeriodicWork(DEFERRED_SYNC_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    override fun scheduleOnDemandSync() {
        val request = OneTimeWorkRequestBuilder<HealthConnectWorkoutsSyncWorker>().build()
        workManager.enqueueUniqueWork(ON_DEMAND_SYNC_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Runs the read here, without WorkManager.
     */
    override fun runAndObserveOnDemandSync(): Completable = rxCompletable {
        HealthConnectSyncFactory.createHealthConnectSyncJob(context).completeRead()
    }

    /**
     * The state of the latest on-demand read; nothing until one was scheduled.
     */
    fun observeOnDemandSync(): Flow<WorkInfo> =
        workManager.getWorkInfosForUniqueWorkFlow(ON_DEMAND_SYNC_WORK_NAME).mapNotNull { it.lastOrNull() }

    companion object {
        private const val DEFERRED_SYNC_WORK_NAME = "healthConnectDeferredWorkoutsSync"
        private const val ON_DEMAND_SYNC_WORK_NAME = "healthConnectOnDemandWorkoutsSync"
        private const val DEFERRED_SYNC_INTERVAL_HOURS = 12L
    }
}
