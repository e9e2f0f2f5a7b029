/*
 * Draws a profile statistics graph as either a stacked bar chart or a single-series bar chart,
 * chosen from the stat type, the activity key and whether segments exist. Input is checked first,
 * and nothing is drawn when it fails. Valid data is written into a remembered
 * CartesianChartModelProducer by a LaunchedEffect on Dispatchers.Default, and the chart composable
 * reads from that same producer. Both chart types share the end-axis item placer, the optional
 * average-line decoration and a marker whose label is never visible. A preview at the end feeds
 * sample segments through the stacked path.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsGraphAvgLineUiData
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarBucket
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSegment
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.lifetimeStats.data.model.shouldShow
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.charts.BarChart
import com.ixmevel.callevel.ui.compose.charts.cartesianLayerPadding
import com.ixmevel.callevel.ui.compose.charts.stackedBar.StackedBarChart
import com.ixmevel.callevel.ui.compose.charts.stackedBar.model.StackedBarChartLegendUiData
import com.ixmevel.callevel.ui.compose.charts.stackedBar.storeStackedBarTopSeriesByX
import com.ixmevel.callevel.ui.compose.charts.util.isValidSeries
import com.ixmevel.callevel.ui.compose.charts.util.safeRunTransaction
import com.ixmevel.callevel.ui.compose.charts.util.sanitizedForChart
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.decoration.HorizontalLine
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Emits no UI at all when the chosen series fails validation; otherwise it fills a 16:9 box with
 * one of the two charts.
 */
