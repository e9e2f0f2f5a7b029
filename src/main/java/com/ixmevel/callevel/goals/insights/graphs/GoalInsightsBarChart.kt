/*
 * Draws a goal insights chart with Vico: gradient bars from a column layer with a dashed line
 * layer over them, both sharing one range provider. A start axis is passed in, a bottom axis is
 * built here, and a persistent marker is pinned at one x value. GoalInsightsBarChart fixes the
 * sizes, colors and insets and builds the start axis, then hands everything to GoalsBarChart,
 * which themes the chart and hosts it with scrolling off and zoom fitted to the content. Data
 * arrive only through the model producer; the preview adds a column series and then a line series,
 * in the same order as the layers.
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
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.Zoom
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * markerPoint is the x value where the marker is drawn. insetStart pads both sides of the start
 * axis and both ends of the bottom axis line. zoomControl reaches both layers, so bars and line
 * share one y range.
 */
@Composable
fun GoalInsightsBarChart(
    startFormatter: CartesianValueFormatter,
    bottomFormatter: CartesianValueFormatter,
    modelProducer: CartesianChartModelProducer,
    markerPoint: Int,
    insetStart: Dp,
    zoomControl: CartesianLayerRangeProvider,
) {
    val context = LocalContext.current
    // The typeface is read from the current context on each composition and used only for the
    // bottom axis labels.
    val typeface = RKTypefaceProvider.getRegularFont(context)
    val chartHeight = DsSize.DP_268
    val padding = DsSize.DP_4
    // This negative value becomes the end inset of the guideline insets below, rather than a
    // positive gap.
    val yAxisOverride = -DsSize.DP_16

    val modifier = Modifier
        .height(chartHeight)
        .padding(padding)

    val barColor = DsColor.rkAccent
    val guidelineColor = DsColor.foundationLight
    val labelColor = DsColor.foundationMediumDark

    // The start axis gets the same inset on both sides.
    val startAxisInsets = Insets(start = insetStart, end = insetStart)
    val guideLineInsets = Insets(start = padding, end = yAxisOverride)

    val startAxis = GoalsGraphStartAxis(
        startFormatter,
        guidelineColor,
        labelColor,
        guideLineInsets,
        startAxisInsets
    )

    // The named arguments sit in their own positions, so the unnamed typeface, startAxis and
    // insetStart that follow still bind to the fourth through seventh parameters.
    GoalsBarChart(
        modifier = modifier,
        modelProducer = modelProducer,
        lineColor = barColor,
        formatter = bottomFormatter,
        typeface,
        startAxis,
        insetStart,
        markerPoint = markerPoint,
        zoomControl = zoomControl
    )
}

@Composable
private fun GoalsBarChart(
    modifier: Modifier,
    modelProducer: CartesianChartModelProducer,
    lineColor: Color,
    formatter: CartesianValueFormatter,
    typeface: Typeface,
    startAxis: VerticalAxis<Axis.Position.Vertical.Start>,
    horizontalInset: Dp,
    markerPoint: Int,
    zoomControl: CartesianLayerRangeProvider
) {
    // The marker is created outside the theme and used as a key for persistentMarkers, so a new
    // marker instance rebuilds that lambda.
    val marker = rememberTodayMarker()

        RKTheme {
            Surface {
                // The three colors are spread evenly from top to bottom. The top half fades from
                // the brightened color into lineColor, and the bottom half is solid lineColor.
                val builder = Brush.verticalGradient(
                    colors =
                    listOf(
                        brightenColorHSV(lineColor, 0.15f),
                        lineColor,
                        lineColor
                    )
                )
                // Each column is a 12dp bar painted with the gradient. Its y range comes from
                // zoomControl.
                val columnLayer =
                    rememberColumnCartesianLayer(
                        columnProvider =
                        ColumnCartesianLayer.ColumnProvider.series(
                            rememberLineComponent(
                                Fill(builder),
                                DsSize.DP_12
                            )
                        ),
                        rangeProvider = zoomControl
                    )
                // The forecast line is a 1dp dashed stroke in foundationMediumDark. It is given
                // the same range provider as the columns so both layers scale alike.
                val lineLayer =
                    rememberLineCartesianLayer(
                        lineProvider =
                        LineCartesianLayer.LineProvider.series(
                            LineCartesianLayer.rememberLine(
                                remember { LineCartesianLayer.LineFill.single(Fill(DsColor.foundationMediumDark)) },
                                stroke = LineCartesianLayer.LineStroke.Dashed(
                                    thickness = DsSize.DP_1
                                )
                            )
                        ),
                        rangeProvider = zoomControl
                    )
                // The layer order matters: series from the producer's column block feed the column
                // layer, and series from its line block feed the line layer.
                val chartLayers = arrayOf<CartesianLayer<*>>(columnLayer, lineLayer)
                val fontFamily = FontFamily(typeface)
                val textComponent =
                    rememberAxisLabelComponent(
                        TextStyle(
                            color = DsColor.foundationMediumDark,
                            fontSize = 10.sp,
                            fontFamily = fontFamily
                        )
                    )
                // The axis line is inset by horizontalInset at both ends, matching the start axis
                // insets.
                val axisLine =
                    LineComponent(
                        remember { Fill(DsColor.foundationLight) },
                        insets = Insets(start = horizontalInset, end = horizontalInset)
                    )

                // With empty insets, the bottom-axis guidelines span the full plot height.
                val guidelineComponent =
                    rememberLineComponent(remember { Fill(DsColor.foundationLighter) }, insets = Insets())
                // With tick set to null, no tick marks are drawn under the labels.
                val bottomAxis =
                    HorizontalAxis.rememberBottom(
                        label = textComponent,
                        valueFormatter = formatter,
                        tick = null,
                        guideline = guidelineComponent,
                        line = axisLine
                    )

                // The lambda is remembered with marker and markerPoint as keys, so changing either
                // gives the chart a new lambda. Each time the chart draws, scope.at pins the
                // marker at x = markerPoint; the ExtraStore argument is ignored.
                val persistentMarkers =
                    remember(marker, markerPoint) {
                        { scope: CartesianChart.PersistentMarkerScope, _: ExtraStore ->
                            scope.at(marker, markerPoint)
                        }
                    }

                val chart =
                    rememberCartesianChart(
                        *chartLayers,
                        startAxis = startAxis,
                        bottomAxis = bottomAxis,
                        persistentMarkers = persistentMarkers
                    )

                // Zoom.Content fits every x value into the available width, and scrolling is
                // turned off, so the whole series is visible at once.
                val vicoZoomState = rememberVicoZoomState(initialZoom = Zoom.Content)
                val vicoScrollState = rememberVicoScrollState(scrollEnabled = false)

                CartesianChartHost(
                    chart = chart,
                    modelProducer = modelProducer,
                    modifier = modifier,
                    scrollState = vicoScrollState,
                    zoomState = vicoZoomState
                )
            }
        }
}

