package com.ixmevel.callevel.challenges.data.sync

import kotlinx.coroutines.flow.StateFlow

/**
 * Pulls the challenges from the server when a screen asks for it, and tells how that pull goes.
 */
interface ChallengesDataSyncScheduler {
    /**
     * overrideRateLimit runs the pull even when one ran a short while ago.
     */
    fun scheduleOnDemandSync(overrideRateLimit: Boolean = false)

    /**
     * The current state first, then each change.
     */
    fun getSyncStatus(): StateFlow<ChallengesDataSyncState>
}
