/*
 * Builds domain workout content for a plan made of a single workout. The workout's own fields,
 * such as uuid, length, audio URL and activity type, come from the entity. The plan name,
 * description and coach entity arrive through OneOffWorkoutDependents, because the workout entity
 * does not carry them. The coach is converted by an injected mapper, which defaults to
 * AudioCoachingCoachEntityToDomainMapper.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCoach
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingOneOffWorkoutContentEntityToDomainMapper(
    private val coachEntityToDomainMapper: Mapper<
        AudioCoachingCoachEntity, AudioCoachingPlanCoach, Unit
    > = AudioCoachingCoachEntityToDomainMapper(),
) : Mapper<
    AudioCoachingOneOffWorkoutContentEntity,
    AudioCoachingWorkoutContent,
    AudioCoachingOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents> {

    /**
     * The entity's length is copied unchanged into lengthInMinutes.
     */
    override fun mapItem(
        item: AudioCoachingOneOffWorkoutContentEntity,
        extras: OneOffWorkoutDependents
    ): AudioCoachingWorkoutContent {
        // one-off workouts always use phase 1
        return AudioCoachingWorkoutContent(
            uuid = item.uuid,
            planName = extras.planName,
            planDescription = extras.planDescription,
            lengthInMinutes = item.length,
            coach = coachEntityToDomainMapper.mapItem(extras.coach, Unit),
            requiresGo = item.requiresGo,
            activityType = item.activityType,
            audioUrl = item.audioUrl,
            phase = 1
        )
    }

    /**
     * Holds the values that AudioCoachingAllPlanContentToPlanTypeMapper takes from the enclosing
     * plan record. All three fields are non-null, so a coach entity must be present for mapping to
     * happen.
     */
    data class OneOffWorkoutDependents(
        val planName: String,
        val planDescription: String,
        val coach: AudioCoachingCoachEntity
    )
}
