/*
 * Holds one registered virtual race event for display on a card; the validity dates and team name
 * may be absent.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

data class RegisteredVirtualRaceEvent(
    val uuid: String,
    val aggregateEventUUID: String,
    val isAggregate: Boolean,
    val validityStatus: VirtualRaceValidityStatus,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?,
    val teamName: String?
)
