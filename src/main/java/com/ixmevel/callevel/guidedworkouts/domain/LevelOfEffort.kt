/*
 * The effort level for an interval; its range and maximum are private, and its display unit is
 * optional.
 */
package com.ixmevel.callevel.guidedworkouts.domain

data class LevelOfEffort(
    val type: LevelOfEffortType,
    val description: String,
    private val lowRange: Double,
    private val highRange: Double,
    private val max: Double,
    val displayUnit: LevelOfEffortDisplayUnit?
)
