/*
 * Draws a line chart that overlays a run's pace or elevation on a comparison run, with distance on
 * the x axis. ComparisonLineGraph turns each TripPoint list into x and y lists through
 * getTripPointsForComparisonGraph and swaps in five-point placeholders for empty lists. It then
 * pushes both series into a remembered CartesianChartModelProducer inside a LaunchedEffect. It
 * builds the axis label formatters from graphType, the unit system and the locale, and hands them
 * with the producer to ComparisonChart. That function sets up the Vico chart, its two line colours
 * and a padded y range, and the order of series in the transaction decides which colour each run
 * gets.
 */
package com.ixmevel.callevel.runrank.compose

import android.util.Pair
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.roundToTwoDecimals
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.runrank.RunRankGraphFragment.GraphTypeEnum
import com.ixmevel.callevel.runrank.asStringRes
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.util.PointUtils
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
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
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import kotlinx.coroutines.runBlocking
import java.util.Locale
import kotlin.math.abs

@Composable
fun ComparisonLineGraph(
    modifier: Modifier = Modifier,
    points: List<TripPoint>,
    comparisonPoints: List<TripPoint>? = null,
    graphType: GraphTypeEnum,
    locale: Locale,
    useMetric: Boolean
) {
    val context = LocalContext.current

    // Recomputed on every recomposition; first holds distances rounded to two decimals and second
    // holds pace (already unit-converted) or raw altitude.
    val pointListPair =
        getTripPointsForComparisonGraph(
            points,
            graphType,
            useMetric
        )

    // A null comparisonPoints list yields two empty lists, so the second series falls back to the
    // flat placeholder below.
    val comparisonPointListPair =
        getTripPointsForComparisonGraph(
            comparisonPoints,
            graphType,
            useMetric
        )

    // fall back to placeholder values when there is no data
    val xValues = pointListPair.first.ifEmpty { listOf(0,1,2,3,4) }.toList()
    val yValues = pointListPair.second.ifEmpty { List(5) { 0.0 } }

    val secondaryXValues = comparisonPointListPair.first.ifEmpty { listOf(0,1,2,3,4) }.toList()
    val secondaryYValues = comparisonPointListPair.second.ifEmpty { List(5) { 0.0 } }

    // The producer is kept across recompositions so the chart host keeps the same model source
    // while the effect below replaces its data.
    val producer =
        remember {
            CartesianChartModelProducer()
        }

    // android.util.Pair and ArrayList compare by content, so the effect restarts only when the
    // computed values actually change, not on every recomposition. The first series is the main
    // run and the second the comparison, matching the first and second line fills in
    // ComparisonChart.
    LaunchedEffect(pointListPair, comparisonPointListPair) {
        producer.runTransaction {
            lineSeries {
                series(
                    x = xValues,
                    y = yValues
                )
                series(
                    x = secondaryXValues,
                    y = secondaryYValues
                )
            }
        }
    }

    // The formatter is rebuilt when graphType, the comparison data, the unit system or the locale
    // changes, so it switches between pace and elevation labels.
    val verticalYValueFormatter = remember(graphType, comparisonPointListPair, useMetric, locale) {
        // Pace values are converted to the chosen unit when the points are built, but elevation is
        // stored raw and converted here at label time. Example: with metric on, a label value of
        // 12.7 is converted, truncated by toInt to 12, then formatted for the locale.
        CartesianValueFormatter { context, value, verticalAxisPosition ->
            when (graphType) {
                GraphTypeEnum.PACE -> {
                    RKDisplayUtils.formatElapsedTimeInMinutes(value)
                }

                GraphTypeEnum.ELEVATION -> {
                    val elevationConverted = RKDisplayUtils.convertElevation(value, useMetric).toInt()
                    elevationConverted.formatForLocale(locale)
                }

                // This graph compares pace or elevation only; RANK has no y labels here.
                GraphTypeEnum.RANK -> ""
            }
        }
    }

    // Not wrapped in remember, so a new formatter is created on each recomposition; it passes the
    // x value and the current unit system to RKDisplayUtils.formatDistance.
    val horizontalXValueFormatter = CartesianValueFormatter { _, value, _ ->
        RKDisplayUtils.formatDistance(context, useMetric, value, 1, false, false)
    }

    // The title string comes from graphType and is placed at the top-left corner of the Box, with
    // the chart as a later child of the same Box.
    Box(modifier = modifier) {
        Text(
            text = stringResource(graphType.asStringRes()),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(DsSize.DP_8)
        )
        ComparisonChart(
            modifier = Modifier
                .height(DsSize.DP_268)
                .padding(DsSize.DP_4),
            formatter = verticalYValueFormatter,
            formatter1 = horizontalXValueFormatter,
            producer = producer
        )
    }
}

