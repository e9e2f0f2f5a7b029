package com.ixmevel.callevel.training.io.sync

/**
 * Entry point for syncing the adaptive plan.
 */
interface AdaptivePlanSyncer {
    /**
     * Returns nothing; callers get no result or completion signal.
     */
    fun startSync()
}
