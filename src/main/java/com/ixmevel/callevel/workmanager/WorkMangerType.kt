/*
 * Declares enqueuing and cancelling of uniquely named periodic work, with each call given a
 * Context.
 */
package com.ixmevel.callevel.workmanager

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest

interface WorkMangerType {

    /**
     * The existing-work policy decides what happens when work under the same unique name is
     * already enqueued.
     */
    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWorkRequest: PeriodicWorkRequest,
        context: Context
    )

    fun cancelUniqueWork(uniqueWorkName: String, context: Context)
}