/**
 * Preview with fixed data: two five-point series, minutes labels on y and raw numbers on x.
 */
@Preview
@Composable
private fun Preview_PersonalBestsComparePaceLineGraph() {

    val producer = remember { CartesianChartModelProducer() }
    val secondaryXValues = listOf(1f, 2f, 3f, 4f, 5f)
    val secondaryYValues = listOf(1f, 2f, 3f, 5f, 6f)

    val xValues = listOf(0, 350, 360, 330, 340)
    val yValues = listOf(340, 390, 400, 310, 310)

    val verticalAxisLabel = CartesianValueFormatter { _, value, _ ->
        RKDisplayUtils.formatElapsedTimeInMinutes(value)
    }
    val horizontalAxisLabel = CartesianValueFormatter { _, value, _ ->
        value.toString()
    }

    // runBlocking fills the producer before the first frame, so the preview shows data without
    // needing a LaunchedEffect.
    runBlocking {
        producer.runTransaction {
            lineSeries {
                series(
                    x = secondaryXValues,
                    y = xValues
                )
                series(
                    x = secondaryYValues,
                    y = yValues
                )
            }
        }
    }

    ComparisonChart(
        modifier =  Modifier
            .height(DsSize.DP_128)
            .padding(top = DsSize.DP_40),
        formatter = verticalAxisLabel,
        formatter1 = horizontalAxisLabel,
        producer = producer
    )
}

/**
 * Renders the two-series line chart from the producer's data; formatter labels the start
 * (vertical) axis and formatter1 labels the bottom axis.
 */
@Composable
private fun ComparisonChart(
    modifier: Modifier,
    formatter: CartesianValueFormatter,
    formatter1: CartesianValueFormatter,
    producer: CartesianChartModelProducer,
) {
    /* Pads the y range by 5% on both ends; a minimum of 0 stays at 0
       and an all-zero range becomes 0..1
     */
    @Suppress("ObjectLiteralToLambda")
    val paddedRangeProvider = object : CartesianLayerRangeProvider {
        // Example: minY 100 gives 95; minY -20 gives -21, since abs keeps the padding pointing
        // downward for negative values.
        override fun getMinY(minY: Double, maxY: Double, extraStore: ExtraStore): Double {
            return when (minY) {
                0.0 -> 0.0
                else -> minY - abs(minY) * 0.05
            }
        }

        // Example: maxY 200 gives 210. A maxY of 0 with a non-zero minY stays 0, because only the
        // case where both bounds are 0 becomes 1.
        override fun getMaxY(minY: Double, maxY: Double, extraStore: ExtraStore): Double {
            return when {
                minY == 0.0 && maxY == 0.0 -> 1.0
                else -> maxY + abs(maxY) * 0.05
            }
        }
    }

    RKTheme {
        Surface {
            CartesianChartHost(
                rememberCartesianChart(
                    rememberLineCartesianLayer(
                        LineCartesianLayer.LineProvider.series(
                            listOf(
                                LineCartesianLayer.rememberLine(
                                    fill = remember {
                                        // Colours are fixed, so remember builds each fill only
                                        // once; this first line draws the main run's series.
                                        LineCartesianLayer.LineFill.single(
                                            Fill(
                                                DsColor.rkAccent
                                            )
                                        )
                                    },
                                ),
                                LineCartesianLayer.rememberLine(
                                    fill = remember {
                                        // This second fill colours the comparison series, the
                                        // second series added in the transaction.
                                        LineCartesianLayer.LineFill.single(
                                            Fill(
                                                DsColor.asicsAccentMedium
                                            )
                                        )
                                    },
                                )
                            )
                        ),
                        rangeProvider = paddedRangeProvider
                    ),
                    startAxis =
                        VerticalAxis.rememberStart(
                            line = null,
                            label = rememberAxisLabelComponent(
                                style = TextStyle(
                                    color = DsColor.foundationMediumDark,
                                    fontSize = DsTypography.microBody.fontSize
                                )
                            ),
                            valueFormatter = formatter,
                            tick = null,
                            guideline = rememberLineComponent(
                                fill = remember { Fill(DsColor.foundationLighter) }
                            ),
                            itemPlacer = remember {
                                // Requests five labels and guidelines on the vertical axis,
                                // whatever the y range is.
                                VerticalAxis.ItemPlacer.count({
                                    5
                                })
                            }
                        ),
                    bottomAxis =
                        HorizontalAxis.rememberBottom(
                            label = rememberAxisLabelComponent(
                                style = TextStyle(
                                    color = DsColor.foundationMediumDark,
                                    fontSize = DsTypography.microBody.fontSize
                                )
                            ),
                            valueFormatter = formatter1,
                            tick = null,
                            guideline = rememberLineComponent(
                                fill = remember { Fill(DsColor.foundationLighter) },
                                margins = Insets()
                            ),
                        ),
                    getXStep = { 500.0 }
                ),
                modelProducer = producer,
                modifier = modifier,
                scrollState = rememberVicoScrollState(scrollEnabled = false),
            )
        }
    }
}

