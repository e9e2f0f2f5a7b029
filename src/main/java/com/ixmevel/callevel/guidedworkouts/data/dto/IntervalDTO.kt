/*
 * Carries one interval's data as plain values, with no logic beyond what a Kotlin data class
 * generates.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

/**
 * levelOfEffortType is required, but the other level-of-effort fields, description and audioCues
 * may be null, so readers must handle their absence.
 */
data class IntervalDTO(
        val uuid: String,
        val name: String,
        val position: Int,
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
        val audioCues: List<AudioCueDTO>?
)
