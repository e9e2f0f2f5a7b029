/*
 * Builds the header shown above an insights chart: a title, an optional formatted total or average
 * with its unit, and a date range. The composable reads the chart's timeframe total and picks a
 * value format and a unit from the ChartAxisData subtype through the two private helpers below. It
 * caches both strings with remember. A run-feeling total is turned into a label string through a
 * bucketing helper. When the total is null, the value row is left out and only the title and date
 * range appear.
 */
package com.ixmevel.callevel.me.insights.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.formatAndLocalizeElapsedTime
import com.ixmevel.callevel.core.extensions.formatDistanceForLocale
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.me.insights.compose.chartheader.ChartDateRangeView
import com.ixmevel.callevel.me.insights.compose.chartheader.ChartTitle
import com.ixmevel.callevel.me.insights.compose.chartheader.ChartTotalOrAverageView
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import java.util.Locale

/**
 * The value row and the date range both show only as much detail as isAverage allows, since that
 * flag drives showLabels and showDateRange.
 */
@Composable
fun InsightsChartHeaderView(
    modifier: Modifier = Modifier,
    data: ChartAxisData,
    dateRange: String = "",
    isMetric: Boolean,
    locale: Locale,
    isAverage: Boolean = true
) {
    // Spaces in the data name become underscores before toTestId, so a name of "Total Distance"
    // gives the tag "chart_header_Total_Distance".
    Column(
        modifier = modifier
            .wrapContentSize()
            .testTag("chart_header_${data.name.replace(" ", "_")}".toTestId)
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        ChartTitle(
            stringId = data.title
        )

        // Formatted total/average value with a single unit
        data.chartTimeFrameTotal?.let { total ->
            val doubleValue = total.toDouble()
            // The context is read here so the helpers can resolve string resources, and it is also
            // a remember key so the strings are rebuilt if it changes.
            val context = LocalContext.current

            // Properly format the value once without units based on its type
            val formattedValue = remember(data, doubleValue, isMetric, locale, context) {
                // The number is formatted once here, and the unit is built on its own below so
                // both stay in separate text slots.
                getFormattedValueBasedOnChartDataTypeWithoutUnits(data, doubleValue, isMetric, locale, context)
            }
            val formattedUnit = remember(data, isMetric, context) {
                // The value is not a key here, but data is, so the activities plural, which counts
                // from data's own total, still refreshes when the data changes.
                getUnitsBasedOnChartDataType(data, context, isMetric)
            }

            // This call is reached only when chartTimeFrameTotal is non-null, because it sits
            // inside the let block.
            ChartTotalOrAverageView(
                value = formattedValue,
                unit = formattedUnit,
                showLabels = isAverage
            )
        }

        // Date range display
        ChartDateRangeView(
            showDateRange = isAverage,
            dateRange = dateRange
        )
    }
}

/**
 * Sample distance data with metric units and an English locale, used only for the design-time
 * preview.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewChartHeader(
) {
    InsightsChartHeaderView(
        data = ChartAxisData.TotalDistance(
            data = ChartAxisData.Data(listOf(300.0, 400.0, 200.0, 200.0, 340.0), listOf(""))
        ),
        dateRange = "2025 - 2025",
        isMetric = true,
        locale = Locale("en"),
        isAverage = true
    )
}

/**
 * The when has no else branch, so every ChartAxisData subtype needs a case here. Elevation,
 * calories and activities are truncated with toInt, so 340.9 shows as 340. Weight always yields an
 * empty value.
 */
private fun getFormattedValueBasedOnChartDataTypeWithoutUnits(chartData: ChartAxisData, value: Number, isMetric: Boolean, locale: Locale, context: Context): String {
    return when (chartData) {
        is ChartAxisData.AveragePace -> RKDisplayUtils.formatElapsedTimeInMinutes(value.toDouble())
        is ChartAxisData.TotalDistance -> value.formatDistanceForLocale(locale, isMetric)
        is ChartAxisData.Elevation -> value.toInt().formatForLocale(locale)
        is ChartAxisData.TimeSpent -> value.toDouble().formatAndLocalizeElapsedTime(locale, chartFormat = true)
        is ChartAxisData.RunFeeling -> context.getString(value.mapRunFeelingValueToString())
        is ChartAxisData.Weight -> ""
        is ChartAxisData.Calories -> value.toInt().formatForLocale(locale)
        is ChartAxisData.TotalActivities -> value.toInt().formatForLocale(locale)
    }
}

/**
 * Time spent joins the hour, minute and second abbreviations with colons. The activities plural
 * uses the total truncated to Int, or 0 when the total is null. Run feeling fills its format
 * argument with a space and then trims the result.
 */
private fun getUnitsBasedOnChartDataType(chartData: ChartAxisData, context: Context, isMetric: Boolean): String {
    return when (chartData) {
        is ChartAxisData.AveragePace -> if (isMetric) context.getString(R.string.global_min_per_km) else context.getString(R.string.global_min_per_mi)
        is ChartAxisData.TotalDistance -> RKDisplayUtils.distanceUnitAbbreviation(context, isMetric)
        is ChartAxisData.Elevation -> RKDisplayUtils.elevationUnitAbbreviation(context, isMetric)
        is ChartAxisData.Calories -> context.getString(R.string.global_tripCaloriesShortened)
        is ChartAxisData.TimeSpent -> context.getString(R.string.global_hoursAbbreviation) + ":" + context.getString(R.string.global_minutesAbbreviation) + ":" + (context.getString(R.string.global_secondsAbbreviation))
        is ChartAxisData.TotalActivities -> context.resources.getQuantityString(R.plurals.insights_activities_unit, chartData.chartTimeFrameTotal?.toInt() ?: 0)
        is ChartAxisData.RunFeeling -> context.getString(R.string.insights_run_feeling_value_unit, " ").trim()
        is ChartAxisData.Weight -> " "
    }
}

/**
 * Returns a string resource id, not text, so the caller resolves it through the context.
 */
private fun Number.mapRunFeelingValueToString() : Int {
    // Buckets the value by whole-number band from 0 to 3; any value outside the listed ranges,
    // such as 4.2, falls to the great label.
    val value = this.toDouble()
    // Each lower bound is inclusive, so 3.0 maps to good and 2.5 maps to ok.
    return when {
        value >= 0.0 && value < 1.0 -> R.string.insights_activity_feedback_poor
        value >= 1.0 && value < 2.0 -> R.string.insights_activity_feedback_bad
        value >= 2.0 && value < 3.0 -> R.string.insights_activity_feedback_ok
        value >= 3.0 && value < 4.0 -> R.string.insights_activity_feedback_good
        else -> R.string.insights_activity_feedback_great
    }
}