/**
 * Lightens a color by adding amount to its HSV value channel and keeps its alpha.
 */
private fun brightenColorHSV(
    color: Color,
    amount: Float
): Color {
    // After the call, the slots hold hue, saturation and value in that order. The 0–1 channels are
    // scaled to 0–255 and truncated, so 0.999 becomes 254.
    val hsv = FloatArray(3)
    android.graphics.Color.RGBToHSV(
        (color.red * 255).toInt(),
        (color.green * 255).toInt(),
        (color.blue * 255).toInt(),
        hsv
    )
    // The value is clamped to 1. For example, 0.7 + 0.15 gives 0.85, but 0.95 + 0.15 stops at 1.0.
    hsv[2] = (hsv[2] + amount).coerceIn(0f, 1f)
    // HSVToColor returns an opaque color, so copy puts back the original alpha.
    return Color(android.graphics.Color.HSVToColor(hsv)).copy(alpha = color.alpha)
}

@Preview
@Composable
fun Preview_GoalInsightsBarChart() {
    val startFormatter = remember {
        CartesianValueFormatter {
                _, value, _ ->
            value.toInt().toString()
        }
    }

    // Java's shortMonths array has 13 entries. The modulo keeps the index between 0 and 11, so x =
    // 0 shows "Jan " and x = 13 shows "Feb ". A trailing space is added to every label.
    val shortMonths = DateFormatSymbols.getInstance(Locale.US).shortMonths
    val bottomFormatter = remember(shortMonths) {
        CartesianValueFormatter {
                _, value, _ ->
            "${shortMonths[value.toInt() % 12]} "
        }
    }

    val produceValues = remember {
        CartesianChartModelProducer()
    }

    // The six forecast values draw as a flat dashed line at 4. The actual values 1 to 6 draw as
    // columns at x 0 to 5, so markerPoint 2 lands on the third bar (value 3, labelled Mar).
    val forecastValues = listOf(4.0, 4.0, 4.0, 4.0, 4.0, 4.0)
    val actualValues = listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0)

  // The transaction is remembered with the producer as its key. Both series are set in one
  // runTransaction, so the chart receives them together.
  val chartTransaction: suspend CoroutineScope.() -> Unit = remember(produceValues) {
      {
                produceValues.runTransaction {
                    columnSeries {
                        series(actualValues)
                    }
                    lineSeries {
                        series(forecastValues)
                    }
                }
            }
        }
    // runBlocking is outside remember, so the transaction runs on every composition of the
    // preview. It blocks until the data are in the producer, before the host is composed.
    runBlocking(block = chartTransaction)

    Column(
        /* Stack the children from the top. */
        verticalArrangement = Arrangement.Top,

        /* Align the children horizontally, at their start. */
        horizontalAlignment = Alignment.Start
    ) {

        val horizontalInset = DsSize.DP_20

        // This provider becomes zoomControl and sets the y range for both the bars and the line.
        val dateRange = createGoalsYAxisDynamicRangeProvider(
            GoalType.RACE_DISTANCE, isRollable = false)

        GoalInsightsBarChart(
            startFormatter = startFormatter,
            bottomFormatter = bottomFormatter,
            modelProducer = produceValues,
            markerPoint = 2,
            insetStart = horizontalInset,
            zoomControl = dateRange
        )
    }
}
