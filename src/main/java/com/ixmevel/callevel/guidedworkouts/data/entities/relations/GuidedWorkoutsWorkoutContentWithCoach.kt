/*
 * Bundles a workout content entity with its coach entity; as a data class, two instances are equal
 * only when both entities are equal.
 */
package com.ixmevel.callevel.guidedWorkouts.data.entities.relations

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity

data class GuidedWorkoutsWorkoutContentWithCoach(val workoutEntity: GuidedWorkoutsWorkoutContentEntity,
                                                 val coachEntity: GuidedWorkoutsCoachEntity)
