/*
 * Draws a Vico column chart inside the app theme and highlights a single bar by dimming the
 * others. BarChart builds two line components with the same width and rounded-top shape but
 * different fills, solid or gradient for active bars and translucent for dimmed ones.
 * getColumnProvider then picks one of them for each entry while the chart host reads data from the
 * caller's producer. brightenColorHSV supplies the lighter top stop of the gradient. The preview
 * loads nine sample values into a producer synchronously before composing the chart.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.ui.compose.charts.markers.rememberInsightsMarkerVisibilityListener
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.ColumnCartesianLayerModel
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.decoration.Decoration
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerPadding
import com.patrykandpatrick.vico.compose.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import kotlinx.coroutines.runBlocking

/**
 * A bar chart that dims every bar except the one at [selectedIndex];
 * with a [selectedIndex] of -1 all bars are drawn highlighted.
 */
@Composable
fun BarChart(
    modifier: Modifier = Modifier,
    producer: CartesianChartModelProducer,
    scrollable: Boolean = false,
    useGradient: Boolean = false,
    color: Color = DsColor.rkAccent,
    provider: CartesianLayerRangeProvider = remember { CartesianLayerRangeProvider.auto() },
    axis: VerticalAxis<Axis.Position.Vertical.End>,
    formatter: CartesianValueFormatter,
    marker: CartesianMarker? = null,
    listener: CartesianMarkerVisibilityListener? = null,
    list: List<Decoration> = emptyList(),
    columnWidth: Dp = DsSize.dp52,
    padding: CartesianLayerPadding = CartesianLayerPadding(),
    selectedIndex: Int = -1,
    ) {
    // The three colors are spaced evenly, so the bar fades from the brightened shade at the top to
    // the base color at its midpoint and stays solid below that.
    val brush = Brush.verticalGradient(
        listOf(
            brightenColorHSV(color, 0.15f),
            color,
            color,
        ),
    )

    val fill = Fill(brush)
    val defaultFill = Fill(color)
    // copy sets alpha to 0.4 outright rather than scaling it, so a half-transparent input color
    // still gives dimmed bars at 0.4.
    val dimmedFill = Fill(color.copy(alpha = 0.4f))

    val activeFill = if (useGradient) fill else defaultFill

    // Both components share the same width and shape, so changing the selection only swaps the
    // fill and never moves or resizes a bar.
    val activeComponent = rememberLineComponent(activeFill, columnWidth, columnBarRoundedTopShape)
    val dimmedComponent = rememberLineComponent(dimmedFill, columnWidth, columnBarRoundedTopShape)

    RKTheme {
        Surface {
            CartesianChartHost(
                chart =
                rememberCartesianChart(
                    layers = arrayOf(
                        rememberColumnCartesianLayer(
                            columnProvider = remember(activeComponent, dimmedComponent, selectedIndex) {
                                // Keying remember on selectedIndex rebuilds the provider when the
                                // selection changes; otherwise the captured index would stay
                                // stale.
                                getColumnProvider(activeComponent, dimmedComponent, selectedIndex)
                            },
                            columnCollectionSpacing = DsSize.dp16,
                            rangeProvider = provider,
                        ),
                    ),
                    endAxis = axis,
                    bottomAxis = InsightsBottomAxis(formatter),
                    marker = marker,
                    markerVisibilityListener = listener,
                    layerPadding = { padding },
                    decorations = list,
                ),
                modelProducer = producer,
                modifier = modifier,
                scrollState = rememberInsightsChartsScrollState(scrollable),
            )
        }
    }
}

private fun getColumnProvider(
    activeComponent: LineComponent,
    dimmedComponent: LineComponent,
    selectedIndex: Int,
) = object : ColumnCartesianLayer.ColumnProvider {
    // The match uses entry.x truncated to an Int, not the entry's list position. An x of 5.0 or
    // 5.7 matches selectedIndex 5. A value of -1 activates every bar, and an index that no x
    // truncates to dims all of them.
    override fun getColumn(
        entry: ColumnCartesianLayerModel.Entry,
        seriesIndex: Int,
        extraStore: ExtraStore,
    ) = if (selectedIndex == -1 || selectedIndex == entry.x.toInt()) {
        activeComponent
    } else {
        dimmedComponent
    }

    // The widest-column query always returns the active component, which has the same width as the
    // dimmed one.
    override fun getWidestSeriesColumn(
        seriesIndex: Int,
        extraStore: ExtraStore,
    ) = activeComponent
}

