/*
 * Adapter input: the starting tracking mode and whether the plan-exit rows appear.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.trips.TrackingMode

data class AudioCoachingSettingsListAdapterInfo(
    val initialTrackingMode: TrackingMode,
    val includePlanExit: Boolean
)
