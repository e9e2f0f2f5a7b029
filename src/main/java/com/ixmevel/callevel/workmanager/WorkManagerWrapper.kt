/*
 * Implements WorkManagerType by looking up the WorkManager for the stored context on each call. It
 * also adds a helper that records a throwable in a worker's output data.
 */
package com.ixmevel.callevel.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

/**
 * Forwards to the WorkManager instance of the given context.
 */
class WorkManagerWrapper(private val context: Context) : WorkManagerType {

    /**
     * This is a getter, not a stored field: WorkManager.getInstance runs on every access, so
     * building the wrapper does not touch WorkManager.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        workRequest: OneTimeWorkRequest
    ) {
        // The policy is passed through unchanged, so REPLACE, KEEP or APPEND behave as WorkManager
        // defines them.
        workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, workRequest)
    }

    override fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWorkRequest: PeriodicWorkRequest
    ) {
        workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingPeriodicWorkPolicy, periodicWorkRequest)
    }

    override fun cancelUniqueWork(uniqueWorkName: String) {
        workManager.cancelUniqueWork(uniqueWorkName)
    }
}

/**
 * Puts a failed worker's error into its output data under errorKey.
 */
fun Data.Builder.fromThrowable(throwable: Throwable, errorKey: String): Data.Builder =
    putString(errorKey, throwable.message ?: throwable.javaClass.name)
