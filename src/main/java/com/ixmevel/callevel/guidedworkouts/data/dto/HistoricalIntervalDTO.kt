/*
 * Holds one interval of a past workout: its name, type, target value and units, an optional
 * level-of-effort band, and the splits recorded for it.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class HistoricalIntervalDTO(
    val uuid: String,
    val position: Int,
    val name: String,
    val description: String?,
    val type: String,
    val targetValue: Double,
    val targetValueUnit: String,
    val targetDisplayUnit: String,
    val levelOfEffortType: String,
    val levelOfEffortDescription: String?,
    val levelOfEffortLowRange: Double?,
    val levelOfEffortHighRange: Double?,
    val levelOfEffortMax: Double?,
    val levelOfEffortDisplayUnit: String?,
    val historicalSplits: List<HistoricalIntervalSplitDTO>
)
