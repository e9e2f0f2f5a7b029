/*
 * Schedules the guided-workouts state sync on WorkManager as one periodic job and one on-demand
 * job, each kept under its own unique work name. Both requests run GuidedWorkoutsSyncWorker, need
 * a network connection, and carry their work name as input data. runAndObserveOnDemandSync does
 * not use WorkManager: it runs the sync job directly and returns a Completable that always
 * completes. hasSyncedPreviously is read from the timestamp holder, not from any scheduled work.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state.sync

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest

import com.ixmevel.callevel.core.util.workmanager.WorkManagerType
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncJob
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncWorker
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

internal class GuidedWorkoutsStateSyncScheduler(
    private val workManager: WorkManagerType,
    private val debug: Boolean,
    private val stateSyncJob: GuidedWorkoutsSyncJob,
    stateSyncTimestampHolder: GuidedWorkoutsStateSyncTimestampHolder
) : GuidedWorkoutsSyncScheduler {

    companion object {
        private const val SECONDS_PER_DAY = 86400L
        private const val SECONDS_PER_FIFTEEN_MINUTES = 900L
        private const val PERIODIC_TAG = "gw_state_sync_periodic"
        private const val ON_DEMAND_TAG = "gw_state_sync_on_demand"
        private val TAG = GuidedWorkoutsStateSyncScheduler::class.java.simpleName
    }

    /**
     * A stored timestamp of 0 or below counts as never synced, so only a positive value yields
     * true.
     */
    override val hasSyncedPreviously: Single<Boolean> = stateSyncTimestampHolder.lastStateSyncTimestamp.map { it > 0 }

    override fun schedulePeriodicSync() {
        // Debug builds use 900 seconds, the shortest periodic interval WorkManager allows. Other
        // builds use 86400 seconds, so both the first run and each repeat come one day apart.
        val repeatInterval = if (debug) SECONDS_PER_FIFTEEN_MINUTES else SECONDS_PER_DAY
        val initialDelay = if (debug) SECONDS_PER_FIFTEEN_MINUTES else SECONDS_PER_DAY
        schedulePeriodicSync(initialDelay, repeatInterval)
    }

    override fun scheduleOnDemandSync() {
        val request = buildOneTimeRequest(buildConstraints(), buildRequestData(ON_DEMAND_TAG))
        enqueueUniqueWork(request)
    }

    override fun cancelJobs() {
        // Both the periodic and the on-demand work names are cancelled here.
        workManager.cancelUniqueWork(PERIODIC_TAG)
        workManager.cancelUniqueWork(ON_DEMAND_TAG)
    }

    /**
     * Errors are logged and then turned into completion, so subscribers cannot tell a failed sync
     * from a successful one.
     */
    override fun runAndObserveOnDemandSync(): Completable {
        return stateSyncJob.completeSync()
            .doOnError { LogUtil.e(TAG, "Error running state sync", it) }
            .onErrorComplete()
    }

    /**
     * The work name is stored under the "gw_sync_job" key, so one worker class serves both
     * requests while still getting input data that tells them apart.
     */
    private fun buildRequestData(jobId: String): Data {
        return Data.Builder()
            .putString("gw_sync_job", jobId)
            .build()
    }

    /**
     * Both request kinds wait until a network connection is available before WorkManager runs
     * them.
     */
    private fun buildConstraints(): Constraints {
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    private fun buildOneTimeRequest(constraints: Constraints, data: Data): OneTimeWorkRequest {
        val workRequestBuilder = OneTimeWorkRequest.Builder(GuidedWorkoutsSyncWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)

        if (!debug) {
            // Outside debug builds the on-demand sync starts after a five minute delay.
            workRequestBuilder.setInitialDelay(300, TimeUnit.SECONDS)
        }

        return workRequestBuilder.build()
    }

    private fun buildPeriodicRequest(
        repeatInterval: Long,
        initialDelay: Long,
        constraints: Constraints,
        data: Data
    ): PeriodicWorkRequest {

        // This takes repeatInterval before initialDelay, the reverse of schedulePeriodicSync's
        // order. Today both values are equal, so the mismatch has no effect yet.
        return PeriodicWorkRequest
                .Builder(GuidedWorkoutsSyncWorker::class.java, repeatInterval, TimeUnit.SECONDS)
                .setInitialDelay(initialDelay, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
    }

    private fun enqueuePeriodicWork(periodicWorkRequest: PeriodicWorkRequest) {
        LogUtil.d(TAG, "Enqueueing periodic work for state sync job")

        // KEEP ignores the new request if periodic work already exists under PERIODIC_TAG.
        // Repeated calls therefore do not reset the schedule, and a new interval only applies
        // after cancelJobs.
        workManager.run {
            enqueueUniquePeriodicWork(
                    PERIODIC_TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWorkRequest
            )
        }
    }

    private fun enqueueUniqueWork(request: OneTimeWorkRequest) {
        LogUtil.d(TAG, "Enqueueing unique work for state sync job")

        // REPLACE cancels any pending on-demand request. Calling scheduleOnDemandSync again
        // restarts the 300-second delay instead of adding a second run.
        workManager
            .enqueueUniqueWork(ON_DEMAND_TAG, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * The input data carries PERIODIC_TAG, which separates these runs from the on-demand request
     * built with ON_DEMAND_TAG.
     */
    private fun schedulePeriodicSync(initialDelay: Long, repeatInterval: Long) {
        val constraints = buildConstraints()
        val requestData = buildRequestData(PERIODIC_TAG)
        val periodicRequest = buildPeriodicRequest(repeatInterval, initialDelay, constraints, requestData)
        enqueuePeriodicWork(periodicRequest)
    }
}
