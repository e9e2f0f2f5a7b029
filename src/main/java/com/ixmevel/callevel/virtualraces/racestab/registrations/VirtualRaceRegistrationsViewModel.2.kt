package com.ixmevel.callevel.virtualraces.racestab.registrations

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent

/**
 * The key carries both the external event UUID and the sub-event name, not the UUID alone.
 */
fun RegisteredEvent.toGroupByKey(): RegisteredEventsGroupByKey = RegisteredEventsGroupByKey(externalEventUuid, subEventName)
