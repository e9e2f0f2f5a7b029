/*
 * Defines the closed set of events for the enrolled-plan view model: results of loading or
 * updating a plan, completed-workout data, navigation and upgrade requests, sharing, and interval
 * display.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

sealed class GuidedWorkoutsEnrolledViewModelEvent {
    data class FetchedCurrentPlan(val viewState: GuidedWorkoutsEnrolledViewState) : GuidedWorkoutsEnrolledViewModelEvent()
    data class UpdatedCurrentPhase(val viewState: GuidedWorkoutsEnrolledViewState) : GuidedWorkoutsEnrolledViewModelEvent()
    data class FetchedDataForCompletedWorkout(val postWorkoutData: CompletedWorkoutViewState) : GuidedWorkoutsEnrolledViewModelEvent()
    data class FetchedPlanUuidAndName(val planUuid: String, val planName: String, val planInternalName: String, val planType: String) : GuidedWorkoutsEnrolledViewModelEvent()
    /**
     * Events without a payload are objects, so each has one instance and a when over the sealed
     * class can match it directly.
     */
    object FetchedCurrentPlanError: GuidedWorkoutsEnrolledViewModelEvent()
    object BackClicked : GuidedWorkoutsEnrolledViewModelEvent()
    object RequestUpgradeToGo : GuidedWorkoutsEnrolledViewModelEvent()
    object LockedWorkoutSelected : GuidedWorkoutsEnrolledViewModelEvent()
    data class SharePlan(val internalPlanName: String, val planName: String) : GuidedWorkoutsEnrolledViewModelEvent()
    data class ShowGWIntervals(val planUuid: String, val workoutUuid: String) : GuidedWorkoutsEnrolledViewModelEvent()
}
