/*
 * Builds a domain phase from a stored phase entity, taking the phase's workouts from the
 * WorkoutContentsHolder extras because the entity does not carry them. Each workout-and-coach pair
 * is passed to the injected workout mapper, which maps the coach in turn. The result nests
 * workouts and their coaches inside the phase. The workout mapper defaults to
 * AudioCoachingWorkoutContentEntityToDomainMapper, and callers may pass another.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AudioCoachingWorkoutContentWithCoach
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPhase
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.core.util.Mapper

/**
 * Maps [AudioCoachingPhaseEntity] to [AudioCoachingPhase]
 * Minor Mapper class
 */
class AudioCoachingPhaseEntityToDomainMapper(
    private val workoutContentEntityToDomainMapper: Mapper<AudioCoachingWorkoutContentEntity, AudioCoachingWorkoutContent, AudioCoachingWorkoutContentEntityToDomainMapper.CoachEntityHolder> = AudioCoachingWorkoutContentEntityToDomainMapper()
) : Mapper<AudioCoachingPhaseEntity, AudioCoachingPhase, AudioCoachingPhaseEntityToDomainMapper.WorkoutContentsHolder> {

    /**
     * Carries the workout rows for one phase, paired with their coaches; mapItem uses all of them
     * and does not filter by phase, so the caller must pass only this phase's workouts.
     */
    data class WorkoutContentsHolder(
        val workouts: List<AudioCoachingWorkoutContentWithCoach>
    )

    override fun mapItem(item: AudioCoachingPhaseEntity, extras: WorkoutContentsHolder): AudioCoachingPhase {
        return AudioCoachingPhase(
            uuid = item.uuid,
            workouts = extras.workouts.map { workoutContentEntityToDomainMapper.mapItem(it.workoutEntity, AudioCoachingWorkoutContentEntityToDomainMapper.CoachEntityHolder(it.coachEntity)) },
            name = item.name,
            position = item.position
        )
    }
}
