package com.ixmevel.callevel.healthconnect.repository.sync

import io.reactivex.Completable

/**
 * Schedule health connect sync worker
 */
interface HealthConnectSyncScheduler {

    /**
     * Schedule a deferred health connect workouts sync
     */
    fun scheduleDeferredSync()


    /**
     * Schedule an on-demand health connect workouts sync
     */
    fun scheduleOnDemandSync()

    /**
     * Unlike the schedule methods, this returns a Completable that the caller can subscribe to in
     * order to observe the sync.
     */
    fun runAndObserveOnDemandSync(): Completable
}
