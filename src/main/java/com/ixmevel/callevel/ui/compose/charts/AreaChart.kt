/*
 * Renders a single-series line chart with a solid stroke over a vertical-gradient area, circular
 * points, a caller-supplied end axis, a bottom axis labelled by a caller formatter, and a marker
 * held at a fixed x. The composable builds the point components first. Inside the app theme and a
 * Surface, it assembles the line layer, the label style and the axis line. It then passes them,
 * with the model producer and a scroll state, to CartesianChartHost. Data reaches the chart only
 * through the producer, so the caller must fill it in a transaction, as the preview does before
 * composing.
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.animation.core.tween
import com.ixmevel.callevel.ui.compose.charts.markers.rememberMarker
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.compose.cartesian.CartesianChart
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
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
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * A Composable to render a line chart with solid line and area fill.
 *
 * @param producer Provides data for the chart's series. See [CartesianChartModelProducer] for details.
 * @param modifier The [Modifier] to be applied to the chart.
 * @param isScrollEnabled Whether the chart should be scrollable.
 * @param lineColor The line color.
 * @param colors The highlight area colors
 **/
@Composable
fun AreaChart(
    modifier: Modifier,
    producer: CartesianChartModelProducer,
    isScrollEnabled: Boolean = true,
    lineColor: Color = DsColor.rkAccent,
    colors: List<Color> = listOf(DsColor.rkAccent, DsColor.rkAccentBright),
    absolute: Scroll.Absolute = Scroll.Absolute.End,
    condition: AutoScrollCondition = AutoScrollCondition.OnModelGrowth,
    animateIn: Boolean = true,
    formatter: CartesianValueFormatter,
    listener: CartesianMarkerVisibilityListener?,
    markerX: Double,
    typeface: Typeface,
    axis: VerticalAxis<Axis.Position.Vertical.End>,
    rangeProvider: CartesianLayerRangeProvider = remember { CartesianLayerRangeProvider.auto() }
) {

    // The same marker is passed both as the touch marker and as the persistent marker, so the two
    // look identical.
    val marker: CartesianMarker = rememberMarker(
        showIndicator = false
    )

    // This light circle is the front layer of every point; it is drawn inset inside the
    // line-coloured circle below.
    val markerComponent = rememberShapeComponent(
        fill = Fill(DsColor.foundationLightest),
        shape = CircleShape
    )
    // Back layer of each point; with the 2 dp padding on the front layer, a rim of this colour
    // shows, giving a ring-shaped point.
    val pointComponent = rememberShapeComponent(
        fill = Fill(lineColor),
        shape = CircleShape
    )

    RKTheme {
        Surface {
            val lineLayer = rememberLineCartesianLayer(
                rangeProvider = rangeProvider,
                lineProvider = LineCartesianLayer.LineProvider.series(
                    LineCartesianLayer.rememberLine(
                        fill = remember(lineColor) {
                            // Keyed on lineColor, so the fill object is rebuilt only when the
                            // colour changes.
                            LineCartesianLayer.LineFill.single(fill = Fill(lineColor))
                        },
                        areaFill = remember(colors) {
                            // The gradient runs top to bottom through the colours in list order;
                            // the default goes from rkAccent down to rkAccentBright.
                            LineCartesianLayer.AreaFill.single(fill = Fill(Brush.verticalGradient(colors)))
                        },
                        stroke = LineCartesianLayer.LineStroke.Continuous().copy(thickness = DsSize.DP_1),
                        pointProvider =
                            LineCartesianLayer.PointProvider.single(
                                LineCartesianLayer.Point(
                                    component = LayeredComponent(
                                        back = pointComponent,
                                        front = markerComponent,
                                        padding = Insets(DsSize.DP_2)
                                    )
                                )
                            )
                    )
                )
            )

            // FontFamily(typeface) wraps the caller's Android Typeface so the bottom-axis labels
            // use it.
            val textComponent = rememberAxisLabelComponent(
                style = TextStyle(
                    color = DsColor.foundationMediumDark,
                    fontSize = DsTypography.microBody.fontSize,
                    fontFamily = FontFamily(typeface)
                ),
            )

            // The bottom axis line is drawn in the light foundation colour; only the Fill is
            // remembered here, not the component itself.
            val lineComponent = LineComponent(
                fill = remember { Fill(DsColor.foundationLight) }
            )
            // A spacing of 1 places a label on every x step; extreme-label padding reserves room
            // so the first and last labels fit.
            val itemPlacer = remember {
                HorizontalAxis.ItemPlacer.aligned(
                    spacing = { 1 },
                    addExtremeLabelPadding = true
                )
            }

            // The initial scroll defaults to End, so the chart opens on the newest data, and it
            // auto-scrolls when the model grows. The persistent-marker lambda is remembered with
            // marker and markerX as keys, so a new markerX replaces the pinned position.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    lineLayer,
                    endAxis = axis,
                    bottomAxis = HorizontalAxis.rememberBottom(
                        line = lineComponent,
                        label = textComponent,
                        valueFormatter = formatter,
                        tick = null,
                        guideline = null,
                        itemPlacer = itemPlacer
                    ),
                    marker = marker,
                    markerVisibilityListener = listener,
                    // Keeps the marker shown at markerX.
                    persistentMarkers = remember<CartesianChart.PersistentMarkerScope.(ExtraStore) -> Unit>(
                        marker,
                        markerX
                    ) {
                        { _ -> marker.at(markerX) }
                    }
                ),
                modelProducer = producer,
                modifier = modifier,
                scrollState = rememberVicoScrollState(
                    scrollEnabled = isScrollEnabled,
                    initialScroll = absolute,
                    autoScrollCondition = condition
                ),
                animationSpec = tween(AreaChartAnimationTime),
                animateIn = animateIn,
            )
        }
    }
}

