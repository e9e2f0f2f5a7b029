/*
 * Immutable record of one interval: its identity, parent set reference, position, target value
 * with units, and effort details.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

/**
 * Only the five level-of-effort detail fields may be null.
 */
data class IntervalEntity(
    val uuid: String,
    val intervalSetUuid: String,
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
