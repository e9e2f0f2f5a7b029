package com.ixmevel.callevel.guidedWorkouts

import io.reactivex.Completable

/**
 * Handles initializing any required data to power the Guided Workouts experience.
 *
 * Upon app launch, this class will make sure data synchronization has been scheduled.
 * If data has previously synced, then the sync jobs will simple be scheduled.  If data has
 * not previously been synced, this class will run the sync on demand.
 */
interface GuidedWorkoutsAppLaunchTaskRunner {
    /**
     * In the implementation nothing runs until the Completable is subscribed, and it completes
     * without syncing when logged out.
     */
    fun runAppLaunchTasks(): Completable
}
