package com.ixmevel.callevel.challenges.data.sync

/**
 * Interface representing the class that will be responsible for initiating pull sync.
 */
interface ChallengesPullSyncStarter {

    /**
     * Start method responsible for starting one-off pull sync job.
     */
    fun start()
}
