package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper

/**
 * Interface for objects that will be required in the Guided Workouts feature module
 */
interface GuidedWorkoutsDependenciesProvider {
    val planModelProvider: GuidedWorkoutsPlanModelProvider
    val navHelper: GuidedWorkoutsNavHelper
    val planEnroller: GuidedWorkoutsPlanEnroller
}
