/*
 * Sealed set of events a points-earned view can raise, so `when` matches can be exhaustive.
 */
package com.ixmevel.callevel.loyalty.presentation.pointsEarned

sealed class PointsEarnedViewEvent {

    /**
     * The trip UUID is nullable, so this event can be created without one.
     */
    data class LoadPointsEarned(val tripUuid: String?) : PointsEarnedViewEvent()
    data class PointsEarnedOnClickEvent(val type: PointsEarnedCellType) : PointsEarnedViewEvent()
}
