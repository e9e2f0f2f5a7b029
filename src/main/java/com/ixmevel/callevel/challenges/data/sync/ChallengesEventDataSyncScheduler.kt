package com.ixmevel.callevel.challenges.data.sync

import kotlinx.coroutines.flow.StateFlow

/**
 * Pushes the challenge events stored on the device (joins, quits, progress) to the server, and
 * tells how that push goes.
 */
interface ChallengesEventDataSyncScheduler {
    /**
     * The current state first, then each change.
     */
    val syncStatus: StateFlow<ChallengesDataSyncState>

    /**
     * overrideRateLimit runs the push even when one ran a short while ago.
     */
    fun scheduleOnDemandSync(overrideRateLimit: Boolean = false)
}
