/*
 * Renders a goal's insights as a header, a chart and a stats row, picking a bar chart or a line
 * chart from the goal type. The public GoalInsightsView passes its inputs to one of two private
 * views. Each view keeps one chart model producer across recompositions and refills it in a
 * LaunchedEffect whenever its data-point maps change. Actual points form the main series, and
 * estimated points (plus projected points, in line charts only) are added as extra line series
 * when they pass validation. The period text is passed down as the private views' type argument
 * and ends up in the stats row.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.goals.extensions.lineChartYGuidelineMargin
import com.ixmevel.callevel.goals.insights.graphs.GoalInsightsBarChart
import com.ixmevel.callevel.goals.insights.graphs.GoalInsightsLineChart
import com.ixmevel.callevel.goals.insights.graphs.createGoalsYAxisDynamicRangeProvider
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.ui.compose.charts.util.isValidSeries
import com.ixmevel.callevel.ui.compose.charts.util.safeRunTransaction
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import java.util.Date

/**
 * Emits the header, the chart and the stats as siblings, so their arrangement comes from the
 * caller's layout. There is no projected parameter here, so bar charts never show a projection.
 */
@Composable
private fun GoalInsightsBarChartView(
    actualDataPoints: Map<Date, Number>,
    estimatedDataPoints: Map<Int, Number>,
    startAtValueFormatter: CartesianValueFormatter,
    bottomAD: CartesianValueFormatter,
    progressText: String,
    valueText: String?,
    goalText: String?,
    leftToGainText: String?,
    type: String,
    maxLabelCount: Int,
    lineChartYGuidelineMargin: Float,
    rangeProvider: CartesianLayerRangeProvider
) {
    // remember keeps one producer for the life of this composition, so the chart keeps its model
    // across recompositions instead of starting empty each time.
    val modelProducer = remember { CartesianChartModelProducer() }
    // Both maps are effect keys and are compared by equality. A new map with the same entries does
    // not rerun the transaction, but a change to either map rebuilds the model.
    LaunchedEffect(actualDataPoints, estimatedDataPoints) {
        modelProducer.safeRunTransaction { transaction ->
            if (actualDataPoints.values.isValidSeries()) {
                // Only the values are passed, so the bars take x = 0, 1, 2… in map iteration order
                // and the Date keys play no part in placement. For example, three entries give
                // bars at x 0, 1 and 2.
                transaction.columnSeries { series(y = actualDataPoints.values) }
            }
            // Unlike the actual series, the Int keys supply the x values here. For example, an
            // entry keyed 4 puts its point at x 4.
            if (estimatedDataPoints.keys.isValidSeries(estimatedDataPoints.values)) {
                transaction.lineSeries {
                    series(
                        x = estimatedDataPoints.keys,
                        y = estimatedDataPoints.values
                    )
                }
            }
        }
    }
    GoalInsightsHeaderView()

    GoalInsightsBarChart(
        bottomAD,
        startAtValueFormatter,
        modelProducer,
        maxLabelCount,
        lineChartYGuidelineMargin,
        rangeProvider
    )
    // This type is the period label string passed in as periodText, not a GoalType.
    GoalInsightStats(
        modifier = Modifier.padding(DsSize.DP_8),
        type = type,
        progressText = progressText,
        valueText = valueText,
        goalText = goalText,
        leftToGainText = leftToGainText
    )
}

/**
 * Mirrors the bar view, except that actual points are drawn as a line and an optional projected
 * line can be added; projectedDataPoints defaults to null.
 */
