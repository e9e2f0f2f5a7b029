/*
 * Stores plan events, replacing rows whose key already exists, and gives Flowables over every
 * event or only the events whose isSynced is 0.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface GuidedWorkoutsPlanEventDao {

    /**
     * The write happens on subscription to the Completable. An event sent again with the same key
     * overwrites the stored row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlanEvents(planEvents: List<GuidedWorkoutsPlanEventEntity>): Completable

    @Query("SELECT * FROM guided_workouts_plan_events")
    fun getPlanEvents(): Flowable<List<GuidedWorkoutsPlanEventEntity>>

    /**
     * The plan events not yet sent to the server.
     */
    @Query("SELECT * FROM guided_workouts_plan_events WHERE isSynced = 0")
    fun getPlanEventsNotSynced(): Flowable<List<GuidedWorkoutsPlanEventEntity>>
}
