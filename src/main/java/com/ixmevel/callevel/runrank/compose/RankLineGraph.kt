/*
 * Draws the run-rank pace chart. A composable reads the screen's UI state and list state, turns
 * the chosen trips into a pace-by-order line plus an optional trend line, and hands both to a
 * private Vico chart. Trips and trend values are first copied into remembered state. Only then
 * does the list state decide whether the chart is shown and which x index the persistent marker
 * and scroll target use. A LaunchedEffect pushes the series into a remembered
 * CartesianChartModelProducer, and marker events flow back to the caller's index callback through
 * a listener.
 */
package com.ixmevel.callevel.runrank.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.runrank.RunRankListUiState
import com.ixmevel.callevel.runrank.RunRankUiState
import com.ixmevel.callevel.runrank.rememberActivityComparisonGraphMarkerVisibilityListener
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.compose.charts.markers.rememberMarker
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.Zoom
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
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
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import kotlinx.coroutines.runBlocking

/**
 * Shows the chart only while the list state is Rank. With no trips it still draws a five-point
 * zero series, so the chart keeps its shape instead of disappearing.
 */
@Composable
fun PersonalBestsRankLineGraph(
    uiState: RunRankUiState,
    listUiState: RunRankListUiState,
    onGraphIndexChanged: (Int) -> Unit
) {
    // Despite its name, the chart is drawn only while this is true. The Rank list state sets it,
    // and Compare and Loading clear it, so the initial true value shows the chart until the first
    // list state is read.
    val isPlaceholderData = remember { mutableStateOf(true) }
    // X position of the persistent marker and the scroll target in RankLineGraph. It is converted
    // to Double when passed down.
    val graphIndex = remember { mutableIntStateOf(0) }
    // Remembered copies keep the last loaded trips and trend values while uiState is Loading or
    // NoGoUserState, since those branches leave them untouched.
    val trips = remember { mutableStateOf(listOf<Trip>()) }
    val trendLineData = remember { mutableStateOf(listOf<Double>()) }
    val haptic = LocalHapticFeedback.current

    // Forwards each marker index the listener reports to onGraphIndexChanged, together with the
    // current haptic feedback handle.
    val graphListener = rememberActivityComparisonGraphMarkerVisibilityListener(
        haptic,
        { index -> onGraphIndexChanged(index) }
    )
    // Runs on every recomposition and writes state directly. It must come before the listUiState
    // block, whose empty-trips check reads the trips set here.
    when (uiState) {
        is RunRankUiState.Loading, is RunRankUiState.NoGoUserState -> {}
        is RunRankUiState.FilterOptionsLoaded -> {
            trendLineData.value = uiState.trendLineData
            trips.value = uiState.trips
        }
    }
    // Decides whether the chart is drawn at all. Only the Rank branch also moves the marker index.
    when (listUiState) {
        is RunRankListUiState.Compare -> isPlaceholderData.value = false
        RunRankListUiState.Loading -> isPlaceholderData.value = false
        is RunRankListUiState.Rank -> {
            isPlaceholderData.value = true
            // Index 4 is the last x of the five placeholder points built below (0 to 4), so the
            // marker sits at the right end of the empty chart.
            if (trips.value.isEmpty()) {
                graphIndex.intValue = 4
            } else {
                graphIndex.intValue = listUiState.graphIndex
            }
        }
    }

    if (isPlaceholderData.value) {
        // Sorting by startTime makes the x index the order of the runs in time, so index 0 is the
        // earliest trip.
        val list =
            if (trips.value.isEmpty()) trips.value else trips.value.sortedBy { it.startTime }
        // An empty list gives Ints 0 to 4, and a filled one gives Float indices. For example,
        // three trips give x = 0f, 1f, 2f.
        val xData =
            if (list.isEmpty()) listOf(0, 1, 2, 3, 4) else list.indices.map { it.toFloat() } // use index as x
        // Pairs each sorted trip's averagePace with its index. The placeholder is five zeros,
        // which the range provider turns into a 0..1 y range.
        val yData =
            if (list.isEmpty()) MutableList(5) { 0.0 } else list.map { it.averagePace } // use pace as y
        // Remembered so the same producer survives recomposition and keeps the model the chart
        // host is bound to.
        val chartModelProducer =
            remember { CartesianChartModelProducer() }
        // Reruns only when the sorted list or the trend values change. Each run replaces the whole
        // model.
        LaunchedEffect(list, trendLineData.value) {
            // Each lineSeries call adds one model, taken in the order the line layers are declared
            // in RankLineGraph. The ranked paces therefore go to the filled layer and the trend to
            // the dashed one.
            chartModelProducer.runTransaction {
                if (xData.isNotEmpty() && yData.isNotEmpty()) {
                    lineSeries { series(x = xData, y = yData) }
                }
                if (trendLineData.value.isNotEmpty()) {
                    // Only y values are given, so the trend points land at x = 0, 1, 2 and so on.
                    // This lines them up with the trip indices when both lists have the same
                    // length.
                    lineSeries { series(trendLineData.value) }
                }
            }
        }
        val context = LocalContext.current
        // Recreated only when the context changes. Each axis label reuses the pace formatter path
        // that trip stats use.
        val formatter =
            remember(context) {
                CartesianValueFormatter { _, value, _ ->
                    val formatter =
                        StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context)
                    // Puts the axis value in the last Stats field with the other three at zero,
                    // then formats the primary display in the system locale.
                    formatter.getFormattedStats(Stats(0.0, 0.0, 0.0, value)).run {
                        primaryDisplay.formattedValue(LocaleFactory.provider(context).getSystemLocale())
                    }
                }
            }
        // Passes the marker index as a Double because the chart places markers and scrolls by x
        // value.
        RankLineGraph(
            Modifier
                .height(DsSize.DP_268)
                .padding(DsSize.DP_4), formatter, chartModelProducer, graphIndex.intValue.toDouble(), graphListener
        )
    }
}

