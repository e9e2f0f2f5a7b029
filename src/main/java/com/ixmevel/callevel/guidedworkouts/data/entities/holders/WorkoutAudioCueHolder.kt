package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsMultiCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsSingleCueEntity

/**
 * Holder class to hold the nullable types of audio cue workouts since we store the separately
 * in the database and want to get them via a single query so atomic operations is needed
 * that said both cannot be null since we always have at least one of the Audio file workout types in the database
 */
data class WorkoutAudioCueHolder(
    @Embedded
    val singleAudioFile: GuidedWorkoutsSingleCueEntity?,
    @Relation(
        parentColumn = "workout_uuid",
        entityColumn = "workout_uuid"
    )
    val multiCue: List<GuidedWorkoutsMultiCueEntity>?,

    )
