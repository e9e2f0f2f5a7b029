package com.ixmevel.callevel.audioCoaching.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity

/**
 * Coach data access object for the database. Used to create coach data when syncing the workout plans.
 */
@Dao
interface AudioCoachingCoachDao {

    /**
     * Inserts the list of coaches to the DB.
     * If a coach already exists, replaces with the new entry.
     * @param list the list of coaches to insert to the DB.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCoaches(list: List<AudioCoachingCoachEntity>)
}
