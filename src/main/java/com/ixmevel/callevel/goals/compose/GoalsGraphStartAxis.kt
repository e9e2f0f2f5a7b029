package com.ixmevel.callevel.goals.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore

/**
 * Creates and remembers a [VerticalAxis] to display on the start edge of the chart.
 *
 * @param formatter the [CartesianValueFormatter] for formatting the values on the axis.
 * @param lineColor the color of the guidelines.
 * @param lineMargins the margins of the guidelines.
 */
@Composable
public fun GoalsGraphStartAxis(
    formatter: CartesianValueFormatter,
    lineColor: Color = DsColor.foundationLighter,
    labelColor: Color = DsColor.foundationMediumDark,
    labelInsets: Insets = Insets(),
    lineMargins: Insets = Insets(),
): VerticalAxis<Axis.Position.Vertical.Start> {
    val lineFill = remember { Fill(lineColor) }
    val lineComponent =
        rememberLineComponent(
            fill = lineFill,
            margins = lineMargins,
        )
    // Only color and font size are set. The size comes from the microBody style, and the color
    // comes from labelColor.
    val labelComponent =
        rememberAxisLabelComponent(TextStyle(color = labelColor, fontSize = DsTypography.microBody.fontSize), insets = labelInsets)
    // Always places three labels on the axis
    val itemPlacer = remember { { _: ExtraStore -> 3 } }

    // No axis line or tick marks are drawn. Only labels and guidelines appear, with one horizontal
    // guideline at each of the three labelled values, inset by lineMargins.
    return VerticalAxis.rememberStart(
        line = null,
        label = labelComponent,
        tick = null,
        guideline = lineComponent,
        itemPlacer = VerticalAxis.ItemPlacer.count(itemPlacer),
        valueFormatter = formatter,
    )
}
