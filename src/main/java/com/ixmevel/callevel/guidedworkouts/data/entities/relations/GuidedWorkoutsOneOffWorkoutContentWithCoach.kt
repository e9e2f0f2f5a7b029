package com.ixmevel.callevel.guidedWorkouts.data.entities.relations

import com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity

/**
 * The coach is non-null, so a one-off workout cannot be built without its coach entity.
 */
data class GuidedWorkoutsOneOffWorkoutContentWithCoach(val workoutEntity: GuidedWorkoutsOneOffWorkoutContentEntity,
                                                       val coachEntity: GuidedWorkoutsCoachEntity)
