/*
 * Keeps a plan's content tree in Room: the plan content, its phases, each phase's workouts, an
 * optional one-off workout, and their interval sets, intervals and audio cues.
 * insertAllPlanContent walks a holder tree from the top down and writes each parent before its
 * children, with REPLACE on every row. deletePhasesAndWorkoutsInPlan undoes this in one
 * transaction: it first gathers uuids level by level, then deletes the lowest rows before their
 * parents. The readers return flat lists of a table, rows filtered by a parent uuid, or, through
 * getAllPlanContent, a Flowable of plan content joined to its related rows.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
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

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkoutAudioCueEntity(audioCueEntity: AudioCueEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertIntervalSetEntity(intervalSet: IntervalSetEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertIntervalEntity(interval: IntervalEntity)

    open fun insertAllPlanContent(planContent: GuidedWorkoutsAllPlanContentEntityHolder) {
        insertPlanContentEntity(planContent.planContent)
        for (phase in planContent.phases) {
            insertPhaseEntity(phase.phaseEntity)
            for (workout in phase.guidedWorkoutsWorkoutContentsHolder) {
                insertWorkoutContentEntity(workout.guidedWorkoutsWorkoutContents)
                // A null cue list is skipped, while intervalsSets is passed on as a non-null list,
                // even when it is empty.
                workout.audioCues?.forEach { insertWorkoutAudioCueEntity(it) }
                insertIntervalSets(workout.intervalsSets)
            }
        }
        // The one-off workout is optional. When it is present it gets the same cue and interval
        // set writes as a phase workout, but it has no phase row.
        planContent.oneOffWorkoutHolder?.let {
            insertOneOffWorkoutContentEntity(it.oneOffWorkout)
            it.audioCues?.forEach { audioCue -> insertWorkoutAudioCueEntity(audioCue) }
            insertIntervalSets(it.intervalsSets)
        }
    }

    /**
     * Writes each interval set, then its intervals, then the audio cues of each interval.
     */
    private fun insertIntervalSets(intervalSets: List<IntervalSetWithAllContent>) {
        for (intervalSet in intervalSets) {
            insertIntervalSetEntity(intervalSet.intervalSetEntity)
            for (interval in intervalSet.intervals) {
                insertIntervalEntity(interval.intervalEntity)
                interval.audioCues?.forEach { insertWorkoutAudioCueEntity(it) }
            }
        }
    }

    /**
     * Runs as one transaction, so a failure partway through rolls back every delete. The plan
     * content row itself is kept; only the rows below it are removed.
     */
    @Transaction
    open fun deletePhasesAndWorkoutsInPlan(planUuid: String) {
        // The one-off uuids are read before its row is deleted. Once the row is gone this query
        // would find nothing, and its interval sets and cues would no longer be reached by uuid.
        val oneOffWorkoutUuids = getOneOffWorkoutContentEntitiesForPlanUuid(planUuid).map { it.uuid }
        deleteOneOffWorkoutWithPlanUuid(planUuid)

        getPhasesInPlan(planUuid).let { phases ->
            phases.map { it.uuid }.let { phaseUuids ->
                // The workouts' interval sets, intervals and audio cues are keyed by workout and
                // interval set uuids, so they go before the workouts they belong to.
                val workoutUuids = getWorkoutContentEntitiesForPlanUuid(phaseUuids).map { it.uuid } + oneOffWorkoutUuids
                // Makes one query per workout uuid. For example, 4 workouts with 2 sets each give
                // 4 queries and 8 interval set uuids.
                val intervalSetUuids = workoutUuids.flatMap { getIntervalSetsInWorkout(it) }.map { it.uuid }
                // Cues are matched by parent_uuid, and cues were written under both workouts and
                // intervals, so this list joins both kinds of uuid. The interval uuids must be
                // read here, before deleteIntervalsInIntervalSets removes those rows.
                deleteAudioCuesInWorkouts(workoutUuids + intervalSetUuids.flatMap { getIntervalsInIntervalSets(it) }.map { it.uuid })
                // Intervals go before their sets, and sets before their workouts, so the uuid
                // lookups above still find every child row.
                deleteIntervalsInIntervalSets(intervalSetUuids)
                deleteIntervalSetsInWorkout(workoutUuids)
                // Removes only phase workouts; the one-off row was already deleted by plan uuid
                // above.
                deleteWorkoutsInPhases(phaseUuids)
            }

            // @Delete matches by primary key, so the phases are removed using the entities read at
            // the start.
            deletePhases(phases)
        }
    }

    /**
     * LIKE with no wildcard compares the whole value, but SQLite LIKE ignores ASCII case and
     * treats any % or _ inside the uuid as a wildcard.
     */
    @Query("SELECT * from guided_workouts_phases WHERE plan_uuid LIKE :planUuid")
    abstract fun getPhasesInPlan(planUuid: String): List<GuidedWorkoutsPhaseEntity>

    @Query("SELECT * FROM guided_workouts_plan_content")
    abstract fun getPlanContentEntities(): List<GuidedWorkoutsPlanContentEntity>

    @Query("SELECT * FROM guided_workouts_phases")
    abstract fun getPhaseEntities(): List<GuidedWorkoutsPhaseEntity>

    @Query("SELECT * FROM guided_workouts_workout_content")
    abstract fun getWorkoutContentEntities(): List<GuidedWorkoutsWorkoutContentEntity>

    @Query("SELECT * FROM guided_workouts_one_off_workout_content")
    abstract fun getOneOffWorkoutContentEntities(): List<GuidedWorkoutsOneOffWorkoutContentEntity>

    @Query("SELECT * from audio_cue")
    abstract fun getAudioCues(): List<AudioCueEntity>

    @Query("SELECT * from audio_cue WHERE parent_uuid LIKE :workoutUuid")
    abstract fun getAudioCuesWithWorkoutUuid(workoutUuid: String): List<AudioCueEntity>

    /**
     * Intervals come back in ascending position order, the order they hold within their set.
     */
    @Query("SELECT * from interval WHERE interval_set_uuid LIKE :intervalSetUuid ORDER BY position ASC")
    abstract fun getIntervalsInIntervalSets(intervalSetUuid: String): List<IntervalEntity>

    @Query("SELECT * from interval_set WHERE workout_uuid LIKE :workoutUuid ORDER BY position ASC")
    abstract fun getIntervalSetsInWorkout(workoutUuid: String): List<IntervalSetEntity>

    @Query("SELECT * FROM guided_workouts_one_off_workout_content where plan_uuid LIKE :planUuid")
    abstract fun getOneOffWorkoutContentEntitiesForPlanUuid(planUuid: String): List<GuidedWorkoutsOneOffWorkoutContentEntity>

    /**
     * Takes phase uuids, not a plan uuid. An empty list matches no rows.
     */
    @Query("SELECT * FROM guided_workouts_workout_content WHERE phase_uuid IN (:phaseUuids)")
    abstract fun getWorkoutContentEntitiesForPlanUuid(phaseUuids: List<String>): List<GuidedWorkoutsWorkoutContentEntity>

    /**
     * An empty list deletes nothing, since IN () matches no row.
     */
    @Query("DELETE FROM interval_set WHERE workout_uuid IN (:workoutUuids)")
    abstract fun deleteIntervalSetsInWorkout(workoutUuids: List<String>)

    /**
     * The list may hold interval uuids as well as workout uuids, because any cue whose parent_uuid
     * is in it is removed.
     */
    @Query("DELETE FROM audio_cue WHERE parent_uuid IN (:workoutUuids)")
    abstract fun deleteAudioCuesInWorkouts(workoutUuids: List<String>)

    @Query("DELETE FROM interval WHERE interval_set_uuid IN (:intervalSetUuids)")
    abstract fun deleteIntervalsInIntervalSets(intervalSetUuids: List<String>)

    @Delete
    abstract fun deletePhases(phases: List<GuidedWorkoutsPhaseEntity>)

    @Query("DELETE FROM guided_workouts_workout_content WHERE phase_uuid IN (:phaseUuids)")
    abstract fun deleteWorkoutsInPhases(phaseUuids: List<String>)

    /**
     * Uses the same LIKE match on plan_uuid as getOneOffWorkoutContentEntitiesForPlanUuid, so it
     * removes the rows that lookup returned.
     */
    @Query("DELETE FROM guided_workouts_one_off_workout_content where plan_uuid LIKE :planUuid")
    abstract fun deleteOneOffWorkoutWithPlanUuid(planUuid: String)

    // Get All Plan Content with relevant workout data
    @Transaction
    @Query("SELECT * FROM guided_workouts_plan_content")
    abstract fun getAllPlanContent(): Flowable<List<AllPlanContent>>
}
