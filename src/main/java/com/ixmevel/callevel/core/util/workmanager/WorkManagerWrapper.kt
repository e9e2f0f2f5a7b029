/*
 * Passes each enqueue and cancel call straight through to WorkManager, with the same unique work
 * name and policy, and keeps no state of its own.
 */
package com.ixmevel.callevel.core.util.workmanager

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

/**
 * [WorkManagerType] over the application's WorkManager.
 */
class WorkManagerWrapper(private val context: Context) : WorkManagerType {
    /**
     * This is a getter, not a stored field. WorkManager.getInstance runs on every access, so
     * creating the wrapper never touches WorkManager until the first enqueue or cancel.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, workRequest: OneTimeWorkRequest) {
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
