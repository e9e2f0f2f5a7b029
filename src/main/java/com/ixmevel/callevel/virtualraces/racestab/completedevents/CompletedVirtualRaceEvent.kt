/*
 * Parcelable row data for one completed event; completedDate stays null when neither a completion
 * date nor a race end date exists.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompletedVirtualRaceEvent(
    val uuid: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val completedDate: Long?
) : Parcelable
