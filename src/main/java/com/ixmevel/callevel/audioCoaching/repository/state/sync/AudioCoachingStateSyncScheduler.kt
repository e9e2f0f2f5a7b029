package com.ixmevel.callevel.audioCoaching.repository.state.sync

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

/**
 * Schedules the audio coaching state sync through WorkManager, either as a daily periodic job or
 * as a one-off on-demand job. Debug builds use shorter timings.
 */
class AudioCoachingStateSyncScheduler(
    private val workManager: WorkManagerType,
    private val debug: Boolean,
    private val stateSyncJob: AudioCoachingSyncJob,
    stateSyncTimestampHolder: AudioCoachingStateSyncTimestampHolder
): AudioCoachingSyncScheduler {
    private companion object {
        const val PERIODIC_SYNC_NAME = "ac_state_sync_periodic"
        const val ONE_TIME_SYNC_NAME = "ac_state_sync_on_demand"

        /**
         * Both request kinds run the same worker class. Their input data carries the unique work
         * name under this key to tell them apart.
         */
        const val SYNC_JOB_DATA_KEY = "ac_sync_job"

        const val TAG = "AudioCoachingStateSyncScheduler"

        /**
         * 86400 seconds is one day. The first periodic run also waits a full day after scheduling.
         */
        const val PERIODIC_SYNC_REPEAT_INTERVAL_SECONDS_PROD = 86400L
        const val PERIODIC_SYNC_INITIAL_DELAY_SECONDS_PROD = 86400L

        /**
         * 900 seconds is 15 minutes, the shortest repeat interval WorkManager allows for periodic
         * work.
         */
        const val PERIODIC_SYNC_REPEAT_INTERVAL_SECONDS_DEBUG = 900L
        const val PERIODIC_SYNC_INITIAL_DELAY_SECONDS_DEBUG = 900L

        /**
         * Outside debug, an on-demand sync starts 300 seconds (5 minutes) after it is requested.
         */
        const val ON_DEMAND_SYNC_INITIAL_DELAY_SECONDS = 300L
    }

    override val hasSyncedPreviously: Single<Boolean>
            = stateSyncTimestampHolder.lastStateSyncTimestamp
        .map {
            // Only a timestamp above zero counts as a previous sync, so zero means never synced.
            it > 0.0
        }

    override fun cancelJobs() {
        // Only the periodic work is cancelled. A pending on-demand request stays queued.
        workManager.cancelUniqueWork(PERIODIC_SYNC_NAME)
    }

    override fun runAndObserveOnDemandSync(): Completable =
        stateSyncJob.completeSync()
            .doOnError {
                // Errors are logged and then dropped, so observers always see completion, even
                // when the sync fails.
                LogUtil.e(TAG, "Error running state sync", it)
            }
            .onErrorComplete()

    /**
     * Builds the constraints for the audio coaching state sync worker.
     *
     * @return Constraints
     */
    private fun buildConstraints() = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /**
     * Builds a one time work request for the audio coaching state sync worker.
     *
     * @param constraints Constraints
     * @param data Data
     * @return OneTimeWorkRequest
     */
    private fun buildOneTimeRequest(
        constraints: Constraints,
        data: Data
    ) = OneTimeWorkRequest
        .Builder(AudioCoachingSyncWorker::class.java)
        .setConstraints(constraints)
        .setInputData(data)
        .run {
            //no delay in debug builds
            if (!debug) {
                setInitialDelay(ON_DEMAND_SYNC_INITIAL_DELAY_SECONDS, TimeUnit.SECONDS)
            } else {
                // Returns the builder unchanged so the chain still reaches build().
                this
            }
        }
        .build()

    /**
     * Builds a periodic work request for the audio coaching state sync worker.
     *
     * @param repeatIntervalSeconds Long interval in seconds
     * @param initialDelaySeconds Long initial delay in seconds
     * @param constraints Constraints
     * @param data Data
     * @return PeriodicWorkRequest
     */
    private fun buildPeriodicRequest(
        repeatIntervalSeconds: Long,
        initialDelaySeconds: Long,
        constraints: Constraints,
        data: Data
    ) = PeriodicWorkRequest
        .Builder(
            AudioCoachingSyncWorker::class.java,
            repeatIntervalSeconds, TimeUnit.SECONDS
        )
        .setInitialDelay(initialDelaySeconds, TimeUnit.SECONDS)
        .setConstraints(constraints)
        .setInputData(data)
        .build()

    /**
     * Builds the input data for the audio coaching state sync worker.
     *
     * @return Data
     */
    private fun buildRequestData(syncJob: String) = Data.Builder()
        .putString(SYNC_JOB_DATA_KEY, syncJob)
        .build()

    /**
     * Sets up a periodic work (used by the workmanager library) for the audio coaching state sync worker.
     *
     * @param workRequest PeriodicWorkRequest
     */
    private fun enqueuePeriodicWork(
        workRequest: PeriodicWorkRequest
    ) {
        LogUtil.d(TAG, "Enqueueing periodic work for state sync job")
        // With KEEP, a second call while the work exists is ignored, so the one-day delay is not
        // restarted. New timings only apply after cancelJobs().
        workManager.enqueueUniquePeriodicWork(
            PERIODIC_SYNC_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * Sets up a work (used by the workmanager library) for the audio coaching state sync worker.
     *
     * @param workRequest OneTimeWorkRequest
     */
    private fun enqueueUniqueWork(
        workRequest: OneTimeWorkRequest
    ) {
        LogUtil.d(TAG, "Enqueueing unique work for state sync job")

        // With REPLACE, each new request cancels the pending one and restarts its delay, so rapid
        // requests collapse into a single run.
        workManager.enqueueUniqueWork(
            ONE_TIME_SYNC_NAME,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    /**
     * Schedules the periodic sync.
     *
     * @param initialDelaySeconds Long initial delay in seconds
     * @param repeatIntervalSeconds Long interval in seconds
     */
    private fun schedulePeriodicSync(initialDelaySeconds: Long, repeatIntervalSeconds: Long) {
        enqueuePeriodicWork(
            buildPeriodicRequest(
                repeatIntervalSeconds,
                initialDelaySeconds,
                buildConstraints(),
                buildRequestData(PERIODIC_SYNC_NAME)
            )
        )
    }

    override fun scheduleOnDemandSync() {
        enqueueUniqueWork(
            buildOneTimeRequest(
                buildConstraints(),
                buildRequestData(ONE_TIME_SYNC_NAME)
            )
        )
    }

    override fun schedulePeriodicSync() {
        schedulePeriodicSync(
            if (debug) PERIODIC_SYNC_INITIAL_DELAY_SECONDS_DEBUG else PERIODIC_SYNC_INITIAL_DELAY_SECONDS_PROD,
            if (debug) PERIODIC_SYNC_REPEAT_INTERVAL_SECONDS_DEBUG else PERIODIC_SYNC_REPEAT_INTERVAL_SECONDS_PROD
        )
    }
}
