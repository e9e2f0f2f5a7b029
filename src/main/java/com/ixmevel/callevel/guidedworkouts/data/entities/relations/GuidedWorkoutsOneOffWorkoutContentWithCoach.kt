/*
 * Bundles a one-off workout's content entity with the coach entity it is paired with, so callers
 * handle both as one value.
 */
package com.ixmevel.callevel.guidedWorkouts.data.entities.relations

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity

data class GuidedWorkoutsOneOffWorkoutContentWithCoach(val workoutEntity: GuidedWorkoutsOneOffWorkoutContentEntity,
                                                       val coachEntity: GuidedWorkoutsCoachEntity)
