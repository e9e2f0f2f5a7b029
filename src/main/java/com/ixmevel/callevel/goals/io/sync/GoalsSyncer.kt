package com.ixmevel.callevel.goals.io.sync

import com.ixmevel.callevel.core.network.WebServiceResult

/**
 * Two-way goal sync between the web service and local storage, one direction per call.
 */
interface GoalsSyncer {
    /**
     * Synchronizes goals from the web service to the local storage
     *
     * @return The result of this task
     */
    fun pullGoals() : WebServiceResult

    /**
     * Synchronizes goals from the local storage to the web service
     *
     * @return The result of this task
     */
    fun pushGoals(): WebServiceResult
}
