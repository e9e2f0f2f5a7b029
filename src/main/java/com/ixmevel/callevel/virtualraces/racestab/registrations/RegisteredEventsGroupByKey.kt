package com.ixmevel.callevel.virtualraces.racestab.registrations

/**
 * Data class equality and hashing let this pair of event UUID and sub-event name serve as a map or
 * groupBy key.
 */
data class RegisteredEventsGroupByKey(
    val externalEventUUID: String?,
    val subEventName: String?
)
