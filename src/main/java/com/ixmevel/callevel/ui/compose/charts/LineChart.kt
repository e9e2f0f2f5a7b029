/*
 * Draws a single-series line chart with the Vico library inside the app theme. The line is drawn
 * in a caller-chosen colour over a faint fill of the same colour, with sharp corners and a ringed
 * circle at each point. It uses a caller-supplied start axis, a bottom axis that formats labels
 * through a caller-supplied formatter, and a marker that always stays shown at markerX. The caller
 * fills the CartesianChartModelProducer, and the host reads the chart data from it. The scroll
 * state sets where the chart starts and when it auto-scrolls. The preview fills a producer with
 * five values and labels the x positions with US short month names.
 */
package com.ixmevel.callevel.ui.compose.charts

import android.graphics.Typeface
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.ui.compose.charts.markers.rememberMarker
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.LayeredComponent
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.ShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.runBlocking

@Composable
fun LineChart(
    modifier: Modifier,
    modelProducer: CartesianChartModelProducer,
    scrollEnabled: Boolean = true,
    lineColor: Color,
    absolute: Scroll.Absolute = Scroll.Absolute.End,
    condition: AutoScrollCondition = AutoScrollCondition.OnModelGrowth,
    bottomAxisValueFormatter: CartesianValueFormatter,
    listener: CartesianMarkerVisibilityListener?,
    markerX: Double,
    xAxisTypeFace: Typeface,
    yAxis: VerticalAxis<Axis.Position.Vertical.Start>
) {
    // The same marker instance serves as the interactive marker and as the persistent marker
    // below, so both look identical.
    val marker: CartesianMarker = rememberMarker()
    // Remembered circle filled with the lightest foundation colour, used as the front layer of
    // every data point so it is not rebuilt on recomposition.
    val component = rememberShapeComponent(
        fill = Fill(DsColor.foundationLightest),
        shape = CircleShape
    )
    // Surface puts a theme-coloured background behind the chart, so the chart takes its colours
    // from RKTheme.
    RKTheme {
        Surface {
            // The fills are remembered with lineColor as the key, so they are rebuilt only when
            // the caller passes a different colour. The other remembered pieces have no keys and
            // are built once.
            CartesianChartHost(
                chart =
                    rememberCartesianChart(
                        rememberLineCartesianLayer(
                            lineProvider =
                                LineCartesianLayer.LineProvider.series(
                                    LineCartesianLayer.rememberLine(
                                        fill = remember(lineColor) { LineCartesianLayer.LineFill.single(Fill(lineColor)) },
                                        areaFill =
                                            remember(lineColor) {
                                                // The area under the line reuses the line colour at
                                                // 20% alpha, so a solid line sits above a light tint
                                                // of itself.
                                                LineCartesianLayer.AreaFill
                                                    .single(Fill(lineColor.copy(alpha = 0.2f)))
                                            },
                                        pointConnector = remember { LineCartesianLayer.PointConnector.Sharp },
                                        pointProvider =
                                            LineCartesianLayer.PointProvider.single(
                                                LineCartesianLayer.Point(
                                                    LayeredComponent(
                                                        back =
                                                            ShapeComponent(
                                                                fill = Fill(DsColor.foundationLightest),
                                                                shape = CircleShape,
                                                                strokeFill = Fill(DsColor.asicsAccent),
                                                                strokeThickness = DsSize.DP_2,
                                                                shadows = emptyList()
                                                            ),
                                                        front = component,
                                                        padding = Insets(DsSize.DP_8)
                                                    )
                                                )
                                            )
                                    )
                                )
                        ),
                        startAxis = yAxis,
                        bottomAxis =
                            HorizontalAxis.rememberBottom(
                                line =
                                    LineComponent(fill = remember { Fill(DsColor.foundationLight) }),
                                tick = null,
                                // Hide the vertical (divider) lines
                                guideline = null,
                                label =
                                    rememberAxisLabelComponent(
                                        style = TextStyle(
                                            color = DsColor.foundationMediumDark,
                                            fontFamily = FontFamily(xAxisTypeFace),
                                            fontSize = 11.sp
                                        )
                                    ),
                                valueFormatter = bottomAxisValueFormatter,
                                itemPlacer =
                                    remember {
                                        // A spacing of 1 puts a label at every x step instead of
                                        // skipping some. addExtremeLabelPadding adds room so the
                                        // first and last labels are not cut off at the chart
                                        // edges.
                                        HorizontalAxis.ItemPlacer.aligned(
                                            { 1 },
                                            addExtremeLabelPadding = true
                                        )
                                    }
                            ),
                        marker = marker,
                        markerVisibilityListener = listener,
                        fadingEdges = null,
                        persistentMarkers = {
                            marker.at(markerX)
                        }
                    ),
                modelProducer = modelProducer,
                modifier = modifier,
                scrollState =
                    rememberVicoScrollState(
                        scrollEnabled = scrollEnabled,
                        initialScroll = absolute,
                        autoScrollCondition = condition
                    )
            )
        }
    }
}

/**
 * Preview-only composable that feeds fixed sample data into LineChart so the chart can be seen
 * without real data.
 */
@IxmeVelPreview
@Composable
fun LineChartPreview() {
    // "Jan", "Feb", "Mar"...
    val months = DateFormatSymbols.getInstance(Locale.US).shortMonths
    // Formats start-axis values by truncating toward zero, so 8.2 shows as "8" and 2.3 as "2".
    val formatter =
        remember {
            CartesianValueFormatter { _, value, _ ->
                // Show the value as a whole number
                value.toInt().toString()
            }
        }

    // Maps each x index to a month name followed by a space. With five points, x 0 to 4 gives "Jan
    // " to "May ", and an x of 12 would wrap back to "Jan ".
    val customBottomFormatter =
        remember(months) {
            CartesianValueFormatter { _, value, _ ->
                // Use modulo in case you have more data points than 12
                months[value.toInt() % 12] + " "
            }
        }

    // The producer is remembered so the same instance, and the data it holds, survives
    // recomposition.
    val producer = remember { CartesianChartModelProducer() }
    val typeface = Typeface.DEFAULT

    // With only y values given, the series places them at x indices 0 to 4.
    val yValues = listOf(1.0, 2.3, 4.5, 8.2, 3.4)

    // runBlocking makes the transaction finish before LineChart is composed, so the preview
    // renders with data present. It runs again on every recomposition of the preview.
    runBlocking {
        producer.runTransaction {
            lineSeries {
                series(yValues)
            }
        }
    }

    // markerX 4.0 pins the persistent marker to the last point, which has value 3.4 and the label
    // "May ". scrollEnabled, absolute and condition keep their defaults, so the chart starts
    // scrolled to the end and auto-scrolls when the model grows.
    LineChart(
        modifier = Modifier.height(DsSize.DP_128).padding(DsSize.DP_16),
        bottomAxisValueFormatter = customBottomFormatter,
        modelProducer = producer,
        listener = null,
        markerX = 4.0,
        lineColor = DsColor.successBright,
        yAxis = MeGraphStartAxis(formatter),
        xAxisTypeFace = typeface
    )
}
