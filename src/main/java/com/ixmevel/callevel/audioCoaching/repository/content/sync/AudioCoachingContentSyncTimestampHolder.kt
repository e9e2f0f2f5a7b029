/*
 * Stores the last content sync time as a Double and updates it reactively.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import io.reactivex.Completable
import io.reactivex.Single

interface AudioCoachingContentSyncTimestampHolder {
    val lastContentSyncTimestamp: Single<Double>
    fun updateContentTimestamp(timestamp: Double): Completable
}
