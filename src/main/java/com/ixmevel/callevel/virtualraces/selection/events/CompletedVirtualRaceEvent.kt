/*
 * A finished race event tied to a trip; uuid is private but still counts in equality.
 */
package com.ixmevel.callevel.virtualraces.selection.events

data class CompletedVirtualRaceEvent(
    private val uuid: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val completedDate: Long,
    val tripUUID: String
)
