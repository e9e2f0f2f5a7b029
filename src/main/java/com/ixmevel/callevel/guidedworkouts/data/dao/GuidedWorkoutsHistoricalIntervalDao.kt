/*
 * Stores and reads the intervals recorded for trips, kept as three levels of rows: interval sets,
 * their intervals, and the splits of each interval. Writes go top-down so a set's rows are written
 * before its intervals and each interval before its splits; deletes go bottom-up from splits to
 * set. The two set queries return whole trees through the relation classes, ordered by position.
 */
package com.ixmevel.callevel.guidedworkouts.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSplitsEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.HistoricalIntervalSetWithAllContent
import io.reactivex.Single

@Dao
abstract class GuidedWorkoutsHistoricalIntervalDao {

    /**
     * REPLACE means writing a set whose uuid already exists swaps the old row for the new one
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHistoricalIntervalSetEntity(historicalIntervalSet: HistoricalIntervalSetEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHistoricalIntervalEntity(historicalInterval: HistoricalIntervalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHistoricalIntervalSplitsEntity(historicalIntervalSplit: HistoricalIntervalSplitsEntity)

    /**
     * Writes each set, then its intervals, then the splits of each interval. REPLACE overwrites
     * rows that share a key.
     */
    @Transaction
    open fun insertHistoricalIntervalWithAllContent(historicalIntervalSets: List<HistoricalIntervalSetWithAllContent>) {
        // For each set: its row first, then each interval row followed at once by that interval's
        // splits.
        for (intervalSet in historicalIntervalSets) {
            insertHistoricalIntervalSetEntity(intervalSet.historicalIntervalSetEntity)
            for (interval in intervalSet.historicalIntervals) {
                insertHistoricalIntervalEntity(interval.historicalIntervalEntity)
                interval.historicalSplits.forEach { insertHistoricalIntervalSplitsEntity(it) }
            }
        }
    }

    /**
     * Removes the splits of the set's intervals, the intervals and the set, in one transaction.
     */
    @Transaction
    open fun deleteHistoricalIntervalSetData(historicalIntervalSetUuid: String) {
        // The interval uuids must be read before the intervals are deleted, because the splits are
        // found only through them.
        val intervalUuids = getHistoricalIntervalsInSet(historicalIntervalSetUuid).map { it.uuid }
        deleteSplitsInHistoricalIntervals(intervalUuids)
        deleteHistoricalIntervalsInSet(historicalIntervalSetUuid)
        deleteHistoricalIntervalSet(historicalIntervalSetUuid)
    }

    /**
     * Returns the set's intervals by ascending position; an unknown set uuid gives an empty list.
     */
    @Query("SELECT * FROM historical_interval WHERE historical_interval_set_uuid = :historicalIntervalSetUuid ORDER BY position ASC")
    abstract fun getHistoricalIntervalsInSet(historicalIntervalSetUuid: String): List<HistoricalIntervalEntity>

    @Query("DELETE FROM historical_interval_splits WHERE historical_interval_uuid IN (:historicalIntervalUuids)")
    abstract fun deleteSplitsInHistoricalIntervals(historicalIntervalUuids: List<String>)

    @Query("DELETE FROM historical_interval WHERE historical_interval_set_uuid = :historicalIntervalSetUuid")
    abstract fun deleteHistoricalIntervalsInSet(historicalIntervalSetUuid: String)

    @Query("DELETE FROM historical_interval_set WHERE uuid = :historicalIntervalSetUuid")
    abstract fun deleteHistoricalIntervalSet(historicalIntervalSetUuid: String)

    @Transaction
    @Query("SELECT * FROM historical_interval_set ORDER BY position ASC")
    abstract fun getAllHistoricalIntervalSets(): Single<List<HistoricalIntervalSetWithAllContent>>

    @Transaction
    @Query("SELECT * FROM historical_interval_set WHERE trip_uuid = :tripUuid ORDER BY position ASC")
    abstract fun getHistoricalIntervalSetsForTrip(tripUuid: String): Single<List<HistoricalIntervalSetWithAllContent>>
}
