/*
 * A plan holds either one standalone workout or a list of phases. Each variant passes a fixed
 * analyticsName label to the parent.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsPlanType(val analyticsName: String) {
    data class OneOffWorkout(val workout: GuidedWorkoutsWorkoutContent) : GuidedWorkoutsPlanType("standalone") {
        companion object
    }
    data class Phases(val phases: List<GuidedWorkoutsPhase>) : GuidedWorkoutsPlanType("multi-workout") {
        companion object
    }
}
