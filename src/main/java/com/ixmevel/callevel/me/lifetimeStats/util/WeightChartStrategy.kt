/*
 * Builds the weight chart's Y axis: the range provider gets an empty-chart maximum and a rounding
 * function for the maximum, and the formatter turns kilogram axis values into the user's unit. All
 * three read weightUnits or locale from the shared chartSettings.
 */
package com.ixmevel.callevel.me.lifetimeStats.util

import com.ixmevel.callevel.core.extensions.formatNumberForLocaleForceDecimals
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.me.lifetimeStats.settings.ChartSettings
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter

internal class WeightChartStrategy(
    val chartSettings: ChartSettings
) : ProfileStatsChartStrategy {
    /**
     * The fallback maximum and the rounding lambda both take chartSettings.weightUnits, so the
     * axis range follows the unit that the formatter displays.
     */
    override fun createYAxisRangeProvider(): CartesianLayerRangeProvider =
        createZeroBasedRangeProvider(
            emptyWeightMaxY(chartSettings.weightUnits),
            { roundWeightMaxY(it, chartSettings.weightUnits) }
        )

    /**
     * maxY is ignored, and the result is always 0.0.
     */
    override fun calculateChartMaxYValueForAvgLine(maxY: Double): Double = 0.0

    // Axis values are stored in kilograms and shown in the user's weight unit
    override fun createYAxisValueFormatter(): CartesianValueFormatter =
        axisValueFormatter { n ->
            Weight(n.toDouble(), Weight.WeightUnits.KILOGRAMS)
                .getWeightMagnitude(chartSettings.weightUnits)
                .formatNumberForLocaleForceDecimals(1, chartSettings.locale)
        }
}
