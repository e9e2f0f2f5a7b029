/*
 * Holds one registered event's display and status data as an immutable value.
 */
package com.ixmevel.callevel.virtualraces.racestab

/**
 * Only validityDate and teamName are nullable; every other field must be given.
 */
data class RegisteredVirtualRaceEvent(
    val uuid: String,
    val aggregateEventUUID: String,
    val isAggregate: Boolean,
    val validityStatus: VirtualRaceValidityStatus,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val primaryColor: String,
    val validityDate: Long?,
    val teamName: String?
)
