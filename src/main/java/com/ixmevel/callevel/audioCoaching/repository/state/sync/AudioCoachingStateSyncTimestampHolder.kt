/*
 * Declares a read of the last state sync timestamp as a Single and an update as a Completable.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import io.reactivex.Completable
import io.reactivex.Single

interface AudioCoachingStateSyncTimestampHolder {
    val lastStateSyncTimestamp: Single<Double>
    fun updateStateTimestamp(timestamp: Double): Completable
}
