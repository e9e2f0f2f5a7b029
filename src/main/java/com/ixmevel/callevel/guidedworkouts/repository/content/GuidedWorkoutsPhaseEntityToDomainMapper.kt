/*
 * Builds a GuidedWorkoutsPhase from a phase row plus the already-loaded workout relations passed
 * in WorkoutContentsHolder. Each workout is converted with the injected workout content mapper.
 * The phase row gives uuid, name and position, and the holder gives the workouts.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPhase
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent

/**
 * Maps a [GuidedWorkoutsPhaseEntity] and its workouts to its domain structure
 */
class GuidedWorkoutsPhaseEntityToDomainMapper(
    private val workoutContentEntityToDomainMapper: Mapper<GuidedWorkoutsWorkoutAllContent, GuidedWorkoutsWorkoutContent, GuidedWorkoutsWorkoutContentEntityToDomainMapper.CoachEntityHolder> =
        GuidedWorkoutsWorkoutContentEntityToDomainMapper()
) : Mapper<GuidedWorkoutsPhaseEntity, GuidedWorkoutsPhase, GuidedWorkoutsPhaseEntityToDomainMapper.WorkoutContentsHolder> {

    override fun mapItem(item: GuidedWorkoutsPhaseEntity, extras: WorkoutContentsHolder): GuidedWorkoutsPhase {
        return GuidedWorkoutsPhase(
            uuid = item.uuid,
            workouts = extras.workouts.map {
                // Each workout is mapped with its own coachEntity, so workouts in one phase can
                // carry different coaches. The list order is kept, and an empty list gives a phase
                // with no workouts.
                workoutContentEntityToDomainMapper.mapItem(it, GuidedWorkoutsWorkoutContentEntityToDomainMapper.CoachEntityHolder(coach = it.coachEntity))
            },
            name = item.name,
            position = item.position
        )
    }

    data class WorkoutContentsHolder(
        val workouts: List<GuidedWorkoutsWorkoutAllContent>
    )
}
