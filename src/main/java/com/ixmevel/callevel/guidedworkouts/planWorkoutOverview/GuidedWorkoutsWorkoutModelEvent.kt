/*
 * Defines a closed set of events, each either a payload-free singleton or a data class carrying
 * view data or plan identifiers and names as strings; because the class is sealed, a `when` over
 * it can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

sealed class GuidedWorkoutsWorkoutModelEvent {
    object FetchingPlansContent: GuidedWorkoutsWorkoutModelEvent()
    object FetchedPlansContentError: GuidedWorkoutsWorkoutModelEvent()
    /**
     * Single-workout and multi-workout results are separate subclasses, so a handler tells them
     * apart by type rather than by a flag.
     */
    data class FetchedSingleWorkoutContentData(val viewDataSingle: GuidedWorkoutsOneOffWorkoutViewData) : GuidedWorkoutsWorkoutModelEvent()
    data class FetchedMultiWorkoutContentData(val viewDataMulti: GuidedWorkoutsMultiWorkoutViewData) : GuidedWorkoutsWorkoutModelEvent()
    object UpgradeToGoOpenPayWall : GuidedWorkoutsWorkoutModelEvent()
    data class PlanEnrolled(val planId: String) : GuidedWorkoutsWorkoutModelEvent()
    data class WorkoutCountCellPress(val planId: String) : GuidedWorkoutsWorkoutModelEvent()
    data class WorkoutSettings(val planUuid: String, val planName: String, val planInternalName: String, val planType: String) : GuidedWorkoutsWorkoutModelEvent()
    data class ShareWorkout(val internalPlanName: String, val planName: String) : GuidedWorkoutsWorkoutModelEvent()
    data class ShowGWIntervals(val planUuid: String, val workoutUuid: String) : GuidedWorkoutsWorkoutModelEvent()
    object BackPressed: GuidedWorkoutsWorkoutModelEvent()
}
