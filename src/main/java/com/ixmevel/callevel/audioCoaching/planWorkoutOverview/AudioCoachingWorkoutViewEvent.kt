/*
 * Lists the events the plan workout overview view sends: going to background or foreground, button
 * clicks carrying a label string, joining a plan, and coming back from the upgrade view. The
 * nested enums hold the label strings for each button and call-to-action state, plus a label for
 * each plan type.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

sealed class AudioCoachingWorkoutViewEvent {
    object ViewInBackground : AudioCoachingWorkoutViewEvent()

    data class ViewInForeground(val planId: String) : AudioCoachingWorkoutViewEvent()
    data class StartButtonClicked(val buttonType: String) : AudioCoachingWorkoutViewEvent()
    data class SettingsButtonClicked(val buttonType: String) : AudioCoachingWorkoutViewEvent()
    data class BackButtonClicked(val buttonType: String) : AudioCoachingWorkoutViewEvent()
    data class DownloadButtonClicked(val buttonType: String) : AudioCoachingWorkoutViewEvent()
    data class UpgradeButtonClicked(val buttonType: String) : AudioCoachingWorkoutViewEvent()
    data class JoiningPlan(val planId: String) : AudioCoachingWorkoutViewEvent()
    object UpdateWorkoutAfterReturnFromUpgradeView : AudioCoachingWorkoutViewEvent()

    enum class ButtonType(val buttonType: String) {
        SETTINGS("Settings"),
        BACK("Back")
    }

    /**
     * The click events take a plain String, so nothing in the types ties their buttonType to these
     * labels.
     */
    enum class CtaState(val buttonType: String) {
        UPGRADE("Upgrade to Go"),
        DOWNLOAD("Download Workout"),
        START("Start Workout"),
        JOIN_PLAN("Join Plan"),
    }

    enum class PlanType(val type: String) {
        MULTI_PLAN_WORKOUT("Plan"),
        SINGLE_WORKOUT("Standalone Workout")
    }
}
