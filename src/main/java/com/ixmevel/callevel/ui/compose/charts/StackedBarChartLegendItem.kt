package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.ui.graphics.Color

// The items in the legend of the StackedBarChart
data class StackedBarChartLegendItem(
    val textRes: Int,
    val iconRes: Int,
    val color: Color,
)
