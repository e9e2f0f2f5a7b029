/*
 * Draws a stacked column chart with the Vico library and a legend row beneath it, plus a preview
 * fed with fixed sample data. StackedBarChart turns each color into a column component, passes
 * them to a stacked column layer, and hosts the chart over whatever data the caller's model
 * producer holds. The axes, marker and value range all come from the caller. The legend is built
 * from legendItems rather than from colorList, and each entry is drawn by StackedChartLegendItem.
 * The preview fills its model producer in a blocking transaction before composing the chart, so
 * the data is already there when the chart is first drawn.
 */
package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.cartesianLayerPadding
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.stacked
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.data.columnSeries
import com.patrykandpatrick.vico.core.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.core.common.component.LineComponent

import kotlinx.coroutines.runBlocking

/**
 * Stacked column chart with a legend row below it.
 *
 * One stacked series is drawn per color in [colorList].
 */
@Composable
fun StackedBarChart(
    modifier: Modifier = Modifier.chartsModifier(),
    containerModifier: Modifier = Modifier.chartsContainerModifier(),
    modelProducer: CartesianChartModelProducer,
    scrollEnabled: Boolean = false,
    colorList: List<Color> = runFeelingStackedChartColorList,
    startAxisRange: CartesianLayerRangeProvider = CartesianLayerRangeProvider.auto(),
    yAxis: VerticalAxis<Axis.Position.Vertical.Start>,
    bottomAxisValueFormatter: CartesianValueFormatter,
    marker: CartesianMarker? = null,
    markerVisibilityListener: CartesianMarkerVisibilityListener? = null,
) {
    RKTheme {
        Column(
            modifier = containerModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // One 40dp column component is remembered per color, in list order, so series i is
            // drawn with colorList[i]. Because rememberLineComponent is called once per loop pass,
            // the number of remembered slots follows the size of colorList.
            val stackedColumns = mutableListOf<LineComponent>()
            for (color in colorList) {
                stackedColumns.add(
                    rememberLineComponent(
                        fill = fill(color),
                        thickness = DsSize.DP_40,
                    )
                )
            }

            // The merge mode lambda returns stacked for every model, so the series at each x
            // position are piled into one column rather than placed side by side. startAxisRange
            // sets the vertical range, and layerPadding adds 16dp at the start and end of the
            // layer.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    rememberColumnCartesianLayer(
                        columnProvider = ColumnCartesianLayer.ColumnProvider.series(stackedColumns),
                        columnCollectionSpacing = DsSize.DP_32,
                        mergeMode = { ColumnCartesianLayer.MergeMode.stacked() },
                        rangeProvider = startAxisRange,
                    ),
                    startAxis = yAxis,
                    bottomAxis = InsightsBottomAxis(bottomAxisValueFormatter),
                    marker = marker,
                    markerVisibilityListener = markerVisibilityListener,
                    layerPadding = { cartesianLayerPadding(DsSize.DP_16, DsSize.DP_16) },
                ),
                modelProducer = modelProducer,
                modifier = modifier,
                scrollState = rememberInsightsChartsScrollState(scrollEnabled),
            )

            // Legend below the chart
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Legend entries come from legendItems, not from colorList, so their count and
                // colors are set separately from the chart's series.
                for (item in legendItems) {
                    StackedChartLegendItem(item)
                }
            }
        }
    }
}

@Composable
private fun StackedChartLegendItem(item: StackedBarChartLegendItem) {
    // One legend entry: a round swatch holding an icon, with a centered caption beneath it.
    Column(
        modifier = Modifier.padding(DsSize.DP_4),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 32dp width is clipped to a circle before the background is painted, so item.color
        // fills only the round swatch behind the icon. The caption string doubles as the content
        // description.
        Image(
            painter = painterResource(item.iconRes),
            contentDescription = stringResource(item.textRes),
            modifier = Modifier
                .width(DsSize.DP_32)
                .clip(CircleShape)
                .background(item.color),
        )
        Text(
            text = stringResource(item.textRes),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = DsTypography.microBody.copy(color = DsColor.foundationMediumDark),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun StackedBarChartPreview() {
    val mockXValues = listOf("2021", "2022", "2023", "2024", "2025")
    // mapOf keeps insertion order, so Poor becomes series 0 and takes the first color, and Great
    // becomes series 4 and takes the fifth.
    val mockSeriesValues = mapOf(
        "Poor" to listOf(1, 1, 0, 0, 2),
        "Bad" to listOf(2, 3, 6, 2, 3),
        "OK" to listOf(3, 5, 2, 7, 8),
        "Good" to listOf(4, 3, 2, 5, 3),
        "Great" to listOf(6, 5, 9, 7, 5),
    )
    // The producer is remembered so that recomposition keeps the same instance and its data.
    val modelProducer = remember {CartesianChartModelProducer()}

    val xAxisFormatter = remember {
        // The modulo wraps any x past the last label back to the start; for example, x = 6 gives 6
        // % 5 = 1, which is "2022".
        CartesianValueFormatter { _, x, _ ->
            mockXValues[x.toInt() % mockXValues.size]
        }
    }

    val startAxisFormatter = remember {
        CartesianValueFormatter { _, y, _ -> y.toInt().toString() }
    }
    // runBlocking finishes the transaction before StackedBarChart is composed, so the preview
    // draws with data. It runs again on every recomposition.
    runBlocking {
        modelProducer.runTransaction {
            columnSeries {
                // All five series share x indices 0 to 4, one per year label.
                val xIndices = (0 until mockXValues.size).toList()
                for (yValues in mockSeriesValues.values) {
                    series(xIndices, yValues)
                }
            }
        }
    }

    // This takes the largest single value, which is 9 (Great in 2023), and not a stacked total.
    // The largest stacked totals are 21, for 2024 and 2025.
    val maxValue = mockSeriesValues.maxOf { it.value.max() }
    StackedBarChart(
        modelProducer = modelProducer,
        yAxis = InsightsStartAxis(startAxisFormatter, maxValue),
        bottomAxisValueFormatter = xAxisFormatter,
        marker = null,
    )
}
