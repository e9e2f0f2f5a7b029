/*
 * Defines a fixed five-step feeling scale, from poor to great, for the stacked bar chart. Each
 * legend entry pairs a string resource, a face icon and a color, and a second list repeats the
 * same five colors in the same order. Public getters expose both private lists. Reordering or
 * recoloring one list without the other makes the legend colors disagree with the chart color
 * list.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

// The chart legend items for creating the Stacked Bar Chart
private val legendItems = listOf(
    StackedBarChartLegendItem(
        textRes = R.string.insights_activity_feedback_poor,
        iconRes = R.drawable.ic_face_injured,
        color = DsColor.foundationLight,
    ),
    StackedBarChartLegendItem(
        textRes = R.string.insights_activity_feedback_bad,
        iconRes = R.drawable.ic_face_frown,
        color = DsColor.foundationLighter,
    ),
    StackedBarChartLegendItem(
        textRes = R.string.insights_activity_feedback_ok,
        iconRes = R.drawable.ic_face_smile,
        color = DsColor.warningMedium,
    ),
    StackedBarChartLegendItem(
        textRes = R.string.insights_activity_feedback_good,
        iconRes = R.drawable.ic_face_happy,
        color = DsColor.rkAccentBright,
    ),
    StackedBarChartLegendItem(
        textRes = R.string.insights_activity_feedback_great,
        iconRes = R.drawable.ic_face_woo,
        color = DsColor.successBright,
    ),
)

// List of colors for the StackedBarChart
private val runFeelingStackedChartColorList: List<Color> = listOf(
    DsColor.foundationLight, // POOR
    DsColor.foundationLighter, // BAD
    DsColor.warningMedium, // OK
    DsColor.rkAccentBright, // GOOD
    DsColor.successBright, // GREAT
)

/**
 * Returns the same shared read-only list on every call, so callers cannot add or remove entries
 * through it.
 */
fun getLegendItems() = legendItems

/**
 * Index 0 is POOR and index 4 is GREAT, and each color equals the color of the legend item at the
 * same index.
 */
fun getRunFeelingStackedChartColorList() = runFeelingStackedChartColorList
