/*
 * Stores the time of the last content sync as a Double, which the sync reads and updates.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content.sync

import io.reactivex.Completable
import io.reactivex.Single

interface GuidedWorkoutsContentSyncTimestampHolder {
    val lastContentSyncTimestamp: Single<Double>
    fun updateContentTimestamp(lastSyncTimestamp: Double): Completable
}
