/*
 * Draws one line chart of yValues inside a column, with a start axis built from
 * yAxisValueFormatter and the bottom-axis formatter, marker, listener, typeface and initial scroll
 * passed through to LineChart. One remembered model producer links the two halves: a keyed effect
 * writes yValues into it on a background dispatcher, and LineChart reads its model from that same
 * producer.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import android.graphics.Typeface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.charts.LineChart
import com.ixmevel.callevel.ui.compose.charts.MeGraphStartAxis
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * A composable view for me tab time frame all stats chart
 *
 */
@Composable
fun MeTimeFrameStatsChartView(
    yValues: List<Double>,
    xAxisValueFormatter: CartesianValueFormatter,
    yAxisValueFormatter: CartesianValueFormatter,
    markerX: Double,
    markerVisibilityListener: CartesianMarkerVisibilityListener,
    xAxisTypeFace: Typeface,
    initialScroll: Scroll.Absolute
) {
    // remember keeps one producer across recompositions, so the effect below writes into the same
    // instance the chart observes.
    val chartProducer = remember { CartesianChartModelProducer() }
    // Keyed on yValues, so a list that is not equal to the previous one cancels the running
    // coroutine and relaunches it with the new values.
    LaunchedEffect(key1 = yValues) {
        // Runs the transaction work on the Default dispatcher instead of the main thread.
        withContext(Dispatchers.Default) {
            while (isActive) {
                // Each transaction sets the producer's model to a single line series whose y
                // points are yValues.
                chartProducer.runTransaction {
                    lineSeries {
                        series(y = yValues)
                    }
                }
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The start axis becomes the receiver of run, so this, passed as yAxis below, is that
        // axis.
        MeGraphStartAxis(
            startAxisValueFormatter = yAxisValueFormatter
        ).run {
            // The test tag comes from "me_tab_chart" through toTestId.
            LineChart(
                modifier = Modifier
                    .height(DsSize.DP_268)
                    .padding(DsSize.DP_12)
                    .testTag("me_tab_chart".toTestId),
                modelProducer = chartProducer,
                lineColor = DsColor.successBright,
                absolute = initialScroll,
                bottomAxisValueFormatter = xAxisValueFormatter,
                listener = markerVisibilityListener,
                markerX = markerX,
                xAxisTypeFace = xAxisTypeFace,
                yAxis = this
            )
        }
    }
}
