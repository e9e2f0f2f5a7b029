/*
 * Schedules the content sync through WorkManager in two ways: a unique periodic request, and a
 * unique one-time on-demand request. Both need a connected network, run AudioCoachingSyncWorker
 * and carry their own unique-work name as input data. runAndObserveOnDemandSync skips WorkManager
 * and runs the job directly. hasSyncedPreviously comes from the shared timestamp holder.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncJob
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncScheduler
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncWorker
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.workmanager.WorkManagerType
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class AudioCoachingContentSyncScheduler(
    private val workManager: WorkManagerType,
    private val debug: Boolean,
    private val contentSyncJob: AudioCoachingSyncJob,
    contentSyncTimestampHolder: AudioCoachingContentSyncTimestampHolder
) : AudioCoachingSyncScheduler {

    /**
     * A stored timestamp of 0.0 or below counts as never synced.
     */
    override val hasSyncedPreviously: Single<Boolean> =
        contentSyncTimestampHolder.lastContentSyncTimestamp.map { it > 0.0 }

    /**
     * Debug builds wait 900 s (60 * 15) before the first run and between runs. Other builds use
     * 86400 s (60 * 60 * 24) for both.
     */
    override fun schedulePeriodicSync() {
        schedulePeriodicSync(
            if (debug) INITIAL_DELAY_FOR_DEBUG_BUILDS else INITIAL_DELAY,
            if (debug) ONE_TIME_REPEAT_INTERVAL_FOR_DEBUG_BUILDS else ONE_TIME_REPEAT_INTERVAL
        )
    }

    /**
     * REPLACE means a new on-demand request replaces any pending one with the same name instead of
     * queueing beside it.
     */
    override fun scheduleOnDemandSync() {
        val constraints = buildConstraints()
        val requestData = buildRequestData(TAG_WORK_REQUEST_ON_DEMAND)
        val workRequest = buildOneTimeRequest(constraints, requestData)

        enqueueUniqueWork(workRequest)
    }

    /**
     * Only the periodic work is cancelled; an enqueued on-demand request is left alone.
     */
    override fun cancelJobs() {
        workManager.cancelUniqueWork(TAG_WORK_REQUEST_PERIODIC)
    }

    /**
     * Errors are logged and then turned into normal completion, so subscribers never receive a
     * failure from this call.
     */
    override fun runAndObserveOnDemandSync(): Completable {
        return contentSyncJob.completeSync().doOnError {
            LogUtil.e(TAG, "Error running content sync", it)
        }.onErrorComplete()
    }

    /**
     * Both values are in seconds, and they are passed on in the order buildPeriodicRequest
     * expects: interval first, then delay.
     */
    private fun schedulePeriodicSync(initialDelay: Long, repeatInterval: Long) {
        val constraints = buildConstraints()
        val requestData = buildRequestData(TAG_WORK_REQUEST_PERIODIC)
        val workRequest = buildPeriodicRequest(
            repeatInterval,
            initialDelay,
            constraints,
            requestData
        )

        enqueuePeriodicWork(workRequest)
    }

    private fun buildConstraints(): Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    /**
     * interval and initialDelay are both read as seconds.
     */
    private fun buildPeriodicRequest(
        interval: Long,
        initialDelay: Long,
        constraints: Constraints,
        requestData: Data
    ): PeriodicWorkRequest =
        PeriodicWorkRequest.Builder(
            AudioCoachingSyncWorker::class.java,
            interval,
            TimeUnit.SECONDS
        )
            .setInitialDelay(initialDelay, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .setInputData(requestData)
            .build()

    private fun buildOneTimeRequest(
        constraints: Constraints,
        requestData: Data
    ): OneTimeWorkRequest =
        OneTimeWorkRequest.Builder(AudioCoachingSyncWorker::class.java)
            .setConstraints(constraints)
            .setInputData(requestData)
            .build()

    /**
     * The value stored is the unique-work name of the request, so the input data of the periodic
     * and the on-demand request differ.
     */
    private fun buildRequestData(jobName: String): Data =
        Data.Builder()
            .putString(DATA_KEY_SYNC_JOB_NAME, jobName)
            .build()

    /**
     * KEEP leaves existing periodic work with this name in place and drops the new request.
     * Calling this again therefore does not reset the delay, and it does not apply a changed
     * interval until cancelJobs has run.
     */
    private fun enqueuePeriodicWork(workRequest: PeriodicWorkRequest) {
        LogUtil.d(TAG, "Enqueueing periodic work for content sync job")
        workManager.enqueueUniquePeriodicWork(
            TAG_WORK_REQUEST_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    private fun enqueueUniqueWork(workRequest: OneTimeWorkRequest) {
        LogUtil.d(TAG, "Enqueueing unique work for content sync job")
        workManager.enqueueUniqueWork(
            TAG_WORK_REQUEST_ON_DEMAND,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    companion object {
        private const val TAG_WORK_REQUEST_PERIODIC = "ac_content_sync_periodic"
        private const val TAG_WORK_REQUEST_ON_DEMAND = "ac_content_sync_on_demand"
        private const val DATA_KEY_SYNC_JOB_NAME = "ac_sync_job"
        /**
         * All four durations below are in seconds.
         */
        private const val ONE_TIME_REPEAT_INTERVAL: Long = 60 * 60 * 24 // one day
        private const val ONE_TIME_REPEAT_INTERVAL_FOR_DEBUG_BUILDS: Long = 60 * 15 // 15 minutes
        private const val INITIAL_DELAY: Long = 60 * 60 * 24 // one day
        private const val INITIAL_DELAY_FOR_DEBUG_BUILDS: Long = 60 * 15 // 15 minutes

        private const val TAG = "AudioCoachingContentSyncScheduler"
    }
}
