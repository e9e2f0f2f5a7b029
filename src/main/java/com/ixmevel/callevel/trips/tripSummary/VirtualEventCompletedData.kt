package com.ixmevel.callevel.trips.tripSummary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The registered virtual event and race that a saved trip completed, as the trip summary shows
 * them: the event's logo and colour, the friend it was run with (if any) and the race results link.
 */
@Parcelize
data class VirtualEventCompletedData(
    val eventUuid: String,
    val raceUuid: String,
    val logo: String?,
    val primaryColor: String?,
    val friendName: String?,
    val resultsUrl: String?
) : Parcelable
