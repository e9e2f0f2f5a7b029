/*
 * Immutable value pair of an initial TrackingMode and an includePlanExit flag, compared by value.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.core.type.TrackingMode

data class GuidedWorkoutsSettingsListAdapterInfo(
    val initialTrackingMode: TrackingMode,
    val includePlanExit: Boolean
)
