package com.ixmevel.callevel.workmanager

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest

/**
 * The WorkManager calls the app makes, behind an interface so that schedulers can be given
 * another implementation.
 */
interface WorkManagerType {
    /**
     * The policy decides what happens when work under uniqueWorkName is already enqueued.
     */
    fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        workRequest: OneTimeWorkRequest
    )

    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWorkRequest: PeriodicWorkRequest
    )

    fun cancelUniqueWork(uniqueWorkName: String)
}
