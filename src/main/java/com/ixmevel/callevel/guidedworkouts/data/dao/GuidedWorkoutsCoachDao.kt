/*
 * Gives Room access to coach rows: a bulk insert, and a query whose Flowable emits the whole coach
 * table again each time it changes.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import io.reactivex.Flowable

@Dao
interface GuidedWorkoutsCoachDao {

    /**
     * With no conflict strategy, Room's default ABORT makes a duplicate key fail the whole call.
     */
    @Insert
    fun insertCoaches(coaches: List<GuidedWorkoutsCoachEntity>)

    @Query("SELECT * FROM guided_workouts_coaches")
    fun getCoaches(): Flowable<List<GuidedWorkoutsCoachEntity>>
}
