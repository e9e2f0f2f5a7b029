package com.ixmevel.callevel.guidedworkouts.repository.historicalIntervalSplit

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Holds the time of the last historical interval split sync.
 */
interface HistoricalIntervalSplitSyncTimestampHolder {
    fun getLastHistoricalIntervalSplitSyncTimestamp(): Single<Double>
    fun updateHistoricalIntervalSplitTimestamp(newTimestamp: Double): Completable
}
