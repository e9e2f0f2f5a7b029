/*
 * Converts a workout that belongs to a plan phase, with its audio cues and interval sets, into a
 * GuidedWorkoutsWorkoutContent. Name, description and position come from the workout row itself.
 * The coach entity arrives separately in CoachEntityHolder and is converted with the injected
 * coach mapper. Audio cues and interval sets likewise go through injected mappers that default to
 * the concrete ones.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutAudioCueInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet

/**
 * Maps the content of a [GuidedWorkoutsWorkoutContentEntity] to its domain structure
 */
class GuidedWorkoutsWorkoutContentEntityToDomainMapper(
    private val coachEntityToDomainMapper: Mapper<GuidedWorkoutsCoachEntity, GuidedWorkoutsPlanCoach, Unit> = GuidedWorkoutsCoachEntityToDomainMapper(),
    private val audioCueEntityToDomainMapper: Mapper<AudioCueEntity, GuidedWorkoutAudioCueInfo, Unit> = AudioCueEntityToDomainMapper(),
    private val intervalSetWorkoutEntityToDomainMapper: Mapper<IntervalSetWithAllContent, IntervalSet, Unit> =
        IntervalSetWorkoutEntityToDomainMapper()
) : Mapper<GuidedWorkoutsWorkoutAllContent, GuidedWorkoutsWorkoutContent, GuidedWorkoutsWorkoutContentEntityToDomainMapper.CoachEntityHolder> {

    override fun mapItem(
        item: GuidedWorkoutsWorkoutAllContent,
        extras: CoachEntityHolder
    ): GuidedWorkoutsWorkoutContent {
        val workoutEntity = item.workoutEntity
        val audioType = GuidedWorkoutsWorkoutAudioType.getGuidedWorkoutsWorkoutAudioType(workoutEntity.audioType)
        // A missing cue relation leaves audioCues null rather than empty, so null reaches the
        // result unchanged.
        val audioCues = item.audioCueEntity?.map {
            audioCueEntityToDomainMapper.mapItem(it, Unit)
        }
        // For example, a lengthUnit equal to GuidedWorkoutLength.Time.toString() with a length of
        // 1800 yields Time(1800), while any other unit with that length yields Distance(1800).
        val length =
            if (workoutEntity.lengthUnit == GuidedWorkoutLength.Time.toString()) {
                GuidedWorkoutLength.Time(workoutEntity.length)
            } else {
                GuidedWorkoutLength.Distance(workoutEntity.length)
            }
        // A null interval set relation becomes an empty list in the result, unlike audio cues, and
        // present sets keep their relation order.
        val intervalSets = item.intervalSetEntity?.map {
            intervalSetWorkoutEntityToDomainMapper.mapItem(it, Unit)
        }
        return GuidedWorkoutsWorkoutContent(
            uuid = workoutEntity.uuid,
            name = workoutEntity.name,
            description = workoutEntity.description,
            length = length,
            coach = coachEntityToDomainMapper.mapItem(extras.coach, Unit),
            requiresGo = workoutEntity.requiresGo,
            activityType = workoutEntity.activityType,
            audioType = audioType,
            audioCues = audioCues,
            position = workoutEntity.position,
            intervalSet = intervalSets ?: listOf()
        )
    }

    /**
     * Wraps the coach entity, which is not part of the workout relation passed as item;
     * GuidedWorkoutsPhaseEntityToDomainMapper fills it from each workout's coachEntity.
     */
    data class CoachEntityHolder(
        val coach: GuidedWorkoutsCoachEntity
    )
}
