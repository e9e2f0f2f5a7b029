package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.trips.TrackingMode

/**
 * Events the ViewModel will signal to the Activity
 */
sealed class AudioCoachingSettingsViewModelEvent {

    /**
     * emitted when the ViewModel has information to display to the user
     * @param settingsAdapterInfo info to populate this screen's recycler view
     */
    data class ListItemsLoaded(val settingsAdapterInfo: AudioCoachingSettingsListAdapterInfo) : AudioCoachingSettingsViewModelEvent()

    /**
     * tells Activity to show dialog that will allow user to update tracking mode setting
     * @param currentTrackingMode is the user's current tracking mode
     */
    data class TrackingModeDialog(val currentTrackingMode: TrackingMode) : AudioCoachingSettingsViewModelEvent()

    /**
     * tells Activity that the user has updated their tracking mode
     * @param newTrackingMode is the newly selected user tracking mode setting
     */
    data class TrackingModeUpdated(val newTrackingMode: TrackingMode) : AudioCoachingSettingsViewModelEvent()

    /**
     * tells Activity to show confirmation dialog for exiting plan
     */
    object ExitPlanConfirmationNeeded : AudioCoachingSettingsViewModelEvent()

    /**
     * emitted when user exits plan successfully
     */
    object PlanExited : AudioCoachingSettingsViewModelEvent()
}
