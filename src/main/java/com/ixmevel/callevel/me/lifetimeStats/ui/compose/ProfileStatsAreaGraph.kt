/*
 * Draws a lifetime-stats area chart from a list of numbers. The list is passed through
 * sanitizedForChart and must pass isValidSeries, or nothing is shown. The result is then loaded
 * into a chart model producer on a background dispatcher. AreaChart draws from that producer,
 * using the caller's formatters, range provider, marker listener, typeface and starting scroll. A
 * private preview supplies sample values, month-name labels and a distance range provider.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import android.graphics.Typeface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.lifetimeStats.settings.ChartSettings
import com.ixmevel.callevel.me.lifetimeStats.util.chartStrategy
import com.ixmevel.callevel.ui.compose.charts.AreaChart
import com.ixmevel.callevel.ui.compose.charts.MeGraphEndAxis
import com.ixmevel.callevel.ui.compose.charts.util.isValidSeries
import com.ixmevel.callevel.ui.compose.charts.util.safeRunTransaction
import com.ixmevel.callevel.ui.compose.charts.util.sanitizedForChart
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.lineSeries
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ProfileStatsAreaGraph(
    xAxisData: List<Double>,
    xAxisFormatter: CartesianValueFormatter,
    endAxisLabelFormatter: CartesianValueFormatter,
    yAxisRangeProvider: CartesianLayerRangeProvider,
    bottomAxisGuidelineSpacing: Double,
    onPinChanged: CartesianMarkerVisibilityListener,
    typeface: Typeface,
    initialScroll: Scroll.Absolute
) {
    // Keyed on xAxisData, so sanitizing runs again only when a list that is not equal to the
    // previous one arrives.
    val sanitizedXAxisData = remember(xAxisData) { sanitizedForChart(xAxisData) }
    // When the series fails the check, the composable returns early and draws nothing, not even
    // the Column.
    if (!sanitizedXAxisData.isValidSeries()) return

    // Remembered without a key so one producer lives across recompositions, and new data reaches
    // the chart through transactions instead of a new producer.
    val modelProducer = remember { CartesianChartModelProducer() }

    // Restarts whenever the sanitized list changes, which cancels any run still in progress for
    // the older list.
    LaunchedEffect(sanitizedXAxisData) {
        // Builds the model on the Default dispatcher, off the main thread.
        withContext(Dispatchers.Default) {
            modelProducer.safeRunTransaction {
                // Uses one line series whose values are the y-values, so Vico places them at x =
                // 0, 1, 2 and so on; the preview's five values sit at x 0 through 4.
                lineSeries { series(sanitizedXAxisData) }
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The width fills the parent and the height is width × 9/16, so a 360 dp width gives 202.5
        // dp. The 16 dp padding comes after the size is set, so the plotted area is 32 dp narrower
        // than that box.
        AreaChart(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .padding(
                    start = DsSize.DP_16,
                    end = DsSize.DP_16,
                )
                .testTag("me_tab_chart".toTestId),
            modelProducer = modelProducer,
            fillColor = DsColor.rkAccent,
            initialScroll = initialScroll,
            bottomAxisValueFormatter = xAxisFormatter,
            onPinChanged = onPinChanged,
            bottomAxisGuidelineSpacing = bottomAxisGuidelineSpacing,
            typeface = typeface,
            endAxis = MeGraphEndAxis(endAxisLabelFormatter),
            yAxisRangeProvider = yAxisRangeProvider,
        )
    }
}

/**
 * Sample of the graph with fixed data, metric settings and a listener that does nothing extra.
 */
@Composable
private fun Preview_ProfileStatsAreaGraph() {
    val monthNames = DateFormatSymbols.getInstance(java.util.Locale.US).shortMonths
    ProfileStatsAreaGraph(
        xAxisData = listOf(1.0, 2.0, 3.0, 4.0, 5.0),
        endAxisLabelFormatter = remember { CartesianValueFormatter { _, x, _ -> "${x.toInt()}" } },
        xAxisFormatter = remember(monthNames) {
            // Wraps x onto the 12 months, so x = 13.0 gives index 1, which is "Feb" followed by a
            // space.
            CartesianValueFormatter { _, x, _ -> "${monthNames[x.toInt() % 12]} " }
        },
        yAxisRangeProvider =
            chartStrategy(
                statsType = StatsType.DISTANCE,
                settingsInfo =
                    object : ChartSettings {
                        // Fixed kilograms, metric units and English locale, so the preview's
                        // y-range does not depend on device settings.
                        override val weightUnits: Weight.WeightUnits
                            get() = Weight.WeightUnits.KILOGRAMS
                        override val isMetric: Boolean
                            get() = true
                        override val locale: Locale
                            get() = Locale.ENGLISH
                    },
            ).createYAxisRangeProvider(),
        bottomAxisGuidelineSpacing = 2.0,
        onPinChanged =
            object : CartesianMarkerVisibilityListener {
                // Each override only calls the interface default, so showing, updating or hiding
                // the marker does nothing beyond that default.
                override fun onUpdated(
                    marker: CartesianMarker,
                    targets: List<CartesianMarker.Target>,
                ) {
                    super.onUpdated(marker, targets)
                }

                override fun onShown(
                    marker: CartesianMarker,
                    targets: List<CartesianMarker.Target>,
                ) {
                    super.onShown(marker, targets)
                }

                override fun onHidden(marker: CartesianMarker) {
                    super.onHidden(marker)
                }
            },
        typeface = Typeface.DEFAULT,
        initialScroll = Scroll.Absolute.End,
    )
}
