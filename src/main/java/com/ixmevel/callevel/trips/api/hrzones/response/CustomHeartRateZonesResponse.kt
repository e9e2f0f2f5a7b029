package com.ixmevel.callevel.trips.api.hrzones.response

import com.google.gson.annotations.SerializedName

/**
 * The user's custom heart rate zones as the web API holds them; data is null when none are set.
 */
data class CustomHeartRateZonesResponse(
    @SerializedName("data") val data: CustomHeartRateZonesData? = null
)

data class CustomHeartRateZonesData(
    @SerializedName("maxHeartRate") val maxHeartRate: Int? = null,
    @SerializedName("zoneBoundaries") val zoneBoundaries: List<Int>? = null
)

/**
 * The zone boundaries in percent of max heart rate; empty when the server holds none.
 */
fun CustomHeartRateZonesData.toBoundaryList(): List<Int> = zoneBoundaries.orEmpty()

/**
 * True when the server's max heart rate differs from the local one (a null on the server clears it).
 */
fun shouldUpdateLocalMaxHr(response: CustomHeartRateZonesResponse, localMaxHr: Int?): Boolean =
    response.data?.maxHeartRate != localMaxHr

/**
 * True when the server holds boundaries that differ from the local ones.
 */
fun shouldUpdateLocalBoundaries(response: CustomHeartRateZonesResponse, localBoundaries: List<Int>?): Boolean {
    val serverBoundaries = response.data?.zoneBoundaries ?: return false
    return serverBoundaries != localBoundaries
}
