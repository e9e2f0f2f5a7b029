/*
 * Shared Vico chart styling for the insights charts: a bar shape, layer padding, remembered bottom
 * and end axes, layout modifiers and a scroll-state helper. The axis functions share the muted
 * foundation colours and the micro-body label size. Each one wraps library remember calls, so it
 * must be called during composition. Callers pass the value formatter that turns axis values into
 * label text.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerPadding
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore

/**
 * Only the top corners are rounded, so bars rise from a flat baseline.
 */
val columnBarRoundedTopShape =
    RoundedCornerShape(
        topStart = DsSize.DP_2,
        topEnd = DsSize.DP_2,
        bottomEnd = DsSize.DP_0,
        bottomStart = DsSize.DP_0,
    )

/**
 * This padding does not scale with zoom, so the first and last columns always keep 8 dp from the
 * chart edges.
 */
val cartesianLayerPadding =
    CartesianLayerPadding(
        unscalableStart = DsSize.DP_8,
        unscalableEnd = DsSize.DP_8,
    )

/**
 * The character is an en dash, not a hyphen-minus.
 */
const val AXIS_LABEL_FALLBACK = "–"

/**
 * Labels here may wrap to two centred lines and are ellipsized past that. The axis draws a line
 * but no ticks or guidelines.
 */
@Composable
fun InsightsOffsetLabelsBottomAxis(formatter: CartesianValueFormatter) =
    HorizontalAxis.rememberBottom(
        line = rememberLineComponent(fill = remember { Fill(DsColor.foundationLighter) }),
        label =
            rememberAxisLabelComponent(
                style =
                    TextStyle(
                        color = DsColor.foundationMediumDark,
                        fontSize = DsTypography.microBody.fontSize,
                        textAlign = TextAlign.Center,
                    ),
                lineCount = 2,
                overflow = TextOverflow.Ellipsis,
                padding = Insets(horizontal = DsSize.DP_4, vertical = DsSize.DP_2),
            ),
        tick = null,
        guideline = null,
        itemPlacer =
            remember {
                // With spacing 2 and offset 1, labels go on x steps 1, 3, 5 and steps 0, 2, 4 are
                // skipped. This leaves room for the wider two-line labels.
                HorizontalAxis.ItemPlacer.aligned(
                    spacing = { 2 },
                    offset = { 1 },
                )
            },
        valueFormatter = formatter,
    )

/**
 * The end axis always shows three labels and draws guidelines instead of an axis line. The
 * guideline fill is rebuilt only when lineColor changes. labelColor goes straight into the
 * TextStyle.
 */
@Composable
fun MeGraphEndAxis(
    formatter: CartesianValueFormatter,
    lineColor: Color = DsColor.foundationLighter,
    labelColor: Color = DsColor.foundationMediumDark,
) = VerticalAxis.rememberEnd(
    itemPlacer = VerticalAxis.ItemPlacer.count(remember { { _: ExtraStore -> 3 } }),
    line = null,
    guideline =
        rememberLineComponent(
            fill = remember(lineColor) { Fill(lineColor) },
            margins = Insets(),
        ),
    tick = null,
    valueFormatter = formatter,
    label =
        rememberAxisLabelComponent(
            style =
                TextStyle(
                    color = labelColor,
                    fontSize = DsTypography.microBody.fontSize,
                ),
        ),
)

/**
 * Every x step gets a single-line label. With addExtremeLabelPadding off, the axis adds no extra
 * room for the first and last labels.
 */
@Composable
fun InsightsBottomAxis(formatter: CartesianValueFormatter) =
    HorizontalAxis.rememberBottom(
        line = rememberLineComponent(fill = remember { Fill(DsColor.foundationLighter) }),
        label =
            rememberAxisLabelComponent(
                style =
                    TextStyle(
                        color = DsColor.foundationMediumDark,
                        fontSize = DsTypography.microBody.fontSize,
                    ),
            ),
        tick = null,
        guideline = null,
        itemPlacer = remember { HorizontalAxis.ItemPlacer.aligned(addExtremeLabelPadding = false) },
        valueFormatter = formatter,
    )

/**
 * The label count depends on granularity. For example, granularity 3 gives four labels on the end
 * axis.
 */
@Composable
fun InsightsEndAxis(
    formatter: CartesianValueFormatter,
    granularity: Int,
): VerticalAxis<Axis.Position.Vertical.End> {
    // Number of labels shown on the axis for the given granularity
    val labelCount =
        when (granularity) {
            1 -> 2
            2 -> 3
            3 -> 4
            // Granularity 4 drops back to three labels instead of continuing the rise. Any value
            // outside 1 to 4, including zero or a negative number, falls through to five.
            4 -> 3
            else -> 5
        }
    // The count lambda is keyed on labelCount, so it is rebuilt only when the count itself
    // changes. Granularities 2 and 4 both give 3 and reuse the same lambda.
    return VerticalAxis.rememberEnd(
        itemPlacer =
            VerticalAxis.ItemPlacer.count(
                remember(labelCount) { { _: ExtraStore -> labelCount } },
            ),
        line = null,
        guideline =
            rememberLineComponent(
                fill = remember { Fill(DsColor.foundationLighter) },
                margins = Insets(),
            ),
        tick = null,
        label =
            rememberAxisLabelComponent(
                style =
                    TextStyle(
                        color = DsColor.foundationMediumDark,
                        fontSize = DsTypography.microBody.fontSize,
                    ),
            ),
        valueFormatter = formatter,
    )
}

/**
 * The tag joins "chart_" with the name and turns spaces into underscores before toTestId. For
 * example, "Weekly calls" becomes "chart_Weekly_calls", and an empty name gives "chart_".
 */
fun Modifier.chartsModifier(chartName: String = ""): Modifier =
    this
        .fillMaxWidth()
        .heightIn(min = DsSize.DP_268)
        .testTag(("chart_" + chartName).replace(" ", "_").toTestId)
        .padding(horizontal = DsSize.DP_12)

/**
 * This has the same width, minimum height and padding as chartsModifier, but no test tag.
 */
fun Modifier.chartsContainerModifier(): Modifier =
    this
        .fillMaxWidth()
        .heightIn(min = DsSize.DP_268)
        .padding(horizontal = DsSize.DP_12)

/**
 * By default the chart starts scrolled to the end and auto-scrolls whenever the model grows.
 */
@Composable
fun rememberInsightsChartsScrollState(
    scrollEnabled: Boolean,
    initialScroll: Scroll.Absolute = Scroll.Absolute.End,
    autoScroll: AutoScrollCondition = AutoScrollCondition.OnModelGrowth,
): VicoScrollState =
    rememberVicoScrollState(
        scrollEnabled = scrollEnabled,
        initialScroll = initialScroll,
        autoScrollCondition = autoScroll,
    )
