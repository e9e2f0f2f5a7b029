/*
 * A closed set of events, each a singleton or a data class carrying strings such as a workout
 * uuid, a button type or a plan uuid, or a phase direction. Because the class is sealed, a `when`
 * over these events can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

sealed class AudioCoachingEnrolledViewEvent {
    object ViewInForeground : AudioCoachingEnrolledViewEvent()
    object ViewInBackground : AudioCoachingEnrolledViewEvent()
    /**
     * Carries only the direction of the phase change, FORWARD or BACKWARD, not the target phase.
     */
    data class PhaseChanged(val state: PhaseChangedState) : AudioCoachingEnrolledViewEvent()
    data class ButtonClicked(val buttonType: String) : AudioCoachingEnrolledViewEvent()
    data class UpgradeToGoButtonClicked(val buttonType: String) : AudioCoachingEnrolledViewEvent()
    /**
     * Holds both the workout uuid and the button type, so a handler knows which workout and which
     * button.
     */
    data class DownloadCtaClicked(val workoutUuid: String, val buttonType: String) : AudioCoachingEnrolledViewEvent()
    data class StartWorkoutCtaClicked(val workoutUuid: String, val buttonType: String) : AudioCoachingEnrolledViewEvent()
    data class LockedButtonClicked(val buttonType: String) : AudioCoachingEnrolledViewEvent()
    object LaunchSettings : AudioCoachingEnrolledViewEvent()
    object UpdateStateAfterReturnFromUpgradeView : AudioCoachingEnrolledViewEvent()
    data class ViewCreated(val planUUID: String) : AudioCoachingEnrolledViewEvent()

    enum class PhaseChangedState {
        FORWARD, BACKWARD
    }
}
