/*
 * Builds two start-side vertical axes for Vico charts, both with no axis line or ticks, small
 * labels in the micro body font, and guidelines drawn with zero margins. Value formatting is left
 * to the formatter the caller passes in. InsightsStartAxis works out how many labels to place from
 * the caller's item count, while MeGraphStartAxis always places three and lets the caller pick the
 * guideline and label colors. Both rely on remember and Vico's remember builders, so they can only
 * be called during composition.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore

// The bottom axes, chart modifiers and scroll state of this file stand in Common.kt.

@Composable
fun InsightsStartAxis(
    startAxisValueFormatter: CartesianValueFormatter,
    startAxisItemCount: Int,
): VerticalAxis<Axis.Position.Vertical.Start> {
    // Maps the item count to a label count: 1 gives 2, 2 gives 3, 3 gives 4 and 4 gives 3, while
    // any other value, including 0, negatives and 5 or more, gives 5.
    val startAxisTickCount = when (startAxisItemCount) {
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 3
        else -> 5
    }
    // Not keyed, so this Fill is created once and then reused on every recomposition.
    val guidelineColor = remember { Fill(DsColor.foundationLighter) }
    // The count lambda is keyed on startAxisTickCount, so a new item count rebuilds the placer,
    // and the ExtraStore argument is ignored.
    return VerticalAxis.rememberStart(
        line = null,
        tick = null,
        label = rememberAxisLabelComponent(
            style = TextStyle(
                color = DsColor.foundationMediumDark,
                fontSize = DsTypography.microBody.fontSize,
            ),
        ),
        valueFormatter = startAxisValueFormatter,
        itemPlacer = VerticalAxis.ItemPlacer.count(remember(startAxisTickCount) { { _: ExtraStore -> startAxisTickCount } }),
        guideline = rememberLineComponent(fill = guidelineColor, margins = Insets(DsSize.DP_0)),
    )
}

/**
 * With the default colors, this axis matches InsightsStartAxis except that it keeps its tick
 * setting and places a fixed number of labels.
 */
@Composable
fun MeGraphStartAxis(
    startAxisValueFormatter: CartesianValueFormatter,
    guidelineColorList: Color = DsColor.foundationLighter,
    labelColorList: Color = DsColor.foundationMediumDark,
): VerticalAxis<Axis.Position.Vertical.Start> {
    // The remember is keyed on guidelineColorList, so a different color passed
    // later is applied to the guideline.
    val guidelineColor = remember(guidelineColorList) { Fill(guidelineColorList) }
    // The unkeyed lambda always returns 3 and ignores the ExtraStore, so the data never changes
    // the label count.
    return VerticalAxis.rememberStart(
        line = null,
        label = rememberAxisLabelComponent(
            style = TextStyle(
                color = labelColorList,
                fontSize = DsTypography.microBody.fontSize,
            ),
        ),
        valueFormatter = startAxisValueFormatter,
        itemPlacer = VerticalAxis.ItemPlacer.count(remember { { _: ExtraStore -> 3 } }),
        tick = null,
        guideline = rememberLineComponent(fill = guidelineColor, margins = Insets(DsSize.DP_0)),
    )
}