/**
 * Preview with fixed data: five rising points, a five-value trend line and a marker fixed at x =
 * 2.
 */
@Preview()
@Composable
private fun Preview_PersonalBestsRankLineGraph() {
    val chartModelProducer =
        remember { CartesianChartModelProducer() }
    val xData = listOf<Float>(0f, 1f, 2f, 3f, 4f)
    val yData = listOf<Float>(1f, 2f, 3f, 4f, 5f)
    // Shares the preview's x range of 0 to 4 by index, so its five values line up one to one with
    // the five main points.
    val horizontalLine = listOf<Float>(1f, 1.6f, 2f, 3f, 4.5f)
    val context = LocalContext.current
    val formatter =
        remember(context) {
            CartesianValueFormatter { _, value, _ ->
                val formatter =
                    StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context)
                formatter.getFormattedStats(Stats(0.0, 0.0, 0.0, value)).run {
                    primaryDisplay.formattedValue(LocaleFactory.provider(context).getSystemLocale())
                }
            }
        }

    // Calls only the interface defaults, so marker events in the preview do nothing.
    val listener = object : CartesianMarkerVisibilityListener {
        override fun onHidden(marker: CartesianMarker) {
            super.onHidden(marker)
        }

        override fun onShown(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            super.onShown(marker, targets)
        }

        override fun onUpdated(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            super.onUpdated(marker, targets)
        }
    }
    // Blocks until the model is filled, so the preview has data on its first and only frame.
    runBlocking {
        chartModelProducer.runTransaction {
            lineSeries { series(xData, yData) }
            lineSeries { series(horizontalLine) }
        }
    }
    RankLineGraph(
        Modifier
            .height(DsSize.DP_128)
            .padding(DsSize.DP_16), formatter, chartModelProducer, userSelectedMarkerIndex = 2.0, listener
    )
}

/**
 * Builds the Vico chart from two line layers. Only the first layer uses the padded y range, and
 * the second draws the trend.
 */
