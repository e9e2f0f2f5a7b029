package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

/**
 * Schedule a Wear Trip Sync Worker
 */
interface WearTripSyncScheduler {
    /**
     * Schedule a sync
     */
    fun scheduleOnDemandSync()
}