/**
 * Builds parallel x and y lists for one run; a null list returns two empty lists, which the caller
 * replaces with placeholders.
 */
private fun getTripPointsForComparisonGraph(tripPoints: List<TripPoint>?, graphTypeEnum: GraphTypeEnum, useMetric: Boolean): Pair<ArrayList<Double>, ArrayList<Double>> {

    val xValues = arrayListOf<Double>()
    val yValues = arrayListOf<Double>()

    tripPoints?.let { safePoints ->

        val pointStats = PointUtils.generatePointStatsForPoints(safePoints)

        // Point stats are reduced with a target of 300 before filtering, so the filter below can
        // leave fewer points than that.
        val reducedPoints = PointUtils.reducePointStatsList(pointStats, 300)

        for (aPointStat in reducedPoints) {
            // Computed before the filter for every point, but only added to the y list when the
            // graph is PACE.
            val aPace: Double = RKDisplayUtils.formatPace(useMetric, aPointStat.pace)
            // The converted speed is used only to drop points whose speed comes out infinite.
            val aSpeed: Double = RKDisplayUtils.formatSpeed(useMetric, aPointStat.speed)
            // A point is skipped if its pace is zero, if its type is neither TripPoint nor
            // ManualPoint, or if its converted speed is infinite; skipped points add nothing to
            // either list.
            if ((aPointStat.pace == 0.0)
                || ((aPointStat.pointType != BaseTripPoint.PointType.TripPoint)
                        && (aPointStat.pointType
                        != BaseTripPoint.PointType.ManualPoint))
                || (aSpeed.isInfinite())
            ) {
                continue
            }

            val aVal: Double = aPointStat.totalDistanceTraveled
            // Example: a total distance of 1234.567 becomes about 1234.57 before it is used as the
            // x value.
            val roundedVal: Double = aVal.roundToTwoDecimals()

            when {
                graphTypeEnum === GraphTypeEnum.PACE -> {
                    yValues.add(aPace)
                }

                graphTypeEnum === GraphTypeEnum.ELEVATION -> {
                    yValues.add(aPointStat.point.altitude)
                }
            }

            // x is added after y on every kept point. The when above covers PACE and ELEVATION,
            // the only types this graph is drawn for, so both lists end with the same size.
            xValues.add(roundedVal)
        }
    }

    // The ArrayLists are returned inside an android.util.Pair, whose content equality lets the
    // LaunchedEffect keys above detect real changes.
    return Pair(xValues, yValues)
}
