/*
 * Builds the end Y axis for the stats bar chart, with an optional highlight on the average. When
 * no finite average is given, the plain MeGraphEndAxis is returned. Otherwise a three-label count
 * placer is wrapped so the average is added as a label, and a formatter restyles whichever label
 * matches the average. The merge and the formatter's match test both derive their tolerance from
 * the Y range in the same way, with a floor of 1e-6. So the label that is added, or an existing
 * label already close enough, is the one that gets highlighted.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import com.ixmevel.callevel.ui.compose.charts.MeGraphEndAxis
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import kotlin.math.abs

/** Count item placer with a fixed count of three Y labels. */
private val profileStatsBarDefaultCountThreeItemPlacer =
    VerticalAxis.ItemPlacer.count(count = { 3 })

private fun CartesianMeasuringContext.isAverageYAxisTickValue(
    value: Double,
    verticalAxisPosition: Axis.Position.Vertical?,
    average: Double
): Boolean {
    // Non-finite inputs and an empty or inverted range are never treated as the average, so
    // nothing is highlighted in those cases.
    if (!average.isFinite() || !value.isFinite()) return false
    val rangeLength = ranges.getYRange(verticalAxisPosition).length
    if (rangeLength <= 0.0) return false
    // The tolerance scales with the range but never drops below 1e-6. For example, a range of
    // 0..1,000,000 gives 1e-3, while 0..100 gives 1e-9 and is raised to 1e-6.
    val tolerance =
        (rangeLength * 1.0e-9).coerceAtLeast(1.0e-6)
    return abs(value - average) <= tolerance
}

/**
 * Returns [base] sorted, with [averageY] added when it is finite, lies within [minY]..[maxY] and no value of [base]
 * is already within tolerance of it.
 */
internal fun mergeYValuesWithAverageIfDistinct(
    base: List<Double>,
    averageY: Double,
    minY: Double,
    maxY: Double
): List<Double> {
    // Invalid bounds leave the base labels unchanged apart from sorting. This also covers an empty
    // base list, which stays empty.
    if (!averageY.isFinite() || !minY.isFinite() || !maxY.isFinite() || maxY < minY) return base.sorted()
    if (averageY < minY || averageY > maxY) return base.sorted()

    val tolerance = ((maxY - minY) * 1.0e-9).coerceAtLeast(1.0e-6)
    // Base labels [0, 50, 100] with average 50.0000001 over 0..100 differ by 1e-7, which is within
    // 1e-6. The average is therefore not added, and the formatter highlights the existing 50 label
    // instead.
    if (base.any { abs(it - averageY) <= tolerance }) return base.sorted()
    return (base + averageY).sorted()
}

/**
 * End vertical axis with [DsColor.foundationMediumDark] labels, [DsColor.foundationLighter] guidelines and no
 * axis line or ticks.
 *
 * When [average] is finite, the Y item placer wraps [profileStatsBarDefaultCountThreeItemPlacer] so the average value
 * is among the labels, and [rememberProfileStatsBarYAxisFormatterWithAverageHighlight] shows that label in
 * [DsColor.asicsAccent].
 *
 * Otherwise [MeGraphEndAxis] is used.
 */
@Composable
internal fun rememberProfileStatsBarEndAxis(
    formatter: CartesianValueFormatter,
    average: Double?,
    formatLabel: (String) -> String
): VerticalAxis<Axis.Position.Vertical.End> {
    // A null, NaN or infinite average returns here, before any of the average-specific placer,
    // formatter or guideline objects are built.
    val avg = average?.takeIf { it.isFinite() } ?: return MeGraphEndAxis(formatter)
    // Keyed on avg, so a new average creates a new wrapper, while the inner count placer stays the
    // same object.
    val itemPlacer = remember(avg) { ProfileStatsBarAverageYItemPlacer(avg, profileStatsBarDefaultCountThreeItemPlacer) }
    val axisFormatter = rememberProfileStatsBarYAxisFormatterWithAverageHighlight(
        formatter = formatter,
        averageY = avg,
        formatLabel = formatLabel
    )
    val noInside = Insets()
    val baseLine = remember { Fill(DsColor.foundationLighter) }
    val guideline = rememberLineComponent(fill = baseLine, margins = noInside)
    return VerticalAxis.rememberEnd(
        line = null,
        label = rememberAxisLabelComponent(
            TextStyle(
                color = DsColor.foundationMediumDark,
                fontSize = DsTypography.microBody.fontSize
            )
        ),
        valueFormatter = axisFormatter,
        tick = null,
        guideline = guideline,
        itemPlacer = itemPlacer
    )
}

@Composable
private fun rememberProfileStatsBarYAxisFormatterWithAverageHighlight(
    formatter: CartesianValueFormatter,
    averageY: Double,
    formatLabel: (String) -> String
): CartesianValueFormatter {
    // A new formatter, averageY or formatLabel instance causes a new formatter to be built, so
    // callers passing a fresh lambda on each composition rebuild it every time.
    return remember(formatter, averageY, formatLabel) {
        CartesianValueFormatter { context, value, verticalAxisPosition ->
            val base = formatter.format(context, value, verticalAxisPosition).toString()
            // Labels that do not match the average return the plain formatted text. Only the
            // matching label goes through formatLabel and is colored asicsAccent as one span.
            if (!context.isAverageYAxisTickValue(value, verticalAxisPosition, averageY)) return@CartesianValueFormatter base
            val label = formatLabel(base)
            val builder = AnnotatedString.Builder()
            builder.pushStyle(SpanStyle(color = DsColor.asicsAccent))
            builder.append(label)
            builder.pop()
            builder.toAnnotatedString()
        }
    }
}
