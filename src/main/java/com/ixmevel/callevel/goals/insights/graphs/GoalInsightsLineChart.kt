/*
 * Draws the goal-insights chart with the Vico library as three overlaid line layers: a
 * primary-colour line with a faint area fill, a thin dashed line, and a transparent line whose
 * area carries a fading gradient. They share one start axis, one bottom axis and a marker pinned
 * at the today index. The public composable fixes size, colours and typeface and forwards its
 * formatters, range provider and model producer to the private builder, which assembles layers,
 * axes and marker. The producer's line-series models are matched to the layers in order, as the
 * preview's three lineSeries calls show.
 */
package com.ixmevel.callevel.goals.insights.graphs

import android.graphics.Typeface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.ui.RKTypefaceProvider
import com.ixmevel.callevel.goals.compose.GoalsGraphStartAxis
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.CartesianChart
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.Zoom
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * The formatter passed as xAxisSpacePlaceholderValeFormatter becomes GoalsLineChart's
 * yAxisLabelFormatter and labels the bottom axis, while yAxisLabelFormatter goes into
 * GoalsGraphStartAxis and labels the vertical start axis.
 */
@Composable
fun GoalInsightsLineChart(
    yAxisLabelFormatter: CartesianValueFormatter,
    xAxisSpacePlaceholderValeFormatter: CartesianValueFormatter,
    modelProducer: CartesianChartModelProducer,
    todayIndex: Int,
    axisSpace: Dp,
    yAxisRangeProvider: CartesianLayerRangeProvider,
) {
    // The context is read only to load the regular typeface, which ends up on the bottom-axis
    // labels.
    val context = LocalContext.current
    // Height is set before padding, so the DP_4 padding sits inside the fixed DP_268 height rather
    // than adding to it.
    val yAxisComponentModifier =
        Modifier
            .height(DsSize.DP_268)
            .padding(DsSize.DP_4)

    // axisSpace is used both as the start axis insets and as the bottom axis line margins, so both
    // axes keep the same horizontal gap at each side.
    GoalsLineChart(
        modelProducer = modelProducer,
        primaryColor = DsColor.rkAccent,
        yAxisLabelFormatter = xAxisSpacePlaceholderValeFormatter,
        typeface = RKTypefaceProvider.getRegularFont(context),
        axisSpace = axisSpace,
        todayIndex = todayIndex,
        dynamicChartRangeProvider = yAxisRangeProvider,
        modifier = yAxisComponentModifier,
        startAxis = GoalsGraphStartAxis(
            labelColor = DsColor.foundationLight,
            guideLineColor = DsColor.foundationMediumDark,
            itemPadding = Insets(start = DsSize.DP_4, end = -DsSize.DP_8),
            insets = Insets(start = axisSpace, end = axisSpace),
            labelFormatter =
                yAxisLabelFormatter,
        ),
    )
}

/**
 * Builds the chart from three line layers. Only the second and third layers receive
 * dynamicChartRangeProvider; the first has no rangeProvider argument and so uses Vico's default
 * range.
 */
