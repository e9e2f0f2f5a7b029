/*
 * Holds the available-events list and the numeric result code, which Gson builds through the
 * deserializer named in the annotation.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AvailableVirtualEventRKServiceResponseDeserializer::class)
internal data class AvailableVirtualEventRKServiceResponse(
    val availableEvents: List<AvailableVirtualEvent>,
    val resultCode: Int
)
