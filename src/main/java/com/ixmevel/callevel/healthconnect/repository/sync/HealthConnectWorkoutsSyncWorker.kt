/*
 * Runs the Health Connect workouts read as a WorkManager job.
 */
package com.ixmevel.callevel.healthconnect.repository.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Worker that runs the Health Connect workouts sync job
 */
class HealthConnectWorkoutsSyncWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Builds a new sync job on each run; a completed read returns success, while any Exception
     * thrown by the read returns failure, which WorkManager does not retry.
     */
    override suspend fun doWork(): Result {
        val healthConnectSyncJob = HealthConnectSyncFactory.createHealthConnectSyncJob(appContext)
        return try {
            healthConnectSyncJob.completeRead()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
