package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import io.reactivex.Flowable

@Dao
abstract class GuidedWorkoutsPlanContentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPlanContentEntity(planContent: GuidedWorkoutsPlanContentEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhaseEntity(phase: GuidedWorkoutsPhaseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkoutContentEntity(workoutContent: GuidedWorkoutsWorkoutContentEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOneOffWorkoutContentEntity(oneOffWorkout: GuidedWorkoutsOneOffWorkoutContentEntity)

    /**
     * Writes the plan, then each phase followed by its workouts, then the one-off workout if there
     * is one; a null one-off is skipped. REPLACE overwrites rows that share a key.
     */
    fun insertAllPlanContent(planContent: GuidedWorkoutsAllPlanContentEntityHolder) {
        insertPlanContentEntity(planContent.planContent)
        for (phase in planContent.phases) {
            insertPhaseEntity(phase.phaseEntity)
            for (workout in phase.guidedWorkoutsWorkoutContents) {
                insertWorkoutContentEntity(workout)
            }
        }
        planContent.oneOffWorkout?.let {
            insertOneOffWorkoutContentEntity(it)
        }
    }

    /**
     * Removes the one-off workout, the phases' workouts and the phases in one transaction, leaving
     * the plan row itself. Workouts are matched by phase uuid, so the phases must be read before
     * they are deleted.
     */
    @Transaction
    fun deletePhasesAndWorkoutsInPlan(planUuid: String) {
        deleteOneOffWorkoutWithPlanUuid(planUuid)

        // An empty phase list runs the workout delete with no uuids, which removes nothing.
        getPhasesInPlan(planUuid).let { phases ->
            phases.map { it.uuid }.let { phaseUuids -> deleteWorkoutsInPhases(phaseUuids) }

            deletePhases(phases)
        }
    }

    @Query("SELECT * from guided_workout_phase WHERE planUuid == :planUuid")
    abstract fun getPhasesInPlan(planUuid: String): List<GuidedWorkoutsPhaseEntity>

    @Delete
    abstract fun deletePhases(phases: List<GuidedWorkoutsPhaseEntity>)

    @Query("DELETE from guided_workout WHERE phaseUuid IN (:phaseUuids)")
    abstract fun deleteWorkoutsInPhases(phaseUuids: List<String>)

    @Query("DELETE from guided_one_off_workout WHERE planUuid == :planUuid")
    abstract fun deleteOneOffWorkoutWithPlanUuid(planUuid: String)

    // Get All Plan Content with relevant workout data
    @Transaction
    @Query("SELECT * FROM guided_workout_plan_content LEFT JOIN guided_workout_completed ON guided_workout_plan_content.uuid = guided_workout_completed.planUuid")
    abstract fun getAllPlanContent(): Flowable<List<AllPlanContent>>
}
