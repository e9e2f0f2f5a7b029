/*
 * Draws one insights chart, choosing a line, bar or stacked bar chart from the runtime subtype of
 * the given ChartAxisData. Each branch remembers its own Vico model producer and pushes the data
 * into it from a LaunchedEffect keyed on data. The composable itself only builds the chart from
 * the producer. The end axis is built once from yFormatter and yAxisMaxCount and is shared by all
 * three charts.
 */
package com.ixmevel.callevel.me.insights.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.me.insights.data.ChartAxisData.BarChartData
import com.ixmevel.callevel.me.insights.data.ChartAxisData.LineChartData
import com.ixmevel.callevel.me.insights.data.ChartAxisData.StackedChartData
import com.ixmevel.callevel.me.insights.data.ChartAxisData.Weight
import com.ixmevel.callevel.me.insights.utils.getRangeProviderBasedOnChartType
import com.ixmevel.callevel.trips.model.FeedbackChoice
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.charts.BarChart
import com.ixmevel.callevel.ui.compose.charts.DoubleAxisLineChart
import com.ixmevel.callevel.ui.compose.charts.InsightsBottomAxis
import com.ixmevel.callevel.ui.compose.charts.InsightsEndAxis
import com.ixmevel.callevel.ui.compose.charts.InsightsOffsetLabelsBottomAxis
import com.ixmevel.callevel.ui.compose.charts.chartsContainerModifier
import com.ixmevel.callevel.ui.compose.charts.chartsModifier
import com.ixmevel.callevel.ui.compose.charts.markers.rememberInsightsMarker
import com.ixmevel.callevel.ui.compose.charts.stackedBar.StackedBarChart
import com.ixmevel.callevel.ui.compose.charts.stackedBar.model.StackedBarChartLegendUiData
import com.ixmevel.callevel.ui.compose.charts.stackedBar.storeStackedBarTopSeriesByX
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker

/**
 * Picks the chart from the runtime type of data. Each branch feeds its own model producer and
 * shares the axis formatters set up here.
 */
