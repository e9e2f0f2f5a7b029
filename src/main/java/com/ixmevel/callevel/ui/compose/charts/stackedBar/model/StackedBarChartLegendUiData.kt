/*
 * Describes a stacked bar chart legend as either colour-and-label entries or colour, icon and
 * label entries; the sealed parent lets a `when` over the two variants be exhaustive.
 */
package com.ixmevel.callevel.ui.compose.charts.stackedBar.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

sealed class StackedBarChartLegendUiData {
    data class Generic(
        val items: List<ItemData>
    ) : StackedBarChartLegendUiData() {
        data class ItemData(val color: Color, @StringRes val labelRes: Int)
    }

    data class Icons(
        val items: List<ItemData>
    ) : StackedBarChartLegendUiData() {
        data class ItemData(val color: Color, @DrawableRes val iconRes: Int, @StringRes val labelRes: Int)
    }
}
