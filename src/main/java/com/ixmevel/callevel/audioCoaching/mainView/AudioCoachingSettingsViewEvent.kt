package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.trips.TrackingMode

/**
 * Events that can occur on the Audio Coaching Settings screen.
 */
sealed class AudioCoachingSettingsViewEvent {

    /**
     * signals that the view has been created
     * @param inPlan indicates whether the user is currently enrolled in an audio coaching plan
     */
    data class ViewCreated(val inPlan: Boolean) : AudioCoachingSettingsViewEvent()

    /**
     * signals that the user has tapped the tracking mode setting
     */
    object TrackingModeSettingClicked : AudioCoachingSettingsViewEvent()

    /**
     * signals that the user has updated the tracking mode
     * @param trackingMode contains the new tracking mode set by the user
     */
    data class TrackingModeUpdated(val trackingMode: TrackingMode) : AudioCoachingSettingsViewEvent()

    /**
     * signals that the user has tapped the exit plan option
     */
    object ExitPlanClicked : AudioCoachingSettingsViewEvent()

    /**
     * confirm the user wants to exit the plan
     */
    data class ExitPlanConfirmed(val planUuid: String, val planName: String) : AudioCoachingSettingsViewEvent()
}
