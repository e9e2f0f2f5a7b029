/*
 * Pairs an external event UUID with a sub-event name as one value-equal key.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class RegisteredEventsGroupByKey (
    val externalEventUUID: String,
    val subEventName: String
)
