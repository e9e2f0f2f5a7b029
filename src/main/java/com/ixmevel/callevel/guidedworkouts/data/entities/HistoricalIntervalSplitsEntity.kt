/*
 * Immutable record of one repetition of an interval, linked by historicalIntervalUuid, holding
 * pace, elevation and completion value.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class HistoricalIntervalSplitsEntity(
    val uuid: String,
    val historicalIntervalUuid: String,
    val repetition: Int,
    val pace: Double,
    val elevation: Double,
    val completionValue: Double
)
