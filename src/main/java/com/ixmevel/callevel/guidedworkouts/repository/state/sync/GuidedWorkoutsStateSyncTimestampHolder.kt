/*
 * Saves and exposes the last state-sync timestamp as Rx streams. The scheduler counts a positive
 * value as a past sync.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state.sync

import io.reactivex.Completable
import io.reactivex.Single

interface GuidedWorkoutsStateSyncTimestampHolder {
    fun updateStateTimestamp(lastStateSyncTimestamp: Double): Completable
    val lastStateSyncTimestamp: Single<Double>
}
