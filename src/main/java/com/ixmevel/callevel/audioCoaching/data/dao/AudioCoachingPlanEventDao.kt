package com.ixmevel.callevel.audioCoaching.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The data access object for the plan events.
 */
@Dao
interface AudioCoachingPlanEventDao {

    /**
     * Creates the given plan events locally.
     *
     * @param list the plan events to store locally.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlanEvents(list: List<AudioCoachingPlanEventEntity>): Completable

    /**
     * Retrieves all of the plan events from the local database.
     *
     * @return the list of all plan events from the local database.
     */
    @Query("SELECT * from AudioCoachingPlanEvents")
    fun getPlanEvents(): Flowable<List<AudioCoachingPlanEventEntity>>
}
