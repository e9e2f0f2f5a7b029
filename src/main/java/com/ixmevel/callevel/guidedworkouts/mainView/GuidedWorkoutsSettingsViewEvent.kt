/*
 * Lists the actions the settings screen reports to its view model, which routes each subclass to
 * one handler. The confirmed exit and reset events carry the plan fields used both for the plan
 * call and for the logged analytics event.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.core.type.TrackingMode

sealed class GuidedWorkoutsSettingsViewEvent {
    /**
     * isMultiWorkoutPlan becomes the in-plan flag of the settings list.
     */
    data class ViewCreated(val isMultiWorkoutPlan: Boolean) : GuidedWorkoutsSettingsViewEvent()
    object TrackingModeSettingClicked : GuidedWorkoutsSettingsViewEvent()
    data class TrackingModeUpdated(val trackingMode: TrackingMode) : GuidedWorkoutsSettingsViewEvent()
    object ExitPlanClicked : GuidedWorkoutsSettingsViewEvent()
    data class ExitPlanConfirmed(
        val planUuid: String,
        val planName: String,
        val planInternalName: String,
        val planType: String
    ) : GuidedWorkoutsSettingsViewEvent()
    object ResetPlanClicked : GuidedWorkoutsSettingsViewEvent()
    data class ResetPlanConfirmed(
        val planUuid: String,
        val planName: String,
        val planInternalName: String,
        val planType: String
    ) : GuidedWorkoutsSettingsViewEvent()
}
