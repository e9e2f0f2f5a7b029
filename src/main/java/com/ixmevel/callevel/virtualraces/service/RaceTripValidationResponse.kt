/*
 * Result of validating a race trip; Gson fills it through RaceTripValidationResponseDeserializer.
 */
package com.ixmevel.callevel.virtualraces.service

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RaceTripValidationResponseDeserializer::class)
data class RaceTripValidationResponse(
    val valid: Boolean,
    val timeSeconds: Double,
    val pace: Double
)
