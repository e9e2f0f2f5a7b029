/*
 * Turns a stored one-off workout, with its audio cues and interval sets, into a
 * GuidedWorkoutsWorkoutContent. Coach, audio cue and interval set conversion go to the three
 * injected mappers, which default to the concrete mappers of this package. The workout row
 * supplies identity, length, activity and audio settings. The caller must pass the plan name,
 * description and coach entity in OneOffWorkoutDependents, because the result takes those from the
 * plan and not from the workout row.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsOneOffWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutAudioCueInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet

/**
 * Maps the content of a [GuidedWorkoutsOneOffWorkoutContentEntity] to its domain structure
 */
class GuidedWorkoutsOneOffWorkoutContentEntityToDomainMapper(
    private val coachEntityToDomainMapper: Mapper<GuidedWorkoutsCoachEntity, GuidedWorkoutsPlanCoach, Unit> = GuidedWorkoutsCoachEntityToDomainMapper(),
    private val audioCueEntityToDomainMapper: Mapper<AudioCueEntity, GuidedWorkoutAudioCueInfo, Unit> = AudioCueEntityToDomainMapper(),
    private val intervalSetWorkoutEntityToDomainMapper: Mapper<IntervalSetWithAllContent, IntervalSet, Unit> =
        IntervalSetWorkoutEntityToDomainMapper()
) :
    Mapper<GuidedWorkoutsOneOffWorkoutAllContent, GuidedWorkoutsWorkoutContent, GuidedWorkoutsOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents> {

    companion object {}

    override fun mapItem(
        item: GuidedWorkoutsOneOffWorkoutAllContent,
        extras: OneOffWorkoutDependents
    ): GuidedWorkoutsWorkoutContent {
        val workoutEntity = item.workoutEntity
        val audioType = GuidedWorkoutsWorkoutAudioType.getGuidedWorkoutsWorkoutAudioType(workoutEntity.audioType)
        // A null cue relation stays null in the result, whereas a null interval set relation
        // becomes an empty list further down.
        val audioCues = item.audioCueEntity?.map {
            audioCueEntityToDomainMapper.mapItem(it, Unit)
        }
        // Only an exact match of lengthUnit with the string form of GuidedWorkoutLength.Time gives
        // a Time length. Every other value, including an empty or unknown unit, is read as
        // Distance, and the same numeric length is used in both cases.
        val length =
            if (item.workoutEntity.lengthUnit == GuidedWorkoutLength.Time.toString()) {
                GuidedWorkoutLength.Time(item.workoutEntity.length)
            } else {
                GuidedWorkoutLength.Distance(item.workoutEntity.length)
            }
        // Interval sets keep the order in which the relation lists them, and each is mapped with
        // Unit extras.
        val intervalSets = item.intervalSetEntity?.map {
            intervalSetWorkoutEntityToDomainMapper.mapItem(it, Unit)
        }
        // A one-off workout takes its name and description from the plan and is always at position 1
        return GuidedWorkoutsWorkoutContent(
            uuid = workoutEntity.uuid,
            name = extras.planName,
            description = extras.planDescription,
            length = length,
            coach = coachEntityToDomainMapper.mapItem(extras.coach, Unit),
            requiresGo = workoutEntity.requiresGo,
            activityType = workoutEntity.activityType,
            audioType = audioType,
            audioCues = audioCues,
            position = 1,
            intervalSet = intervalSets ?: listOf()
        )
    }

    /**
     * Holds the plan-level values the caller supplies on each mapping call; coach is converted
     * through coachEntityToDomainMapper every time mapItem runs.
     */
    data class OneOffWorkoutDependents(
        val planName: String,
        val planDescription: String,
        val coach: GuidedWorkoutsCoachEntity
    )
}
