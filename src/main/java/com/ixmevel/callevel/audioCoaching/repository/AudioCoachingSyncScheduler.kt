package com.ixmevel.callevel.audioCoaching.repository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * An object that handles scheduling sync jobs for audio coaching.
 */
internal interface AudioCoachingSyncScheduler {

    /**
     * Determines whether sync jobs scheduled by this scheduler have synced before
     */
    fun getHasSyncedPreviously(): Single<Boolean>

    /**
     * Schedules this sync job to be run only on-demand
     */
    fun scheduleOnDemandSync()

    /**
     * Schedules this sync job to be run regularly in the background
     */
    fun schedulePeriodicSync()

    /**
     * Runs sync job on demand and waits for the sync to complete.
     */
    fun runAndObserveOnDemandSync(): Completable

    /**
     * Cancels the jobs for the sync job identified by this scheduler.
     */
    fun cancelJobs()
}