/**
 * Preview with five sample points, month labels on the bottom axis and the marker on the last
 * point.
 */
@AppDevices
@Composable
fun AreaChartPreview() {

    // These are US short month names, indexed from 0 for January.
    val monthNames = DateFormatSymbols.getInstance(Locale.US).shortMonths

    // Passed to the end (vertical) axis despite its name; it drops the fraction, so 4.5 prints as
    // "4".
    val xAxisFormatter = remember {
        CartesianValueFormatter { _, x, _ ->
            x.toInt().toString()
        }
    }
    // Used for the bottom axis; x modulo 12 picks the month, so x = 4.0 gives "May " and x = 13.0
    // gives "Feb ", each with a trailing space.
    val yAxisFormatter = remember(monthNames) {
        CartesianValueFormatter { _, x, _ ->
            "${monthNames[x.toInt() % 12]} "
        }
    }

    val modelProducer = remember { CartesianChartModelProducer() }
    val typeface = Typeface.DEFAULT

    // Given only y values, the series gets x = 0 through 4, so markerX = 4.0 below lands on the
    // value 3.4.
    val dataSeries: List<Double> = listOf(1.0, 2.3, 4.5, 8.2, 3.4)

    // Blocks until the transaction finishes, so the producer already holds data when AreaChart
    // first composes; this repeats on every recomposition of the preview.
    runBlocking {
        modelProducer.runTransaction {
            lineSeries { series(dataSeries) }
        }
    }

        // Scrolling, colours, range and animation keep their defaults; only the required arguments
        // are set.
        AreaChart(
            modifier = Modifier
                .height(DsSize.DP_128)
                .padding(DsSize.DP_16),
            producer = modelProducer,
            formatter = yAxisFormatter,
            listener = null,
            markerX = 4.0,
            typeface = typeface,
            axis = MeGraphEndAxis(xAxisFormatter)
        )
    }

/**
 * Duration in milliseconds of the tween that animates model changes and the initial appearance
 * when animateIn is true.
 */
private const val AreaChartAnimationTime = 700
