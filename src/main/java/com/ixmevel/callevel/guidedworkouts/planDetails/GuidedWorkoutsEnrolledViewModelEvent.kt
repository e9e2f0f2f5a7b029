/*
 * Defines a closed set of events a view model can emit, each subclass carrying only the strings,
 * flags or view states that event needs. Because the class is sealed, a when over these events can
 * cover every case without an else branch.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

internal sealed class GuidedWorkoutsEnrolledViewModelEvent {
    data class ShowPlanOverview(val planUuid: String, val planInternalName: String) :
        GuidedWorkoutsEnrolledViewModelEvent()
    data class ShowGWIntervals(val planUuid: String, val workoutUuid: String) :
        GuidedWorkoutsEnrolledViewModelEvent()
    /**
     * Events with no payload are singleton objects, so every use is the same instance and carries
     * no state.
     */
    object RequestUpgradeToGo : GuidedWorkoutsEnrolledViewModelEvent()
    data class UpdatedCurrentPhase(
        val viewState: GuidedWorkoutsEnrolledViewState
    ) : GuidedWorkoutsEnrolledViewModelEvent()
    /**
     * Unlike UpdatedCurrentPhase, this carries an enrollment flag alongside the view state.
     */
    data class FetchedCurrentPlan(
        val viewState: GuidedWorkoutsEnrolledViewState,
        val isEnrolled: Boolean
    ) : GuidedWorkoutsEnrolledViewModelEvent()
    object FetchedCurrentPlanError : GuidedWorkoutsEnrolledViewModelEvent()
    data class SharePlan(val internalPlanName: String, val planName: String) :
        GuidedWorkoutsEnrolledViewModelEvent()
    data class FetchedPlanUuidAndName(
        val planUuid: String,
        val planName: String,
        val planInternalName: String,
        val planType: String
    ) :
        GuidedWorkoutsEnrolledViewModelEvent()

    data class BackClicked(
        val isEnrolled: Boolean,
        val planUuid: String,
        val planInternalName: String
    ) :
        GuidedWorkoutsEnrolledViewModelEvent()

    data class FetchedDataForCompletedWorkout(val postWorkoutData: CompletedWorkoutViewState) :
        GuidedWorkoutsEnrolledViewModelEvent()
}
