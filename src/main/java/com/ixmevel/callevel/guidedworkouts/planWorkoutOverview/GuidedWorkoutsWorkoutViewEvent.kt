/*
 * Declares a sealed set of events in which only JoiningPlan and ViewInForeground carry data, while
 * the other ten are stateless singleton objects.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

sealed class GuidedWorkoutsWorkoutViewEvent {
    /**
     * Being a data class, two JoiningPlan events with the same planId compare equal, whereas each
     * object event is a single shared instance.
     */
    data class JoiningPlan(val planId: String) : GuidedWorkoutsWorkoutViewEvent()
    object UpgradeButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    object WorkoutCountCellClicked : GuidedWorkoutsWorkoutViewEvent()
    object UpdateWorkoutAfterReturnFromUpgradeView : GuidedWorkoutsWorkoutViewEvent()
    object SettingsButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    data class ViewInForeground(val planInternalName: String) : GuidedWorkoutsWorkoutViewEvent()
    object ViewInBackground : GuidedWorkoutsWorkoutViewEvent()
    object IntervalsButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    object ShareButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    object StartButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    object DownloadButtonClicked : GuidedWorkoutsWorkoutViewEvent()
    object BackButtonClicked : GuidedWorkoutsWorkoutViewEvent()
}
