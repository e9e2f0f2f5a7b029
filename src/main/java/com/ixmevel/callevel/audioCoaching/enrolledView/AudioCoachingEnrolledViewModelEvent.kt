/*
 * A closed set of results, each carrying a full AcEnrolledViewState, a plan uuid and name pair, or
 * nothing. Because the class is sealed, a `when` over these results can be exhaustive.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

sealed class AudioCoachingEnrolledViewModelEvent {
    data class FetchedCurrentPlan(val viewState: AcEnrolledViewState) : AudioCoachingEnrolledViewModelEvent()
    data class UpdatedCurrentPhase(val viewState: AcEnrolledViewState) : AudioCoachingEnrolledViewModelEvent()
    data class FetchedPlanUuidAndName(val planUuid: String, val planName: String) : AudioCoachingEnrolledViewModelEvent()
    /**
     * Carries no detail about the failure.
     */
    object FetchedCurrentPlanError : AudioCoachingEnrolledViewModelEvent()
    object RequestUpgradeToGo : AudioCoachingEnrolledViewModelEvent()
    object LockedWorkoutSelected : AudioCoachingEnrolledViewModelEvent()
}
