package com.ixmevel.callevel.audioCoaching.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The data access object for the completed workout events.
 */
@Dao
interface AudioCoachingCompletedWorkoutDao {

    /**
     * Creates the given workout completion entries locally.
     *
     * @param list the completion events to store locally.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCompletedWorkouts(list: List<AudioCoachingCompletedWorkoutEntity>): Completable

    /**
     * Retrieves all of the completed workout events from the local database.
     *
     * @return the list of all completed workout events from the local database.
     */
    @Query("SELECT * from AudioCoachingCompletedWorkouts")
    fun getCompletedWorkouts(): Flowable<List<AudioCoachingCompletedWorkoutEntity>>
}
