/*
 * Defines the closed set of events an enrolled-plan view can emit, some carrying plan or workout
 * identifiers as plain strings. Because the base class is sealed, a `when` over these events can
 * be exhaustive, so each new subclass must be handled wherever events are matched.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

sealed class GuidedWorkoutsEnrolledViewEvent {
    data class ViewCreated(val planUUID: String) : GuidedWorkoutsEnrolledViewEvent()
    /**
     * Same as ViewCreated plus a workout UUID; both strings are non-null.
     */
    data class ViewCreatedWithWorkoutId(val planUUID: String, val postActivityWorkoutUUID: String) : GuidedWorkoutsEnrolledViewEvent()
    data class ViewInForeground(val planUUID: String) : GuidedWorkoutsEnrolledViewEvent()
    /**
     * Payload-free events are singleton objects, while data-class events compare by their field
     * values.
     */
    object ViewInBackground : GuidedWorkoutsEnrolledViewEvent()
    data class StartWorkoutCtaClicked(val workoutUuid: String) : GuidedWorkoutsEnrolledViewEvent()
    data class PhaseChanged(val state: PhaseChangedState) : GuidedWorkoutsEnrolledViewEvent()
    object BackButtonClicked: GuidedWorkoutsEnrolledViewEvent()
    object SettingsButtonClicked: GuidedWorkoutsEnrolledViewEvent()
    object UpgradeToGoButtonClicked: GuidedWorkoutsEnrolledViewEvent()
    data class ButtonClicked(val buttonType: String): GuidedWorkoutsEnrolledViewEvent()
    object UpdateStateAfterReturnFromUpgradeView: GuidedWorkoutsEnrolledViewEvent()
    object UpdateStateAfterReset: GuidedWorkoutsEnrolledViewEvent()
    data class DownloadCtaClicked(val workoutUuid: String): GuidedWorkoutsEnrolledViewEvent()
    object JoiningPlan: GuidedWorkoutsEnrolledViewEvent()
    object ShowEnrolledPlanOverviewClicked: GuidedWorkoutsEnrolledViewEvent()
    data class IntervalsButtonClicked(val workoutUuid: String): GuidedWorkoutsEnrolledViewEvent()
    object ShareButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Only two directions exist, so PhaseChanged always carries one of them.
     */
    enum class PhaseChangedState { FORWARD, BACKWARD }
}