@Composable
private fun GoalInsightsLineChartView(
    actualDataPoints: Map<Date, Number>,
    estimatedDataPoints: Map<Int, Number>,
    projectedDataPoints: Map<Int, Number>? = null,
    startAtValueFormatter: CartesianValueFormatter,
    bottomAD: CartesianValueFormatter,
    progressText: String,
    valueText: String?,
    goalText: String?,
    leftToGainText: String?,
    type: String,
    maxLabelCount: Int,
    lineChartYGuidelineMargin: Float,
    rangeProvider: CartesianLayerRangeProvider
) {
    val modelProducer = remember { CartesianChartModelProducer() }
    // projectedDataPoints is also a key, so changing it from null to a map (or the reverse) reruns
    // the transaction.
    LaunchedEffect(actualDataPoints, estimatedDataPoints, projectedDataPoints) {
        modelProducer.safeRunTransaction { transaction ->
            if (actualDataPoints.values.isValidSeries()) {
                // As in the bar view, the actual points are positioned by index, not by their Date
                // keys.
                transaction.lineSeries { series(y = actualDataPoints.values) }
            }
            if (estimatedDataPoints.keys.isValidSeries(estimatedDataPoints.values)) {
                transaction.lineSeries {
                    series(
                        x = estimatedDataPoints.keys,
                        y = estimatedDataPoints.values
                    )
                }
            }
            // A null map skips this series entirely. Otherwise it is added after the estimated
            // line only when its keys and values pass the same check.
            if (projectedDataPoints != null &&
                projectedDataPoints.keys.isValidSeries(projectedDataPoints.values)
            ) {
                transaction.lineSeries {
                    series(
                        x = projectedDataPoints.keys,
                        y = projectedDataPoints.values
                    )
                }
            }
        }
    }
    GoalInsightsHeaderView()

    GoalInsightsLineChart(
        bottomAD,
        startAtValueFormatter,
        modelProducer,
        maxLabelCount,
        lineChartYGuidelineMargin,
        rangeProvider
    )
    GoalInsightStats(
        modifier = Modifier.padding(DsSize.DP_8),
        type = type,
        progressText = progressText,
        valueText = valueText,
        goalText = goalText,
        leftToGainText = leftToGainText
    )
}

/**
 * isDynamicRangeEnabled is used only to build the y-axis range provider. The guideline margin and
 * the range provider are both derived from the GoalType on every composition.
 */
@Composable
fun GoalInsightsView(
    type: GoalType,
    actualDataPoints: Map<Date, Number>,
    estimatedDataPoints: Map<Int, Number>,
    projectedDataPoints: Map<Int, Number>? = null,
    startAtValueFormatter: CartesianValueFormatter,
    bottomAD: CartesianValueFormatter,
    progressText: String,
    valueText: String?,
    goalText: String?,
    leftToGainText: String?,
    periodText: String,
    maxLabelCount: Int,
    isDynamicRangeEnabled: Boolean
) {
    // Race distance goals are shown as a bar chart, all other goal types as a line chart
    when (type) {
        // On this branch projectedDataPoints is not forwarded, so any projection passed in is
        // dropped.
        GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE ->
            GoalInsightsBarChartView(
                actualDataPoints = actualDataPoints,
                estimatedDataPoints = estimatedDataPoints,
                startAtValueFormatter = startAtValueFormatter,
                bottomAD = bottomAD,
                progressText = progressText,
                valueText = valueText,
                goalText = goalText,
                leftToGainText = leftToGainText,
                type = periodText,
                maxLabelCount = maxLabelCount,
                type.lineChartYGuidelineMargin,
                createGoalsYAxisDynamicRangeProvider(
                    goalType = type,
                    isDynamicRangeEnabled = isDynamicRangeEnabled
                )
            )

        else ->
            GoalInsightsLineChartView(
                actualDataPoints = actualDataPoints,
                estimatedDataPoints = estimatedDataPoints,
                projectedDataPoints = projectedDataPoints,
                startAtValueFormatter = startAtValueFormatter,
                bottomAD = bottomAD,
                progressText = progressText,
                valueText = valueText,
                goalText = goalText,
                leftToGainText = leftToGainText,
                type = periodText,
                maxLabelCount = maxLabelCount,
                type.lineChartYGuidelineMargin,
                createGoalsYAxisDynamicRangeProvider(
                    goalType = type,
                    isDynamicRangeEnabled = isDynamicRangeEnabled
                )
            )
    }
}

@Preview
@Composable
private fun Preview_GoalInsightsView() {
    // Remembered so the same formatter instance survives recomposition of the preview.
    val startAtValueFormatter = remember {
        // Converts x to a whole-number label by truncation, so 2.7 is shown as "2".
        CartesianValueFormatter { _, x, _ ->
            x.toInt().toString()
        }
    }
    val bottomAD = remember {
        CartesianValueFormatter { _, x, _ ->
            x.toInt().toString()
        }
    }

    // RECURRING_TOTAL_DISTANCE takes the line-chart branch. With both maps empty, whether any
    // series is added depends only on how isValidSeries treats empty input.
    GoalInsightsView(
        type = GoalType.RECURRING_TOTAL_DISTANCE,
        actualDataPoints = emptyMap<Date, Number>(),
        estimatedDataPoints = emptyMap<Int, Number>(),
        startAtValueFormatter = startAtValueFormatter,
        bottomAD = bottomAD,
        progressText = "75%",
        valueText = "5.2 km",
        goalText = "22.5 km",
        leftToGainText = "10.5 km",
        periodText = "This Month",
        maxLabelCount = 3,
        isDynamicRangeEnabled = true,
    )
}
