/*
 * Holds the parsed available events and result code; Gson builds it through the deserializer named
 * in its JsonAdapter annotation.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AvailableEventRegistrationServiceResponseDeserializer::class)
internal data class AvailableEventRegistrationServiceResponse(
    val availableEventRegistrations: List<AvailableEventRegistration>,
    val resultCode: Int
)
