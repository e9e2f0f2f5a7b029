/*
 * Draws one filled line series with a vertical axis on the end side and a horizontal axis on the
 * bottom, using the Vico chart library inside the app theme. DoubleAxisLineChart takes its data
 * from a CartesianChartModelProducer it does not own: callers fill the producer and pass in the
 * axes, the value range, the marker and the scroll mode. The two previews show this order of use:
 * build a producer, run a lineSeries transaction on it, then pass it to the chart with axes whose
 * formatters turn x indices and y values into label text.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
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
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import kotlinx.coroutines.runBlocking

/**
 * Line, area and point all use the same color. The area fill uses the color at 20% alpha.
 */
@Composable
fun DoubleAxisLineChart(
    modifier: Modifier = Modifier.chartsModifier(),
    containerModifier: Modifier = Modifier.chartsContainerModifier(),
    producer: CartesianChartModelProducer,
    scrollable: Boolean = false,
    color: Color = DsColor.rkAccent,
    rangeProvider: CartesianLayerRangeProvider = CartesianLayerRangeProvider.auto(),
    verticalAxis: VerticalAxis<Axis.Position.Vertical.End>,
    horizontalAxis: HorizontalAxis<Axis.Position.Horizontal.Bottom>,
    marker: CartesianMarker? = null,
    markerVisibilityListener: CartesianMarkerVisibilityListener? = null,
) = RKTheme {
    Surface(modifier = containerModifier) {
        val lineFill = LineCartesianLayer.LineFill.single(Fill(color))
        // Keyed on color, so the translucent area fill is rebuilt only when a different color is
        // passed.
        val areaFill = remember(color) { LineCartesianLayer.AreaFill.single(Fill(color.copy(alpha = 0.2f))) }
        val pointComponent = rememberShapeComponent(Fill(color), CircleShape)
        // One line style is shared by every series, because LineProvider.series gets only this
        // line. Each data point is drawn as a filled circle.
        val line = LineCartesianLayer.rememberLine(lineFill, areaFill = areaFill,
            pointProvider = LineCartesianLayer.PointProvider.single(LineCartesianLayer.Point(pointComponent)))
        CartesianChartHost(
            chart = rememberCartesianChart(
                rememberLineCartesianLayer(lineProvider = LineCartesianLayer.LineProvider.series(line), rangeProvider = rangeProvider),
                endAxis = verticalAxis,
                bottomAxis = horizontalAxis,
                marker = marker,
                markerVisibilityListener = markerVisibilityListener
            ),
            modelProducer = producer,
            modifier = modifier,
            scrollState = rememberInsightsChartsScrollState(scrollable)
        )
    }
}

@Composable
@Preview
private fun DoubleAxisLineChartPreview() {
    val xLabels = listOf(
        "May 1", "May 12", "May 24", "May 28",
        "June 1", "June 10", "June 24", "June 28", "July 2"
    )

    val yLabels = listOf(600.0, 600.0, 400.0, 428.57144, 480.0, 582.6, 450.0, 240.0, 241.5)
    val producer: CartesianChartModelProducer = remember { CartesianChartModelProducer() }
    // The x value is cut to an Int and wrapped by the list size, so an index past the end reuses
    // earlier labels instead of throwing. For example, x = 9 maps to index 0, which is "May 1".
    val monthYearFormatter = CartesianValueFormatter { _, x, _ -> xLabels[x.toInt() % xLabels.size] }
    val weightYearFormatter = CartesianValueFormatter { _, y, _ -> y.toString() }
    // runBlocking holds composition until the transaction has stored the series. It is not wrapped
    // in remember, so it runs again on every recomposition.
    runBlocking {
        producer.runTransaction {
            lineSeries {
                series(yLabels) }
        }
    }
    DoubleAxisLineChart(
        producer = producer,
        verticalAxis = InsightsEndAxis(formatter = weightYearFormatter, granularity = yLabels.max().toInt()),
        horizontalAxis = InsightsBottomAxis(formatter = monthYearFormatter)
    )
}

// Example configuring the label offsetting for the weight graph
@Composable
@Preview
private fun WeightDoubleAxisLineChartPreview() {
    val xLabels = listOf("Oct 7, 2024", "Oct 8, 2024", "Oct 9, 2024", "Oct 10, 2024", "Oct 11, 2024", "Oct 12, 2024", "Oct 13, 2024", "Oct 14, 2024", "Oct 15, 2024")

    // Nine values line up with the nine date labels at x indices 0 to 8.
    val yLabels = listOf(60.0, 60.5,61.2, 62.8, 61.4, 62.5, 63.6, 64.1, 63.2)
    val producer: CartesianChartModelProducer = remember { CartesianChartModelProducer() }
    val monthYearFormatter = CartesianValueFormatter { _, x, _ -> xLabels[x.toInt() % xLabels.size] }
    val weightYearFormatter = CartesianValueFormatter { _, y, _ -> y.toString() }
    runBlocking {
        producer.runTransaction {
            lineSeries {
                series(yLabels) }
        }
    }

    // Zero values are left out of the range. min() and max() throw if the list is empty or holds
    // only zeros.
    val minLabel = yLabels.filter { it != 0.0 } .min()
    val maxLabel = yLabels.filter { it != 0.0 } .max()
    // Both ends are padded by 10% of the minimum, not of the span. Here min is 60.0 and max is
    // 64.1, so the offset is 6.0 and the fixed y range runs from 54.0 to 70.1.
    val offsetValue = minLabel * 0.1

    DoubleAxisLineChart(
        producer = producer,
        scrollable = true,
        rangeProvider = CartesianLayerRangeProvider.fixed(
            minY = minLabel - offsetValue, // Set the actual minimum value with an offset
            maxY = maxLabel + offsetValue  // Set the actual maximum value with an offset
        ),
        verticalAxis = InsightsEndAxis(formatter = weightYearFormatter, granularity = yLabels.max().toInt()),
        horizontalAxis = InsightsOffsetLabelsBottomAxis(formatter = monthYearFormatter)
    )
}
