package com.ixmevel.callevel.services.livetrip

/**
 * Triggers an immediate goal pull sync.
 */
interface GoalPullSyncStarterType {

    /**
     * Runs a [GoalPullSync]
     */
    fun start()
}
