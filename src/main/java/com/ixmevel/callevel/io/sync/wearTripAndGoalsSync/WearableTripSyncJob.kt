/*
 * Defines a one-method contract for a sync job that callers await.
 */
package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

interface WearableTripSyncJob {
    /**
     * Suspending, so it must be called from a coroutine or suspend function.
     */
    suspend fun completeSync()
}
