/*
 * Builds a domain workout content from a stored workout entity plus its coach entity, which
 * arrives separately in CoachEntityHolder. Most fields are copied one to one. The coach is
 * converted through the injected coach mapper, which defaults to
 * AudioCoachingCoachEntityToDomainMapper and is called with Unit because it needs no extras.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCoach
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.core.util.Mapper

/**
 * Maps [AudioCoachingWorkoutContentEntity] to [AudioCoachingWorkoutContent]
 * Minor Mapper class
 */
class AudioCoachingWorkoutContentEntityToDomainMapper(
    private val coachEntityToDomainMapper: Mapper<AudioCoachingCoachEntity, AudioCoachingPlanCoach, Unit> = AudioCoachingCoachEntityToDomainMapper()
) : Mapper<AudioCoachingWorkoutContentEntity, AudioCoachingWorkoutContent, AudioCoachingWorkoutContentEntityToDomainMapper.CoachEntityHolder> {

    /**
     * Holds the coach entity for a single workout; the phase mapper fills it from each
     * workout-with-coach relation.
     */
    data class CoachEntityHolder(
        val coach: AudioCoachingCoachEntity
    )

    override fun mapItem(item: AudioCoachingWorkoutContentEntity, extras: CoachEntityHolder): AudioCoachingWorkoutContent {
        return AudioCoachingWorkoutContent(
            uuid = item.uuid,
            name = item.name,
            description = item.description,
            length = item.length,
            requiresGo = item.requiresGo,
            type = item.activityType,
            coach = coachEntityToDomainMapper.mapItem(extras.coach, Unit),
            audioUrl = item.audioUrl,
            position = item.position
        )
    }
}
