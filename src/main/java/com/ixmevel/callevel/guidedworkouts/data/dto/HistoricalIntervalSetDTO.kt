/*
 * Groups a trip's historical intervals into one set, with its own position and a repetition count.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class HistoricalIntervalSetDTO(
    val uuid: String,
    val tripUuid: String,
    val position: Int,
    val name: String?,
    val description: String?,
    val repetitions: Int,
    val historicalIntervals: List<HistoricalIntervalDTO>
)
