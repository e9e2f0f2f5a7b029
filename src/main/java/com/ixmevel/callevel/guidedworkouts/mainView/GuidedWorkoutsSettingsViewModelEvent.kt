/*
 * A sealed hierarchy of settings-screen events: a loaded list, a tracking mode dialog and its
 * update, and a confirmation event and a result event for exiting and for resetting a plan.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.core.type.TrackingMode

/**
 * Sealed, so a `when` over these events can be exhaustive without an else branch.
 */
sealed class GuidedWorkoutsSettingsViewModelEvent {
    data class ListItemsLoaded(val settingsAdapterInfo: GuidedWorkoutsSettingsListAdapterInfo) : GuidedWorkoutsSettingsViewModelEvent()

    data class TrackingModeDialog(
        val currentTrackingMode: TrackingMode
    ) : GuidedWorkoutsSettingsViewModelEvent()

    data class TrackingModeUpdated(
        val newTrackingMode: TrackingMode
    ) : GuidedWorkoutsSettingsViewModelEvent()

    /**
     * Declared as objects because these events carry no data.
     */
    object ExitPlanConfirmationNeeded : GuidedWorkoutsSettingsViewModelEvent()

    object PlanExited : GuidedWorkoutsSettingsViewModelEvent()

    object ResetPlanConfirmationNeeded : GuidedWorkoutsSettingsViewModelEvent()

    /**
     * Emitted only after resetPlan completes successfully.
     */
    object PlanReset : GuidedWorkoutsSettingsViewModelEvent()
}
