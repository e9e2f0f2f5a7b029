/*
 * Gathers weight data for a time window: whether a weight stat exists, the latest measurement
 * before the window, and the measurements inside it.
 */
package com.ixmevel.callevel.me.lifetimeStats.data

import com.ixmevel.callevel.model.WeightMeasurement

internal data class WeightWindowData(
    val hasWeightStat: Boolean,
    val latestWeightBeforeWindow: WeightMeasurement?,
    val weightHistoryInWindow: List<WeightMeasurement>,
) {
    companion object {
        /** Empty data without a weight stat. */
        fun unavailable() = WeightWindowData(
            hasWeightStat = false,
            latestWeightBeforeWindow = null,
            weightHistoryInWindow = emptyList(),
        )
    }
}
