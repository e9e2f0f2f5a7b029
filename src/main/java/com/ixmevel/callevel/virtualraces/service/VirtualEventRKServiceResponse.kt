/*
 * Carries the server's virtual events and result code, built by the deserializer named in the
 * JsonAdapter annotation.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(VirtualEventRKServiceResponseDeserializer::class)
data class VirtualEventRKServiceResponse(
    val events: List<VirtualEvent>,
    val resultCode: Int
)
