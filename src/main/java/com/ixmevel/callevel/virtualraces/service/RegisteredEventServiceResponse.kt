/*
 * Holds the registered events and result code, built by RegisteredEventServiceResponseDeserializer
 * through Gson's JsonAdapter annotation.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RegisteredEventServiceResponseDeserializer::class)
data class RegisteredEventServiceResponse(
    val events: List<RegisteredEvent>,
    val resultCode: Int
)
