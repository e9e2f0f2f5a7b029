/*
 * Selects the label over the summary map: a string resource id, virtual race, or none.
 */
package com.ixmevel.callevel.trips.tripSummary

sealed class TripDescriptionTagType {
    data class UserSpecifiedTag(val tag: Int) : TripDescriptionTagType()
    data object VirtualRace : TripDescriptionTagType()
    data object NoTagAvailable : TripDescriptionTagType()
}
