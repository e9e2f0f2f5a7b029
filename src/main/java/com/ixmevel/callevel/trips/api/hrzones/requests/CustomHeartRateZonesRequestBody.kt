package com.ixmevel.callevel.trips.api.hrzones.requests

import com.google.gson.annotations.SerializedName

/**
 * Body sent to save the user's custom heart rate zones. A null field is not sent.
 */
data class CustomHeartRateZonesRequestBody(
    @SerializedName("maxHeartRate") val maxHeartRate: Int? = null,
    @SerializedName("zoneBoundaries") val zoneBoundaries: List<Int>? = null
)

/**
 * Fills [customHeartRateZones] with the local overrides.
 */
fun buildRequestBodyFrom(
    customHeartRateZones: CustomHeartRateZonesRequestBody,
    boundaries: List<Int>?,
    maxHeartRate: Int?
): CustomHeartRateZonesRequestBody =
    customHeartRateZones.copy(maxHeartRate = maxHeartRate, zoneBoundaries = boundaries)