@Composable
private fun GoalsLineChart(
    modifier: Modifier,
    modelProducer: CartesianChartModelProducer,
    primaryColor: Color,
    yAxisLabelFormatter: CartesianValueFormatter,
    typeface: Typeface,
    startAxis: VerticalAxis<Axis.Position.Vertical.Start>,
    axisSpace: Dp,
    todayIndex: Int,
    dynamicChartRangeProvider: CartesianLayerRangeProvider,
) {
    // The marker is also a key of the remembered persistent-marker lambda, so a new marker
    // instance rebuilds that lambda.
    val marker = rememberTodayMarker()

    RKTheme {
        Surface {
            // Remembered with no keys, so this fill keeps the colour from first composition even
            // if primaryColor later changes; the area fill of the same line behaves alike at 20%
            // alpha.
            val valuePrimary = remember { LineCartesianLayer.LineFill.single(Fill(primaryColor)) }
            // Zoom.Content fits all x values into the width and scrolling is off, so the whole
            // series is always shown at once. The bottom axis has no ticks, and its guideline has
            // empty margins. The persistent-marker lambda is keyed on marker and todayIndex, so
            // moving today re-pins the marker.
            CartesianChartHost(
                chart =
                    rememberCartesianChart(
                        rememberLineCartesianLayer(
                            LineCartesianLayer.LineProvider.series(
                                LineCartesianLayer.rememberLine(
                                    valuePrimary,
                                    areaFill = remember { LineCartesianLayer.AreaFill.single(Fill(primaryColor.copy(alpha = 0.2f))) },
                                    pointProvider = null,
                                ),
                            ),
                        ),
                        rememberLineCartesianLayer(
                            lineProvider =
                                LineCartesianLayer.LineProvider.series(
                                    LineCartesianLayer.rememberLine(
                                        fill = remember { LineCartesianLayer.LineFill.single(Fill(DsColor.foundationMediumDark)) },
                                        stroke = LineCartesianLayer.LineStroke.Dashed().copy(thickness = DsSize.DP_1),
                                    ),
                                ),
                            rangeProvider = dynamicChartRangeProvider,
                        ),
                        // Transparent line whose area shows a fading background gradient
                        rememberLineCartesianLayer(
                            lineProvider =
                                LineCartesianLayer.LineProvider.series(
                                    LineCartesianLayer.rememberLine(
                                        fill = remember { LineCartesianLayer.LineFill.single(Fill(Color.Transparent)) },
                                        areaFill =
                                            remember {
                                                // The vertical gradient runs from foundationLight at
                                                // the top to transparent at the bottom, giving the
                                                // area under the invisible line a fading background.
                                                LineCartesianLayer.AreaFill.single(
                                                    Fill(
                                                        Brush.verticalGradient(
                                                            listOf(
                                                                DsColor.foundationLight,
                                                                Color.Transparent,
                                                            ),
                                                        ),
                                                    ),
                                                )
                                            },
                                    ),
                                ),
                            rangeProvider = dynamicChartRangeProvider,
                        ),
                        startAxis = startAxis,
                        bottomAxis =
                            HorizontalAxis.rememberBottom(
                                label =
                                    rememberAxisLabelComponent(
                                        TextStyle(
                                            color = DsColor.foundationMediumDark,
                                            fontSize = 10.sp,
                                            fontFamily = FontFamily(typeface),
                                        ),
                                    ),
                                line =
                                    LineComponent(
                                        fill = remember { Fill(DsColor.foundationLight) },
                                        margins = Insets(start = axisSpace, end = axisSpace),
                                    ),
                                valueFormatter = yAxisLabelFormatter,
                                tick = null,
                                guideline =
                                    rememberLineComponent(
                                        fill = remember { Fill(DsColor.foundationLighter) },
                                        margins = Insets(),
                                    ),
                            ),
                        // Pins the today marker at the given x index
                        persistentMarkers =
                            remember<CartesianChart.PersistentMarkerScope.(ExtraStore) -> Unit>(marker, todayIndex) {
                                { marker at todayIndex }
                            },
                    ),
                modelProducer = modelProducer,
                modifier = modifier,
                zoomState = rememberVicoZoomState(initialZoom = Zoom.Content),
                scrollState = rememberVicoScrollState(scrollEnabled = false),
            )
        }
    }
}

/**
 * Feeds fixed sample data through the real chart so it renders in the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun Preview_GoalInsightsLineChart() {
    // Month names come from the US locale so preview labels do not depend on the machine's locale.
    val shortMonths = DateFormatSymbols.getInstance(Locale.US).shortMonths
    // Start-axis labels truncate the value with toInt, so 4.5 is shown as "4".
    val yAxisLabelFormatter = remember { CartesianValueFormatter { _, x, _ -> "${x.toInt()}" } }
    // The modulo keeps the index within the twelve months, so x = 14 gives index 2, the same label
    // as x = 2; a trailing space is appended to each label.
    val yAxisAfterFirstLabelFormatter = remember(shortMonths) { CartesianValueFormatter { _, x, _ -> "${shortMonths[x.toInt() % 12]} " } }

    // Remembered so recomposition reuses the same producer instead of creating a new one.
    val modelProducer = remember { CartesianChartModelProducer() }
    // Six points, while y2 and y3 hold nine, so this first line ends before the other two.
    val y = listOf(1.0, 2.3, 4.5, 8.2, 3.4, 1.0)
    val y2 = listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0)
    // Zero for the first five points, then rising by one per step up to 4.0.
    val y3 = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 2.0, 3.0, 4.0)

    // runTransaction suspends, so runBlocking runs it on the composition thread; it repeats on
    // every composition of the preview.
    runBlocking {
        // Each lineSeries call adds one model, taken by the layers in order: y feeds the primary
        // line, y2 the dashed line and y3 the gradient area.
        modelProducer.runTransaction {
            lineSeries { series(y) }
            lineSeries { series(y2) }
            lineSeries { series(y3) }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // todayIndex = 2 pins the today marker at the third x position, and DP_20 sets both axes'
        // side spacing.
        GoalInsightsLineChart(
            xAxisSpacePlaceholderValeFormatter = yAxisAfterFirstLabelFormatter,
            yAxisLabelFormatter = yAxisLabelFormatter,
            modelProducer = modelProducer,
            todayIndex = 2,
            axisSpace = DsSize.DP_20,
            yAxisRangeProvider =
                createGoalsYAxisDynamicRangeProvider(
                    goalsType = GoalType.ACTIVITY_FREQUENCY,
                    showLabelAfterFirst = true,
                ),
        )
    }
}
