/*
 * Schedules the guided-workout content sync through WorkManager and can also run it directly.
 * Periodic and on-demand requests both target GuidedWorkoutsSyncWorker and need a connected
 * network. Each one carries its own unique work name under the "gw_sync_job" input key. An already
 * enqueued periodic request is kept, while a new on-demand request replaces any pending one.
 * runAndObserveOnDemandSync skips WorkManager and runs the job inside the caller's subscription.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content.sync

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

class GuidedWorkoutsContentSyncScheduler(
    private val workManager: WorkManagerType,
    private val debug: Boolean,
    private val contentSyncJob: GuidedWorkoutsSyncJob,
    contentSyncTimestampHolder: GuidedWorkoutsContentSyncTimestampHolder
): GuidedWorkoutsSyncScheduler {
    companion object {
        private val TAG = GuidedWorkoutsContentSyncScheduler::class.java.simpleName
    }

    /**
     * Any stored timestamp above 0.0 counts as a previous sync. A value of 0.0 or below reads as
     * never synced.
     */
    override val hasSyncedPreviously: Single<Boolean> = contentSyncTimestampHolder.lastContentSyncTimestamp.map { it > 0.0 }

    private fun buildConstraints(): Constraints {
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    private fun buildOneTimeRequest(constraints: Constraints, data: Data): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(GuidedWorkoutsSyncWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
    }

    private fun buildPeriodicRequest(
        repeatInterval: Long,
        initialDelay: Long,
        constraints: Constraints,
        data: Data
    ): PeriodicWorkRequest {
        // Both the repeat interval and the initial delay are given in seconds.
        return PeriodicWorkRequest.Builder(
            GuidedWorkoutsSyncWorker::class.java,
            repeatInterval,
            TimeUnit.SECONDS
        )
            .setInitialDelay(initialDelay, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
    }

    private fun buildRequestData(jobId: String): Data {
        return Data.Builder()
            .putString("gw_sync_job", jobId)
            .build()
    }

    private fun enqueuePeriodicWork(request: PeriodicWorkRequest) {
        LogUtil.d(TAG, "Enqueueing periodic work for content sync job")
        // With KEEP, calling schedulePeriodicSync again while the periodic work exists leaves the
        // current schedule alone. Its timer is not reset.
        workManager.enqueueUniquePeriodicWork(
            "gw_content_sync_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    private fun enqueueUniqueWork(request: OneTimeWorkRequest) {
        LogUtil.d(TAG, "Enqueueing unique work for content sync job")
        // With REPLACE, a pending or running on-demand request under this name is cancelled and
        // this one takes its place.
        workManager.enqueueUniqueWork(
            "gw_content_sync_on_demand",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    private fun schedulePeriodicSync(initialDelay: Long, repeatInterval: Long) {
        val request = buildPeriodicRequest(
            repeatInterval,
            initialDelay,
            buildConstraints(),
            buildRequestData("gw_content_sync_periodic")
        )
        enqueuePeriodicWork(request)
    }

    /**
     * Only the periodic work is cancelled. A queued on-demand request still runs.
     */
    override fun cancelJobs() {
        workManager.cancelUniqueWork("gw_content_sync_periodic")
    }

    override fun runAndObserveOnDemandSync(): Completable {
        // Errors are logged and then turned into completion, so callers always see success and
        // cannot tell a failed sync from a finished one.
        return contentSyncJob.completeSync()
            .doOnError { LogUtil.e(TAG, "Error running content sync", it) }
            .onErrorComplete()
    }

    override fun scheduleOnDemandSync() {
        val request = buildOneTimeRequest(buildConstraints(), buildRequestData("gw_content_sync_on_demand"))
        enqueueUniqueWork(request)
    }

    override fun schedulePeriodicSync() {
        // For debug: Request every 15 minutes, execute first run in 15 minutes.
        // For release: Request every 24 hours, execute first run in 24 hours.
        val repeatInterval = if (debug) TimeUnit.MINUTES.toSeconds(15) else TimeUnit.HOURS.toSeconds(24)
        val initialDelay = if (debug) TimeUnit.MINUTES.toSeconds(15) else TimeUnit.HOURS.toSeconds(24)
        schedulePeriodicSync(
            initialDelay = initialDelay,
            repeatInterval = repeatInterval
        )
    }

}
