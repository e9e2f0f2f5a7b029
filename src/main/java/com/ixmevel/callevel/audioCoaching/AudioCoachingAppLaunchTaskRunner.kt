package com.ixmevel.callevel.audioCoaching

import io.reactivex.Completable

/**
 * Tasks start only when the returned Completable is subscribed.
 */
interface AudioCoachingAppLaunchTaskRunner {
    /**
     * Runs all audio coaching app launch tasks using a sync scheduler, as appropriate.
     */
    fun runAppLaunchTasks(): Completable
}
