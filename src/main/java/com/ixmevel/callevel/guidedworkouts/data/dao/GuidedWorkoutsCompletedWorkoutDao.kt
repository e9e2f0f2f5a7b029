/*
 * Stores completed workouts and reads them back as Flowables of either every row or only the rows
 * whose isSynced flag is 0.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface GuidedWorkoutsCompletedWorkoutDao {

    /**
     * Room runs the insert only when the Completable is subscribed, and a duplicate key makes it
     * error under the default ABORT strategy.
     */
    @Insert
    fun insertCompletedWorkouts(completedWorkouts: List<GuidedWorkoutsCompletedWorkoutEntity>): Completable

    @Query("SELECT * FROM guided_workouts_completed_workouts")
    fun getCompletedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>>

    /**
     * The completed workouts not yet sent to the server.
     */
    @Query("SELECT * FROM guided_workouts_completed_workouts WHERE isSynced = 0")
    fun getCompletedNotSyncedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>>
}
