/*
 * Room relation result pairing one phase row with the workout content rows whose phase_id equals
 * the phase's phase_content_uuid.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.holders

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity

/**
 * Room fills the workout list with a separate query, giving an empty list for a phase without
 * workouts.
 */
data class AudioCoachingPhaseWithWorkoutHolder(
    @Embedded
    val phaseEntity: AudioCoachingPhaseEntity,
    @Relation(
        parentColumn = "phase_content_uuid",
        entityColumn = "phase_id",
    )
    val audioCoachingWorkoutContents: List<AudioCoachingWorkoutContentEntity>
)
