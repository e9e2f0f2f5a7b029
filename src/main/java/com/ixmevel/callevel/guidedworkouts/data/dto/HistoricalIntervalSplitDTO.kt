/*
 * Holds the pace, elevation and completion value for one repetition of an interval.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class HistoricalIntervalSplitDTO(
    val uuid: String,
    val repetition: Int,
    val pace: Double,
    val elevation: Double,
    val completionValue: Double
)
