package com.ixmevel.callevel.guidedworkouts.enrolledView

/**
 * Sealed, so every event type lives in this file and a when over it can be exhaustive; adding a
 * subtype makes each exhaustive when fail to compile until it handles the new case.
 */
sealed class GuidedWorkoutsEnrolledViewEvent {

    /**
     * Events received when view is created
     */
    data class ViewCreated(val planUUID: String): GuidedWorkoutsEnrolledViewEvent()
    /**
     * Plan UUID comes first, then the workout UUID; both are String, so swapped arguments still
     * compile.
     */
    data class ViewCreatedWithWorkoutId(val planUUID: String, val postActivityWorkoutUUID: String): GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when any button click is triggered from the
     * enrolment view
     */
    data class ButtonClicked(val buttonType: String): GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user clicks
     * any LockedButton
     */
    object LockedButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user changes the phases
     */
    data class PhaseChanged(val state: PhaseChangedState): GuidedWorkoutsEnrolledViewEvent()

    /**
     * PhaseChanged carries only a direction, not a target phase, so the receiver must track the
     * current phase itself.
     */
    enum class PhaseChangedState {
        /**
         * Adding a direction breaks any exhaustive when over this enum until it is handled.
         */
        FORWARD,
        BACKWARD,
    }

    /**
     * Event triggered when user click on share button
     * on the enrollment view
     */
    object ShareButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user click on setting button
     * on the enrollment view
     */
    object SettingsButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user clicks the upgrade to Go button
     * on the enrollment view
     */
    object UpgradeToGoButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user clicks back button
     * on the enrollment view
     */
    object BackButtonClicked: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user clicks on intervals button
     */
    data class IntervalsButtonClicked(val workoutUuid: String): GuidedWorkoutsEnrolledViewEvent()
    /**
     * Event triggered when user clicks on start workout
     */
    data class StartWorkoutCtaClicked(val workoutUuid: String): GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when user clicks on download workout call to action button
     */
    data class DownloadCtaClicked(val workoutUuid: String): GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered to update the state on return from upgrade view
     */
    object UpdateStateAfterReturnFromUpgradeView: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered to update the state after a reset
     */
    object UpdateStateAfterReset: GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when the view comes to the foreground
     */
    data class ViewInForeground(val planUUID: String): GuidedWorkoutsEnrolledViewEvent()

    /**
     * Event triggered when the view goes to the background
     */
    object ViewInBackground: GuidedWorkoutsEnrolledViewEvent()
}
