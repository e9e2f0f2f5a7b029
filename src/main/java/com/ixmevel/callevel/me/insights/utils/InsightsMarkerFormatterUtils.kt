/*
 * Builds the Vico marker formatter that shows the selected point's value on an insights chart. The
 * composable wrapper caches it with remember. The formatter takes the x of the first marked target
 * and uses it as a position in the chart's own yAxis list. It then formats that entry by chart
 * type, matching the start-axis text except for an added pace unit and empty text for RunFeeling.
 */
package com.ixmevel.callevel.me.insights.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixmevel.callevel.core.extensions.formatDistanceForLocale
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.me.insights.data.InsightsScreenUiData
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import java.util.Locale

@Composable
fun rememberInsightsMarkerValueFormatter(
    state: MutableState<TimeFrameFilterEnum>,
    chartData: ChartAxisData,
    context: Context,
    locale: Locale,
    insightsScreenUiData: InsightsScreenUiData
): DefaultCartesianMarker.ValueFormatter {
    // Cached under the state key and the inputs. Later chartData, locale or unit changes rebuild
    // the formatter.
    return remember(state, chartData, context, locale, insightsScreenUiData) {
        insightsMarkerValueFormatter(chartData, context, locale, insightsScreenUiData)
    }
}

/**
 * The marker ignores each target's own y value. Instead, the first target's x, truncated to an
 * Int, becomes the position to read, and 0 is used when there are no targets.
 */
private fun insightsMarkerValueFormatter(
    chartData: ChartAxisData,
    context: Context,
    locale: Locale,
    insightsScreenUiData: InsightsScreenUiData
) = DefaultCartesianMarker.ValueFormatter { _, targets ->
    getMarkerFormattedStringBasedOnChartDataType(
        chartData,
        targets.firstOrNull()?.x?.toInt() ?: 0,
        context,
        insightsScreenUiData.isMetric,
        locale
    )
}

/*
Similar function used for Y Axis can be used here as well but for using marker on charts
this helps us render the value in the desired format.
 */
private fun getMarkerFormattedStringBasedOnChartDataType(
    chart: ChartAxisData,
    indexSelected: Int,
    context: Context,
    isMetric: Boolean,
    locale: Locale
): String {
    // RunFeeling yields empty text. The other types mirror the start-axis formatting, and the
    // integer types are truncated by toInt.
    return when (chart) {
        is ChartAxisData.AveragePace -> {
            // The position wraps into the list with rem, so with seven values an x of 9 reads
            // index 2. Every branch except RunFeeling indexes the same way.
            val value = chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)]
            // Unlike the axis label, the marker adds a per-kilometre or per-mile unit chosen by
            // isMetric.
            val unitText =
                if (isMetric) context.getString(R.string.global_min_per_km) else context.getString(R.string.global_min_per_mi)
            "${RKDisplayUtils.formatElapsedTimeInMinutes(value.toDouble())} $unitText"
        }

        is ChartAxisData.Calories -> {
            chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)].toInt().formatForLocale(locale) + " " + context.getString(R.string.global_tripCaloriesShortened)
        }

        is ChartAxisData.Elevation -> {
            chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)].toInt().formatForLocale(locale) + " " + RKDisplayUtils.elevationUnitAbbreviation(context, isMetric)
        }

        is ChartAxisData.RunFeeling -> {
            ""
        }

        is ChartAxisData.TimeSpent -> {
            RKDisplayUtils.formatElapsedTimeVerbose(
                context,
                chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)].toDouble(),
                false,
                true
            )
        }

        is ChartAxisData.TotalActivities -> {
            chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)].toInt().formatForLocale(locale)
        }

        is ChartAxisData.TotalDistance -> {
            (formatDistanceForLocale(
                chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)],
                locale,
                isMetric
            ) + " " + RKDisplayUtils.distanceUnitAbbreviation(
                context,
                isMetric
            ))
        }

        is ChartAxisData.Weight -> {
            // As on the axis, the stored value is wrapped in the display unit chosen by isMetric
            // and printed in that same unit, to one place.
            val weightUnit =
                if (isMetric) Weight.WeightUnits.KILOGRAMS else Weight.WeightUnits.POUNDS
            Weight(
                chart.data.yAxis[indexSelected.rem(chart.data.yAxis.size)].toDouble(),
                weightUnit
            ).toString(weightUnit, 1, 1, context)
        }
    }
}
