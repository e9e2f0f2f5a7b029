package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.VirtualEvent

/**
 * Same UUID and sub-event name give equal, equally hashed keys.
 */
fun VirtualEvent.toGroupByKey(): RegisteredEventsGroupByKey {
    return RegisteredEventsGroupByKey(externalEventUuid, subEventName)
}
