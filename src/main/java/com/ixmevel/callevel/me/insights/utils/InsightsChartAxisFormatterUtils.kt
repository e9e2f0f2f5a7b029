/*
 * Builds the Vico formatters for the insights chart's start axis (values) and bottom axis (time
 * labels), picks the y-range for a line chart, and builds the date-range caption for the selected
 * time filter. The start-axis formatter sends each tick value to
 * getFormattedStringBasedOnChartDataType, which formats it by chart type. The bottom-axis
 * formatter maps each tick to an entry of a list of time strings. Both composable wrappers cache
 * their formatter with remember, keyed only on the filter state object.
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
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.me.insights.data.InsightsScreenUiData
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import java.util.Date
import java.util.Locale

@Composable
fun rememberInsightsStartAxisValueFormatter(
    state: MutableState<TimeFrameFilterEnum>,
    chartData: ChartAxisData,
    context: Context,
    locale: Locale,
    insightsScreenUiData: InsightsScreenUiData
): CartesianValueFormatter {
    // Because the only key is the state object, a later chartData, context, locale or
    // insightsScreenUiData is ignored. The formatter keeps the values it captured when it was
    // built until the key changes.
    return remember(state) {
        insightsStartAxisValueFormatter(chartData, context, locale, insightsScreenUiData)
    }
}

@Composable
fun rememberInsightsBottomAxisValueFormatter(
    state: MutableState<TimeFrameFilterEnum>,
    timeAxis: List<String>
): CartesianValueFormatter {
    // The same caching applies here: a new timeAxis list is not picked up until the state key
    // changes.
    return remember(state) {
        insightsBottomAxisValueFormatter(timeAxis)
    }
}

private fun insightsStartAxisValueFormatter(
    chartData: ChartAxisData,
    context: Context,
    locale: Locale,
    insightsScreenUiData: InsightsScreenUiData
) = CartesianValueFormatter { _: CartesianMeasuringContext, value: Double, _: Axis.Position.Vertical? ->
    val formattedValue =
        getFormattedStringBasedOnChartDataType(chartData, value, context, insightsScreenUiData.isMetric, locale)
    // A blank result from the type formatter is shown as a dash instead of empty text.
    if (formattedValue.isBlank()) "–" else formattedValue
}

private fun insightsBottomAxisValueFormatter(
    timeAxis: List<String>
) = CartesianValueFormatter { _: CartesianMeasuringContext, value: Double, _: Axis.Position.Vertical? ->
    if (timeAxis.isEmpty()) {
        "–"
    } else {
        // Worked example with four labels: 5.7 truncates to 5 and gives index 1, while -1.0 gives
        // (-1 + 4) % 4 = 3, the last label.
        val n = timeAxis.size
        // Wrap the value into the label range, also for negative values
        val idx = ((value.toInt() % n) + n) % n
        val label = timeAxis[idx]
        label.ifBlank { "–" }
    }
}

private fun getFormattedStringBasedOnChartDataType(
    chartData: ChartAxisData,
    value: Number,
    context: Context,
    isMetric: Boolean,
    locale: Locale
): String {
    // Tick values arrive as doubles. The integer branches truncate them, so a tick of 2.5
    // activities shows as 2, while pace, time and distance pass on the full value.
    return when(chartData) {
        is ChartAxisData.AveragePace -> RKDisplayUtils.formatElapsedTimeInMinutes(value.toDouble())
        is ChartAxisData.Calories -> value.toInt().formatForLocale(locale) + " " + context.getString(R.string.global_tripCaloriesShortened)
        is ChartAxisData.Elevation -> value.toInt().formatForLocale(locale) + " " + RKDisplayUtils.elevationUnitAbbreviation(
            context,
            isMetric
        )
        is ChartAxisData.RunFeeling -> value.toInt().formatForLocale(locale)
        is ChartAxisData.TimeSpent -> RKDisplayUtils.formatElapsedTimeVerbose(context, value.toDouble(), false, true)
        is ChartAxisData.TotalActivities -> value.toInt().formatForLocale(locale)
        is ChartAxisData.TotalDistance -> formatDistanceForLocale(
            value,
            locale,
            isMetric
        ) + " " + RKDisplayUtils.distanceUnitAbbreviation(context, isMetric)
        is ChartAxisData.Weight -> {
            // The tick is treated as already being in the display unit, kilograms when metric and
            // pounds otherwise. That same unit is used both to build and to print the Weight.
            val weightUnit =
                if (isMetric) Weight.WeightUnits.KILOGRAMS else Weight.WeightUnits.POUNDS
            Weight(value.toDouble(), weightUnit).toString(weightUnit, 1, 1, context)
        }
    }
}

fun getRangeProviderBasedOnChartType(chart: ChartAxisData.LineChartData): CartesianLayerRangeProvider {
    // Whenever there is no weight data provided, we default to 0 weight since we cant have a
    // negative weight. If we have alot of 0s, it condenses the overall chart and it becomes a flat line
    // even though we may have some data points not equal to 0. Hence the Weight chart is the only one
    // that has preference to the range and hence the logic done here
    if (chart is ChartAxisData.Weight) {
        // Zeros are dropped before taking the extremes, so min and max are null only when every y
        // value is zero or the list is empty.
        val minYPoints = chart.data.yAxis.filter { it.toDouble() != 0.0 }.minOfOrNull { it.toDouble() }
        val maxYPoints = chart.data.yAxis.filter { it.toDouble() != 0.0 }.maxOfOrNull { it.toDouble() }
        if (minYPoints == null || maxYPoints == null) {
            return CartesianLayerRangeProvider.auto()
        }
        // The margin is a tenth of the smallest non-zero value, applied to both ends. For example,
        // y values 0, 70 and 80 give an offset of 7 and a fixed range of 63 to 87.
        val yAxisRangeOffset = 0.1 * minYPoints
        return CartesianLayerRangeProvider.fixed(
            minY = minYPoints - yAxisRangeOffset,
            maxY = maxYPoints + yAxisRangeOffset
        )
    } else {
       return CartesianLayerRangeProvider.auto()
    }
}

fun getTimeRangeBasedOnCurrentFilter(
    context: Context,
    locale: Locale,
    startDate: Date?,
    endDate: Date?,
    selectedTimeFilter: TimeFrameFilterEnum
): String {
    // If either date is missing, the result is an empty string.
    return if (startDate != null && endDate != null) {
        // This when is used as an expression with no else, so it must cover every filter constant.
        // A new constant fails to compile until a branch is added here.
        when (selectedTimeFilter) {
            TimeFrameFilterEnum.ONE_MONTH, TimeFrameFilterEnum.THREE_MONTHS, TimeFrameFilterEnum.CURRENT_YEAR -> {
                // These filters show month and day for the start, and add the year only to the
                // end. Both values fill the same two-argument resource string.
                context.getString(
                    R.string.insights_filterDateRange,
                    DateTimeUtils.formatToMonthDay(startDate.time, locale),
                    DateTimeUtils.formatToMonthDayYear(endDate.time, locale)
                )
            }

            // Lifetime shows only the year of each end.
            TimeFrameFilterEnum.LIFETIME -> {
                context.getString(
                    R.string.insights_filterDateRange,
                    DateTimeUtils.formatToYearOnly(startDate.time, locale),
                    DateTimeUtils.formatToYearOnly(endDate.time, locale)
                )
            }
        }
    } else {
        ""
    }
}
