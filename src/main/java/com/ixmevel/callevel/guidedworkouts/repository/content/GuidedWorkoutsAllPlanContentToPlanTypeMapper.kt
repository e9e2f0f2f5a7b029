/*
 * Decides whether a stored plan is a single one-off workout or a set of phases, and maps the
 * chosen shape into its domain form. Both candidate results are built by the injected one-off
 * workout and phase mappers before the choice is made. Each mapper is given extra context that the
 * entity alone lacks.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsOneOffWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPhase
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent

/**
 * Class used to map [AllPlanContent] to a [GuidedWorkoutsPlanType].
 */
class GuidedWorkoutsAllPlanContentToPlanTypeMapper(
    private val oneOffWorkoutContentEntityToDomainMapper: Mapper<GuidedWorkoutsOneOffWorkoutAllContent, GuidedWorkoutsWorkoutContent, GuidedWorkoutsOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents> = GuidedWorkoutsOneOffWorkoutContentEntityToDomainMapper(),
    private val phaseEntityToDomainMapper: Mapper<GuidedWorkoutsPhaseEntity, GuidedWorkoutsPhase, GuidedWorkoutsPhaseEntityToDomainMapper.WorkoutContentsHolder> = GuidedWorkoutsPhaseEntityToDomainMapper()
) : Mapper<AllPlanContent, GuidedWorkoutsPlanType, Unit> {

    override fun mapItem(item: AllPlanContent, extras: Unit): GuidedWorkoutsPlanType {
        // This is null unless the plan has one-off workout content. The plan's name, description
        // and the workout's coach are passed along as dependents.
        val workoutContent = item
            .oneOffWorkoutContent
            ?.let {
                oneOffWorkoutContentEntityToDomainMapper.mapItem(
                    it,
                    GuidedWorkoutsOneOffWorkoutContentEntityToDomainMapper.OneOffWorkoutDependents(
                        planName = item.planContent.name,
                        planDescription = item.planContent.description,
                        coach = it.coachEntity
                    )
                )
            }
        // Phases are mapped in list order, each with its own workout contents, even when the plan
        // ends up as a one-off.
        val phases = item.phases.map { content ->
            phaseEntityToDomainMapper.mapItem(
                content.phaseEntity,
                GuidedWorkoutsPhaseEntityToDomainMapper.WorkoutContentsHolder(
                    workouts = content.guidedWorkoutsWorkoutContents
                )
            )
        }

        return when {
            // A plan typed "single" that has no one-off content falls back to phases, which may be
            // empty. Every other plan type also maps to phases.
            item.planContent.planType == "single" && workoutContent != null -> GuidedWorkoutsPlanType.OneOffWorkout(workoutContent)
            else -> GuidedWorkoutsPlanType.Phases(phases)
        }
    }
}
