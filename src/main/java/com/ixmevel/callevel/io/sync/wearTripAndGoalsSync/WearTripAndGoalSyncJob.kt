package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

/**
 * Interface to sync trip and goal
 */
interface WearTripAndGoalSyncJob {
    /**
     * No result is returned; the shown implementation logs failures instead of throwing.
     */
    suspend fun completeSync()
}