@Composable
private fun RankLineGraph(
    modifier: Modifier,
    formatter: CartesianValueFormatter,
    chartModelProducer: CartesianChartModelProducer,
    userSelectedMarkerIndex: Double,
    listener: CartesianMarkerVisibilityListener
) {
    // Shared between the tap marker and the persistent marker, so both look the same.
    val marker = rememberMarker()
    val markerShape = rememberShapeComponent(
        Fill(DsColor.foundationLightest),
        CircleShape
    )
    // Pads the y range by 5% on each side; an all-zero range becomes 0..1
    val paddedRangeProvider =
        object : CartesianLayerRangeProvider {
            // For example, a min of 300 and max of 400 give a top of 420. A flat nonzero range
            // such as 300..300 still opens up to 315.
            override fun getMaxY(
                minY: Double,
                maxY: Double,
                extraStore: ExtraStore
            ): Double {
                return if(minY == maxY && minY == 0.0) {
                    1.0
                } else {
                    maxY * 1.05
                }
            }
            // A min of 300 gives a bottom of 285. A zero min stays at zero, so the axis starts
            // exactly at the origin.
            override fun getMinY(
                minY: Double,
                maxY: Double,
                extraStore: ExtraStore
            ): Double {
                return if(minY == 0.0) {
                    0.0
                } else {
                    minY * .95
                }
            }
        }
    // Starts scrolled to the last point and jumps to the end again whenever the model gains
    // entries.
    val scrollState = rememberVicoScrollState(
        scrollEnabled = true,
        initialScroll = Scroll.Absolute.End, // Set the initial scroll position.
        autoScrollCondition = AutoScrollCondition.OnModelGrowth, // Set the auto scroll condition
    )

    // Animates to the selected index each time it changes, so a new rank brings its point into
    // view.
    LaunchedEffect(userSelectedMarkerIndex) {
        scrollState.animateScroll(Scroll.Absolute.x(userSelectedMarkerIndex))
    }
    RKTheme {
        Surface {
            // Model, zoom and scroll state come from outside the chart definition, so data updates
            // reach the same chart.
            CartesianChartHost(
                chart =
                rememberCartesianChart(
                    rememberLineCartesianLayer(
                        lineProvider = LineCartesianLayer.LineProvider.series(
                            LineCartesianLayer.rememberLine(
                                remember {
                                    // Line and area fills are remembered so they are not rebuilt
                                    // on every recomposition.
                                    LineCartesianLayer.LineFill.single(
                                        Fill(DsColor.rkAccent)
                                    )
                                },
                                areaFill = remember {
                                    // The area under the pace line uses the same accent at 20%
                                    // opacity.
                                    LineCartesianLayer.AreaFill.single(Fill(DsColor.rkAccent.copy(alpha = 0.2f)))
                                },
                                pointProvider = LineCartesianLayer.PointProvider.single(
                                    LineCartesianLayer.Point(
                                        LayeredComponent(
                                            ShapeComponent(
                                                Fill(DsColor.foundationLightest),
                                                CircleShape,
                                                strokeFill = Fill(DsColor.asicsAccent),
                                                strokeThickness = DsSize.DP_2
                                            ),
                                            markerShape,
                                            Insets(DsSize.DP_8)
                                        )
                                    )
                                ),
                                pointConnector = LineCartesianLayer.PointConnector.Sharp
                            )
                        ),
                        rangeProvider = paddedRangeProvider,
                    ),
                    rememberLineCartesianLayer(
                        lineProvider = LineCartesianLayer.LineProvider.series(
                            LineCartesianLayer.rememberLine(
                                remember { LineCartesianLayer.LineFill.single(Fill(DsColor.asicsAccent)) },
                                stroke =
                                    LineCartesianLayer.LineStroke.Dashed().copy(
                                        thickness = DsSize.DP_1
                                    ),
                                pointConnector =
                                    remember {
                                        // The trend line uses a smooth cubic curve, while the pace
                                        // line connects its points with straight segments.
                                        LineCartesianLayer.PointConnector.cubic()
                                    },
                            )
                        )
                    ),
                    startAxis =
                    VerticalAxis.rememberStart(
                        line = null,
                        itemPlacer =
                        remember {
                            // Always five y labels, spread across the padded range from the first
                            // layer.
                            VerticalAxis.ItemPlacer.count(
                                count = { 5 }
                            )
                        },
                        guideline = rememberLineComponent(remember { Fill(DsColor.foundationLighter) }),
                        label =
                        rememberAxisLabelComponent(
                            style = TextStyle(color = DsColor.foundationMediumDark, fontSize = DsTypography.microBody.fontSize)
                        ),
                        valueFormatter = formatter,
                        tick = null
                    ),
                    bottomAxis =
                    HorizontalAxis.rememberBottom(
                        line = LineComponent(remember { Fill(DsColor.foundationLight) }),
                        label = null,
                        guideline = rememberLineComponent(
                            remember { Fill(DsColor.foundationLighter) },
                            margins = Insets()
                        ),
                        itemPlacer =
                        remember {
                            // One guideline per x unit with no labels. Extreme label padding keeps
                            // the first and last points from touching the edges.
                            HorizontalAxis.ItemPlacer.aligned(
                                { 1 },
                                addExtremeLabelPadding = true
                            )
                        },
                        tick = null
                    ),
                    marker = marker,
                    markerVisibilityListener = listener,
                    persistentMarkers =
                    remember(marker, userSelectedMarkerIndex) {
                        { _ -> marker at userSelectedMarkerIndex }
                    }
                ),
                chartModelProducer,
                modifier,
                scrollState,
                rememberVicoZoomState(false, Zoom.x(5.0))
            )
        }
    }
}
