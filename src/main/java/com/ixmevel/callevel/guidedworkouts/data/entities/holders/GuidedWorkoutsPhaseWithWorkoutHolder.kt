/*
 * Pairs a phase entity with the list of workout holders that belong to it.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity

/**
 * Used as the element type of the plan holder's phases list.
 */
data class GuidedWorkoutsPhaseWithWorkoutHolder(
    val phaseEntity: GuidedWorkoutsPhaseEntity,
    val guidedWorkoutsWorkoutContentsHolder: List<GuidedWorkoutsWorkoutAllContentHolder>
)