/**
 * RGBToHSV takes 0–255 integers, so each 0..1 channel is scaled and truncated; a red of 0.5
 * becomes 127.
 */
private fun brightenColorHSV(color: Color, amount: Float): Color {
    val hsv = FloatArray(3)
    android.graphics.Color.RGBToHSV(
        (color.red * 255).toInt(),
        (color.green * 255).toInt(),
        (color.blue * 255).toInt(),
        hsv,
    )
    // Only the value channel is raised and then clamped, so 0.9 plus 0.15 gives 1.0, and hue and
    // saturation are kept.
    hsv[2] = (hsv[2] + amount).coerceIn(0f, 1f)
    // HSVToColor returns an opaque color, so the input alpha is restored afterward.
    return Color(android.graphics.Color.HSVToColor(hsv)).copy(alpha = color.alpha)
}

@PreviewLightDark
@Composable
@Suppress("UnusedPrivateMember")
private fun BarChartPreview() {
    // There are nine labels, one for each value in y, which the x formatter looks up by index.
    val x = listOf("01/24", "02/24", "04/24", "12/24", "01/25", "01/30", "02/15", "02/23", "02/25")
    val y = listOf(600.0, 600.0, 400.0, 428.57144, 480.0, 582.6, 450.0, 240.0, 241.5)

    // The producer is remembered so recomposition keeps the same instance that the transaction
    // below fills.
    val producer = remember { CartesianChartModelProducer() }
    val label =
        rememberTextComponent(style = DsTypography.microBody.copy(color = DsColor.asicsAccent))
    val guideline = rememberLineComponent(Fill(DsColor.asicsAccent))
    // Keying on label and guideline rebuilds the marker only when one of those components changes.
    val marker: DefaultCartesianMarker =
        remember(label, guideline) {
            DefaultCartesianMarker(
                label = label,
                valueFormatter = DefaultCartesianMarker.ValueFormatter.default(),
                labelPosition = DefaultCartesianMarker.LabelPosition.Top,
                guideline = guideline,
            )
        }
    val xAxisFormatter =
        remember {
            // The modulo wraps any index past the last label back to the start, so a value of 10
            // shows "02/24" (10 % 9 = 1).
            CartesianValueFormatter { _: CartesianMeasuringContext, value: Double, _: Any? ->
                x[value.toInt() % x.size]
            }
        }

    val horizontalAxisValueFormatter =
        remember {
            // The value axis shows labels as truncated integers, so 428.57144 reads as 428.
            CartesianValueFormatter { _: CartesianMeasuringContext, value: Double, _: Any? ->
                value.toInt().toString()
            }
        }

    // runBlocking holds composition until the column series is stored, so the chart has data on
    // its first frame; the series gets x values 0 to 8 by position.
    runBlocking { producer.runTransaction { columnSeries { series(y) } } }

    val haptics = LocalHapticFeedback.current

    // Create state for the chart
    val state = mutableStateOf(TimeFrameFilterEnum.THREE_MONTHS)

    // The end axis receives y.max().toInt(), which is 600 here, and selectedIndex 5 matches the
    // entry whose x is 5.
    BarChart(
        producer = producer,
        useGradient = true,
        axis = InsightsEndAxis(horizontalAxisValueFormatter, y.max().toInt()),
        formatter = xAxisFormatter,
        marker = marker,
        listener = rememberInsightsMarkerVisibilityListener(
            state,
            haptics,
            { },
            { },
        ),
        padding = cartesianLayerPadding,
        selectedIndex = 5, // Highlight the "01/30" bar
    )
}
