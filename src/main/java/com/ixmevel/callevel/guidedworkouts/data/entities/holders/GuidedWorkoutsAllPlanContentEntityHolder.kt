/*
 * Combines plan content, its list of phase holders and an optional one-off workout holder in one
 * value.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity

/**
 * A null oneOffWorkoutHolder means the plan carries no one-off workout.
 */
data class GuidedWorkoutsAllPlanContentEntityHolder(
    val planContent: GuidedWorkoutsPlanContentEntity,
    val phases: List<GuidedWorkoutsPhaseWithWorkoutHolder>,
    val oneOffWorkoutHolder: GuidedWorkoutsOneOffWorkoutAllContentHolder?

)
