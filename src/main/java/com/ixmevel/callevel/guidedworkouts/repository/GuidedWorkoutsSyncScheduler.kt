/*
 * Defines periodic and on-demand sync scheduling, cancellation, and whether any sync has happened
 * before, with results delivered through Rx types.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import io.reactivex.Completable
import io.reactivex.Single

interface GuidedWorkoutsSyncScheduler {
    fun schedulePeriodicSync()
    fun scheduleOnDemandSync()
    val hasSyncedPreviously: Single<Boolean>
    fun runAndObserveOnDemandSync(): Completable
    fun cancelJobs()
}