@Composable
fun ProfileStatsBarGraph(
    values: List<Double>,
    segments: List<ProfileStatsStackedBarSegment>,
    key: ActivityTypeStatKey,
    type: StatsType,
    data: ProfileStatsGraphAvgLineUiData,
    xFormatter: CartesianValueFormatter,
    yFormatter: CartesianValueFormatter,
    rangeProvider: CartesianLayerRangeProvider,
    scrollIndex: Int,
    markerListener: CartesianMarkerVisibilityListener,
) {
    // All three conditions must hold, so RUN_FEELING with Specific(BIKE), or with an empty segment
    // list, falls through to the single-series chart.
    val isRunFeeling = type == StatsType.RUN_FEELING &&
        key == ActivityTypeStatKey.Specific(ActivityType.RUN) &&
        segments.isNotEmpty()

    // An All key with no segments is not stacked and takes the single-series branch, which then
    // uses the fallback bar colour.
    val isAll = key == ActivityTypeStatKey.All && segments.isNotEmpty()
    val useStackedChart = isRunFeeling || isAll

    // Keyed on values, so sanitising reruns only when a different list arrives, not on every
    // recomposition.
    val sanitizedValues = remember(values) { values.sanitizedForChart() }

    // In the stacked case the x positions come from the first segment's indices, e.g. a first
    // segment with 3 values gives [0, 1, 2], and every segment must pass isValidSeries against
    // those positions; an empty first segment gives no indices and hides the chart.
    val shouldShowChart = if (useStackedChart) {
        val xIndices = segments.firstOrNull()?.yValues?.indices?.toList().orEmpty()
        xIndices.isNotEmpty() && segments.all { xIndices.isValidSeries(it.yValues) }
    } else {
        sanitizedValues.isValidSeries()
    }

    // Returning here also skips the LaunchedEffect below, so no transaction is run for invalid
    // data.
    if (!shouldShowChart) return

    // Created once per composition position and shared: the effect writes series into it and the
    // chart composable reads from it.
    val modelProducer = remember { CartesianChartModelProducer() }

    val shouldShowAvgLine = data.shouldShow()
    // Null when the line is hidden or the value is NaN or infinite, so the axis placer only gets a
    // drawable position.
    val avgLineYPosition = data.value.takeIf { shouldShowAvgLine && it.isFinite() }
    // Ignores its input and always returns the average label.
    val verticalAxisValueFormatter = remember(data) { { _: String -> data.label } }
    val verticalAxisItemPlacer = rememberProfileStatsBarEndAxis(yFormatter, avgLineYPosition, verticalAxisValueFormatter)

    val averageLine = data.value
    val baseLineComponent = rememberLineComponent(Fill(DsColor.asicsAccentMedium), DsSize.DP_1)

    // Rebuilt only when visibility, value or line component changes; an empty list means the chart
    // gets no decoration.
    val averageLineDecoration = remember(shouldShowAvgLine, averageLine, baseLineComponent) {
        if (shouldShowAvgLine) {
            listOf(
                HorizontalLine(
                    y = { averageLine },
                    line = baseLineComponent,
                    null,
                    verticalAxisPosition = Axis.Position.Vertical.End,
                ),
            )
        } else {
            emptyList()
        }
    }
    // The marker label is invisible; the marker only drives the visibility listener.
    val markerLabel = rememberTextComponent(
        style = DsTypography.microBody.copy(color = Color.Transparent, fontSize = 0.sp),
    )
    // Every marker value formats to an empty string, which, together with the zero-size
    // transparent label, keeps the marker visually empty.
    val markerFormat = remember {
        DefaultCartesianMarker.ValueFormatter { _, _ -> "" }
    }

    // No guideline is drawn; the marker still reports show and hide events to markerListener.
    val marker = remember(markerLabel, markerFormat) {
        DefaultCartesianMarker(
            label = markerLabel,
            valueFormatter = markerFormat,
            labelPosition = DefaultCartesianMarker.LabelPosition.Top,
            guideline = null,
        )
    }

    // Changing any key cancels the running effect and starts a new one, so only the latest data
    // ends up in the producer.
    LaunchedEffect(useStackedChart, sanitizedValues, segments) {
        withContext(Dispatchers.Default) {
            modelProducer.safeRunTransaction {
                if (useStackedChart) {
                    // Same derivation as the visibility check above, redone here because that
                    // value was local to the if branch.
                    val xIndices = segments.firstOrNull()?.yValues?.indices?.toList().orEmpty()
                    val yValueLists = segments.map { it.yValues }
                    columnSeries {
                        // Each segment becomes its own column series in list order; a segment
                        // failing the check is left out rather than failing the transaction.
                        segments.forEach { segment ->
                            if (xIndices.isValidSeries(segment.yValues)) {
                                series(xIndices, segment.yValues)
                            }
                        }
                    }
                    // Only stored when every segment has values, so an empty list never reaches
                    // storeStackedBarTopSeriesByX.
                    if (yValueLists.isNotEmpty() && yValueLists.all { it.isNotEmpty() }) {
                        storeStackedBarTopSeriesByX(yValueLists)
                    }
                } else {
                    // Captured into a local so the transaction block reads one fixed list.
                    val liveValues = sanitizedValues
                    if (liveValues.isValidSeries()) {
                        columnSeries { series(liveValues) }
                    }
                }
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Width fills the parent and height follows from the 16:9 ratio, e.g. 320 dp wide gives
        // 180 dp tall before padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .padding(start = DsSize.DP_16, end = DsSize.DP_16),
            contentAlignment = Alignment.TopStart,
        ) {
            if (useStackedChart) {
                // segmentColors follows segment order one to one, while the legend drops segments
                // without non-zero data, so the legend can list fewer items than there are
                // colours.
                StackedBarChart(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("me_tab_stacked_bar_chart".toTestId),
                    modelProducer = modelProducer,
                    scrollEnabled = false,
                    rangeProvider = rangeProvider,
                    verticalAxisItemPlacer = verticalAxisItemPlacer,
                    valueFormatter = xFormatter,
                    markerListener = markerListener,
                    marker = marker,
                    layerPadding = cartesianLayerPadding,
                    decorations = averageLineDecoration,
                    segmentColors = segments.map { it.toBarChartColor() },
                    legend = StackedBarChartLegendUiData.Generic(
                        items = segments
                            .filter { it.hasNonZeroData() }
                            .map { segment ->
                                StackedBarChartLegendUiData.Generic.ItemData(
                                    color = segment.toBarChartColor(),
                                    label = segment.bucket.labelRes(),
                                )
                            },
                    ),
                    scrollIndex = scrollIndex,
                )
            } else {
                // Only a Specific key supplies its activity colour; any other key falls back to
                // rkAccentSubtle.
                val barColor = (key as? ActivityTypeStatKey.Specific)
                    ?.activityType?.toBarChartColor()
                    ?: DsColor.rkAccentSubtle

                BarChart(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("me_tab_bar_chart".toTestId),
                    modelProducer = modelProducer,
                    scrollEnabled = false,
                    color = barColor,
                    rangeProvider = rangeProvider,
                    verticalAxisItemPlacer = verticalAxisItemPlacer,
                    valueFormatter = xFormatter,
                    marker = marker,
                    markerListener = markerListener,
                    layerPadding = cartesianLayerPadding,
                    decorations = averageLineDecoration,
                    scrollIndex = scrollIndex,
                )
            }
        }
    }
}

/**
 * Renders the stacked path with four bucket types so the legend and colours can be checked in the
 * IDE.
 */
@Preview
@Composable
private fun StackedBarChartPreview() {
    // Every segment holds 3 values, so the x positions are [0, 1, 2] and all four pass the same
    // validity check.
    val sampleSegments = listOf(
        ProfileStatsStackedBarSegment(
            ProfileStatsStackedBarBucket.Walk,
            listOf(1.0, 2.0, 3.0),
        ),
        ProfileStatsStackedBarSegment(
            ProfileStatsStackedBarBucket.Run,
            listOf(2.0, 3.0, 4.0),
        ),
        ProfileStatsStackedBarSegment(
            ProfileStatsStackedBarBucket.DynamicActivity(ActivityType.BIKE),
            listOf(0.5, 1.0, 1.5),
            0,
        ),
        ProfileStatsStackedBarSegment(
            ProfileStatsStackedBarBucket.AggregatedOther,
            listOf(0.25, 0.5, 0.75),
        ),
    )
    // With key All and non-empty segments, useStackedChart is true, so the values list only
    // matters for sanitising and is not drawn.
    ProfileStatsBarGraph(
        listOf(1.0, 2.0, 3.0),
        sampleSegments,
        ActivityTypeStatKey.All,
        StatsType.DISTANCE,
        ProfileStatsGraphAvgLineUiData("Avg", 2.5, 4.0),
        CartesianValueFormatter { _, x, _ -> "X$x" },
        CartesianValueFormatter { _, y, _ -> "Y$y" },
        CartesianLayerRangeProvider.auto(),
        scrollIndex = -1,
        markerListener = object : CartesianMarkerVisibilityListener {},
    )
}
