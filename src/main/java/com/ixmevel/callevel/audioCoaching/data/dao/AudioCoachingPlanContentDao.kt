package com.ixmevel.callevel.audioCoaching.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import io.reactivex.Flowable

/**
 * Data access object to access workout plans.
 */
@Dao
abstract class AudioCoachingPlanContentDao {

    /**
     * Inserts the plan to the DB.
     * If the plan already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPlanContentEntity(list: AudioCoachingPlanContentEntity)

    /**
     * Inserts the phase to the DB.
     * If the phase already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhaseEntity(list: AudioCoachingPhaseEntity)

    /**
     * Inserts the workout to the DB.
     * If the workout already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkoutContentEntity(list: AudioCoachingWorkoutContentEntity)

    /**
     * Inserts the one-off workout to the DB.
     * If the one-off workout already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOneOffWorkoutContentEntity(list: AudioCoachingOneOffWorkoutContentEntity)

    /**
     * Retrieves the list of phases associated with the given plan.
     */
    @Query("SELECT * from AudioCoachingPhases WHERE planUuid = :planUuid")
    abstract fun getPhasesInPlan(planUuid: String): List<AudioCoachingPhaseEntity>

    /**
     * Deletes the list of phases from the DB.
     */
    @Delete
    abstract fun deletePhases(list: List<AudioCoachingPhaseEntity>)

    /**
     * Deletes the list of workouts associated with a list of phases from the DB.
     */
    @Query("DELETE from AudioCoachingWorkoutContent WHERE phaseUuid in (:phaseUuids)")
    abstract fun deleteWorkoutsInPhases(phaseUuids: List<String>)

    /**
     * Retrieve the list of all plans from the DB, along with their phases and workouts.
     */
    @Transaction
    @Query("SELECT * from AudioCoachingPlanContent")
    abstract fun getAllPlanContent(): Flowable<List<AllPlanContent>>

    /**
     * Deletes the list of one-off workouts with the given plan uuid.
     */
    @Query("DELETE from AudioCoachingOneOffWorkoutContent WHERE planUuid=:planUuid")
    abstract fun deleteOneOffWorkoutWithPlanUuid(planUuid: String)

    /**
     * Deletes the phases for the given plan and all of the workouts for that plus the one-off workout.
     */
    @Transaction
    open fun deletePhasesAndWorkoutsInPlan(planUuid: String) {
        // The ordering in here is important because we have references based on the phases from our content.
        // Delete the one-off workout first
        deleteOneOffWorkoutWithPlanUuid(planUuid)

        // Delete the workouts in phases.
        val phasesInPlan = getPhasesInPlan(planUuid)
        // Phase uuids are read before any phase is deleted because the workouts are found through
        // them. Workouts go before phases because they reference phases. A plan with no phases
        // gives an empty list, and no workouts are deleted.
        deleteWorkoutsInPhases(phasesInPlan.map { it.uuid })

        // Delete the phases.
        deletePhases(phasesInPlan)
    }

    /**
     * Inserts the full plan content to the DB, including phases, workouts and the one-off workout.
     * If an entry already exists, replaces with the new entry.
     */
    @Transaction
    open fun insertAllPlanContent(planContent: AudioCoachingAllPlanContentEntityHolder) {
        // Parents are written before children: the plan first, then each phase followed by its own
        // workouts, so every workout row comes after the phase it points at. Because this is one
        // transaction, a failure on any row rolls back the whole plan. Rows that are no longer in
        // planContent are not removed here.
        insertPlanContentEntity(planContent.planContent)
        planContent.phases.forEach { phase ->
            insertPhaseEntity(phase.phaseEntity)
            phase.audioCoachingWorkoutContents.forEach { workout ->
                insertWorkoutContentEntity(workout)
            }
        }
        // The one-off workout is optional. When it is null nothing is written, and any one-off row
        // already stored for this plan stays.
        planContent.oneOffWorkout?.let {
            insertOneOffWorkoutContentEntity(it)
        }
    }
}
