/*
 * Decides whether a stored plan is a single one-off workout or a sequence of phases. It maps the
 * optional one-off workout and every phase through two injected mappers before choosing, so both
 * mappings run whichever branch wins. It returns OneOffWorkout only when the plan type string is
 * exactly "single" and one-off content exists. Every other case returns Phases.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPhase
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingAllPlanContentToPlanTypeMapper(
    private val oneOffWorkoutContentEntityToDomainMapper: Mapper<
        AudioCoachingOneOffWorkoutContentEntity,
        AudioCoachingWorkoutContent,
        AudioCoachingOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents> =
        AudioCoachingOneOffWorkoutContentEntityToDomainMapper(),
    private val phaseEntityToDomainMapper:
        Mapper<AudioCoachingPhaseEntity,
        AudioCoachingPhase,
        AudioCoachingPhaseEntityToDomainMapper.WorkoutContentsHolder> =
        AudioCoachingPhaseEntityToDomainMapper()
) : Mapper<AllPlanContent, AudioCoachingPlanType, Unit> {

    override fun mapItem(item: AllPlanContent, extras: Unit): AudioCoachingPlanType {
        // The workout entity lacks the plan name, description and coach, so these are passed in as
        // extras from the same record. The value is null when the record has no one-off relation.
        val oneOffContent = item.oneOffWorkoutContent?.let {
            oneOffWorkoutContentEntityToDomainMapper.mapItem(
                item = it.workoutEntity,
                extras = AudioCoachingOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents(
                    planName = item.planContent.name,
                    planDescription = item.planContent.description,
                    coach = it.coachEntity
                )
            )
        }
        // Each phase is mapped together with its own workout contents, wrapped in a holder. A plan
        // with no phases yields an empty list.
        val phases = item.phases.map {
            phaseEntityToDomainMapper.mapItem(
                it.phaseEntity,
                AudioCoachingPhaseEntityToDomainMapper.WorkoutContentsHolder(
                    it.audioCoachingWorkoutContents
                )
            )
        }
        return when {
            // The comparison is exact and case-sensitive. For example, "single" with no one-off
            // relation falls through to Phases, possibly with an empty list. A type other than
            // "single" becomes Phases even when one-off content was mapped, and that content is
            // discarded.
            item.planContent.planType == "single" && oneOffContent != null -> {
                AudioCoachingPlanType.OneOffWorkout(oneOffContent)
            }
            else -> {
                AudioCoachingPlanType.Phases(phases)
            }
        }
    }
}
