/*
 * Immutable record for one interval, linked to its set through historicalIntervalSetUuid and
 * ordered by position, with a target value and its units.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

/**
 * Only the level-of-effort description, range bounds, max and display unit may be null.
 */
data class HistoricalIntervalEntity(
    val uuid: String,
    val historicalIntervalSetUuid: String,
    val name: String,
    val position: Int,
    val description: String,
    val type: String,
    val targetValue: Double,
    val targetValueUnit: String,
    val targetDisplayUnit: String,
    val levelOfEffortType: String,
    val levelOfEffortDescription: String?,
    val levelOfEffortLowRange: Double?,
    val levelOfEffortHighRange: Double?,
    val levelOfEffortMax: Double?,
    val levelOfEffortDisplayUnit: String?
)
