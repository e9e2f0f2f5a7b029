/*
 * Events from the points-earned view model: one sets up the points display, the other asks the UI
 * to open a web URL.
 */
package com.ixmevel.callevel.loyalty.presentation.pointsEarned

import com.ixmevel.callevel.trips.model.ActivityType

sealed class PointsEarnedViewModelEvent {
    /**
     * Only visibility is required; by default the display is not bold, has no activity type and
     * shows zero points.
     */
    data class SetupPointsEarned(
        val visible: Boolean,
        val shouldShowBoldVersion: Boolean = false,
        val activityType: ActivityType? = null,
        val points: Int = 0
    ): PointsEarnedViewModelEvent()

    data class RedirectToWeb(val url: String): PointsEarnedViewModelEvent()
}
