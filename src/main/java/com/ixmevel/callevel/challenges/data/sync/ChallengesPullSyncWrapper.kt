/*
 * Starts a challenges pull sync by asking the injected data sync scheduler for an on-demand sync,
 * passing true.
 */
package com.ixmevel.callevel.challenges.data.sync

/**
 * Simple implementation for [ChallengesPullSyncStarter], utilizing ChallengesDataSyncScheduler.
 */
internal class ChallengesPullSyncWrapper(
    private val dataSyncScheduler: ChallengesDataSyncScheduler
) : ChallengesPullSyncStarter {

    override fun start() {
        dataSyncScheduler.scheduleOnDemandSync(true)
    }
}
