/*
 * Declares Rx access to historical interval sets with their full content. Reads emit lists, either
 * of all sets or of one trip's sets, and writes only complete.
 */
package com.ixmevel.callevel.guidedworkouts.repository.historicalIntervalSplit

import com.ixmevel.callevel.guidedworkouts.data.entities.relations.HistoricalIntervalSetWithAllContent
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Stores the interval sets recorded for trips, each with its intervals and their splits.
 */
interface HistoricalIntervalSplitPersistence {
    fun getHistoricalIntervalSets(): Single<List<HistoricalIntervalSetWithAllContent>>
    fun getHistoricalIntervalSetsForTrip(tripUuid: String): Single<List<HistoricalIntervalSetWithAllContent>>
    fun insertAllHistoricalIntervalData(historicalIntervalSets: List<HistoricalIntervalSetWithAllContent>): Completable
    /**
     * Deletion is keyed by an interval set's uuid, not by a trip's.
     */
    fun deleteAllHistoricalIntervalData(historicalIntervalSetUuid: String): Completable
}