@Suppress("LongMethod")
@Composable
fun InsightsChart(
    modifier: Modifier = Modifier.chartsModifier(),
    containerModifier: Modifier = Modifier.chartsContainerModifier(),
    timeAxis: List<String>,
    data: ChartAxisData,
    xFormatter: CartesianValueFormatter,
    yFormatter: CartesianValueFormatter,
    markerFormatter: DefaultCartesianMarker.ValueFormatter,
    markerVisibilityListener: CartesianMarkerVisibilityListener,
    barLimit: Int
) {
    val yAxisMaxCount = data.yAxisMaxCount
    val rightAxisFormatter = InsightsEndAxis(yFormatter, yAxisMaxCount)
    // Only the line chart takes this wrapped bottom axis; the bar and stacked charts receive
    // xFormatter directly.
    val bottomAxisFormatter = if (data is Weight) {
        // Weight charts offset their bottom axis labels
        InsightsOffsetLabelsBottomAxis(xFormatter)
    } else {
        InsightsBottomAxis(xFormatter)
    }

    // No else branch appears, so the when covers only these three subtypes. Each branch calls
    // remember and LaunchedEffect from its own position, so if data switches to another subtype,
    // that branch starts a fresh producer.
    when (data) {
        is LineChartData -> {
            // The unkeyed remember keeps one producer across recompositions, while new data only
            // reruns the transaction below.
            val chartData = remember { CartesianChartModelProducer() }
            val rangeProvider = getRangeProviderBasedOnChartType(data)
            // The effect is cancelled and relaunched whenever data stops being equal to the
            // previous value, so the producer always ends up holding the latest series.
            LaunchedEffect(data) {
                chartData.runTransaction {
                    lineSeries {
                        // The line chart holds a single series whose y values are used as given.
                        series(data.data.yAxis)
                    }
                }
            }

            DoubleAxisLineChart(
                modifier = modifier,
                containerModifier = containerModifier,
                producer = chartData,
                rangeProvider = rangeProvider,
                verticalAxis = rightAxisFormatter,
                horizontalAxis = bottomAxisFormatter,
                marker = rememberInsightsMarker(markerFormatter),
                markerVisibilityListener = markerVisibilityListener
            )
        }

        is BarChartData -> {
            val chartData = remember { CartesianChartModelProducer() }
            LaunchedEffect(data) {
                chartData.runTransaction {
                    columnSeries {
                        series(data.data.yAxis)
                    }
                }
            }

            // barLimit is passed on as the selected index, and the marker formatter and listener
            // are given here as well.
            BarChart(
                modifier = modifier,
                producer = chartData,
                useGradient = true,
                axis = rightAxisFormatter,
                formatter = xFormatter,
                marker = rememberInsightsMarker(markerFormatter),
                listener = markerVisibilityListener,
                selectedIndex = barLimit
            )
        }

        is StackedChartData -> {
            val chartData = remember { CartesianChartModelProducer() }
            // The legend order is the order of the five items in
            // runFeelingStackedBarChartLegendItems.
            val icons = StackedBarChartLegendUiData.Icons(items = runFeelingStackedBarChartLegendItems)

            LaunchedEffect(data) {
                chartData.runTransaction {
                    // Each x value is the position of a label in timeAxis, for example 0, 1 and 2
                    // for three labels. These positions are paired with the stackedData entries in
                    // order.
                    val xData = (timeAxis.indices).toList()
                    // This makes one index fewer than the number of FeedbackChoice values. If
                    // there were six values, the range 0..4 would give five series, one for each
                    // legend item. Every yAxis in stackedData needs at least that many elements,
                    // or the lookups below fail.
                    val indices = (0..FeedbackChoice.values().count() - 2).toList()
                    // Each element of yData is one series: value index taken from every
                    // stackedData entry, in x order.
                    val yData = indices.map { index ->
                        data.stackedData.map { it.yAxis[index] }
                    }

                    columnSeries {
                        // Each pass builds the same list as yData at this index, so series i here
                        // matches yData[i].
                        indices.forEachIndexed { index, _ ->
                            series(
                                x = xData,
                                y = data.stackedData.map { it.yAxis[index] }
                            )
                        }
                    }

                    // This runs inside the same transaction as the columns, so the stored
                    // per-series values are committed with the model they describe.
                    storeStackedBarTopSeriesByX(yData)
                }
            }

            // The marker is null, so this chart shows no marker, and markerFormatter and
            // markerVisibilityListener have no effect on it.
            StackedBarChart(
                modifier = modifier,
                modelProducer = chartData,
                endAxis = rightAxisFormatter,
                bottomAxisFormatter = xFormatter,
                marker = null,
                legendData = icons
            )
        }
    }
}

private val runFeelingStackedBarChartLegendItems = listOf(
    StackedBarChartLegendUiData.Icons.ItemData(
        color = DsColor.foundationLight,
        iconRes = R.drawable.ic_face_injured,
        labelRes = R.string.insights_activity_feedback_poor
    ),
    StackedBarChartLegendUiData.Icons.ItemData(
        color = DsColor.foundationLighter,
        iconRes = R.drawable.ic_face_frown,
        labelRes = R.string.insights_activity_feedback_bad
    ),
    StackedBarChartLegendUiData.Icons.ItemData(
        color = DsColor.warningMedium,
        iconRes = R.drawable.ic_face_smile,
        labelRes = R.string.insights_activity_feedback_ok
    ),
    StackedBarChartLegendUiData.Icons.ItemData(
        color = DsColor.rkAccentBright,
        iconRes = R.drawable.ic_face_happy,
        labelRes = R.string.insights_activity_feedback_good
    ),
    StackedBarChartLegendUiData.Icons.ItemData(
        color = DsColor.rkAccent,
        iconRes = R.drawable.ic_face_woo,
        labelRes = R.string.insights_activity_feedback_great
    )
)
