/*
 * Builds the insights chart column on a shared ScrollState. It shows either an empty-state view
 * and scrolls to the end, or one block per valid entry of data.chartsList and scrolls back to the
 * top. Each chart block gets axis and marker formatters built from a remembered time-frame state,
 * and a marker listener that updates selection state and forwards taps. Each block stacks the
 * chart beneath its header inside a Box. While showTooltip is true, the first valid chart in a
 * composition pass is wrapped in a tooltip, and later charts render plainly.
 */
package com.ixmevel.callevel.me.insights.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.me.insights.data.ChartInteractionData
import com.ixmevel.callevel.me.insights.data.InsightsScreenUiData
import com.ixmevel.callevel.me.insights.utils.getTimeRangeBasedOnCurrentFilter
import com.ixmevel.callevel.me.insights.utils.rememberInsightsBottomAxisValueFormatter
import com.ixmevel.callevel.me.insights.utils.rememberInsightsMarkerValueFormatter
import com.ixmevel.callevel.me.insights.utils.rememberInsightsStartAxisValueFormatter
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.charts.chartsModifier
import com.ixmevel.callevel.ui.compose.charts.markers.rememberInsightsMarkerVisibilityListener
import com.ixmevel.callevel.ui.compose.modal.DsTooltip
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker

@Suppress("LongMethod", "LongParameterList")
@Composable
fun InsightsChartsView(
    modifier: Modifier = Modifier,
    state: ScrollState,
    data: InsightsScreenUiData?,
    tffe: TimeFrameFilterEnum,
    onUploadDataButtonClick: () -> Unit,
    onChartClick: (ChartInteractionData) -> Unit
) {
    // Recomputed only when shouldShowTooltip changes. Setting it to false later changes just this
    // local copy, so each recomposition starts again from the remembered value.
    var showTooltip = remember(data?.shouldShowTooltip) { data != null && data.shouldShowTooltip }
    val context = LocalContext.current
    // The system locale is shared by the start-axis and marker formatters, the range text and the
    // header, so all of them format numbers and dates the same way.
    val locale = LocaleFactory.provider(context).systemLocale
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Display the empty state view when there are no charts to display for the current time frame filter
        if (data != null && data.shouldShowCurrentTimeFilterEmptyState()) {
            // Uploading data is routed through onUploadDataButtonClick, so the caller decides what
            // happens next.
            InsightsEmptyStateView(
                onClick = onUploadDataButtonClick
            )
            // Scroll to the bottom of the empty state view
            LaunchedEffect(key1 = Unit) {
                state.scrollTo(state.maxValue)
            }
        } else {
            // This is a different call site from the empty-state effect, so switching branches
            // restarts it and resets the scroll to the top.
            LaunchedEffect(key1 = Unit) {
                state.scrollTo(0)
            }
            // When data or chartsList is null nothing is drawn, and null or invalid entries are
            // skipped one by one.
            data?.chartsList?.forEach { chart ->
                // Show the chart only if the chart data is valid
                if (chart != null && chart.isValid()) {
                    // Keyed on tffe, so a filter change creates a new state object, and the
                    // formatters and marker listener built from it see the new value.
                    val timeFrameFilterState = remember(tffe) { mutableStateOf(tffe) }

                    val bottomAxisValueFormatter = rememberInsightsBottomAxisValueFormatter(timeFrameFilterState, chart.timeAxis)
                    val startAxisValueFormatter = rememberInsightsStartAxisValueFormatter(timeFrameFilterState, chart, context, locale, data)
                    val markerValueFormatter = rememberInsightsMarkerValueFormatter(timeFrameFilterState, chart, context, locale, data)
                    val showMarkers = remember(chart) { mutableStateOf(true) }
                    // Starts at -1, meaning no item is selected, and is reset whenever the chart
                    // object changes.
                    val selectedItem = remember(chart) { mutableIntStateOf(-1) }
                    val hapticFeedback = LocalHapticFeedback.current

                    // -1 means no item is selected
                    val onItemSelected: (Int) -> Unit = remember(showMarkers, selectedItem) {
                        {
                            // Markers stay visible only while nothing is selected. For example,
                            // selecting index 3 hides them and stores 3, and a later -1 shows them
                            // again.
                            showMarkers.value = (it == -1)
                            selectedItem.intValue = it
                        }
                    }
                    // Only the chart name is passed out, so the caller identifies which chart was
                    // tapped by name.
                    val onTap: () -> Unit = remember(onChartClick, chart) { { onChartClick(
                        ChartInteractionData(chart.name)
                    ) } }

                    // The listener gets the time-frame state and haptics along with both
                    // callbacks, so selection and tap events flow back into selectedItem,
                    // showMarkers and onChartClick.
                    val markerVisibilityListener = rememberInsightsMarkerVisibilityListener(
                        timeFrameFilterState,
                        hapticFeedback,
                        onItemSelected,
                        onTap
                    )

                    // The offset both raises the minimum height and shifts the chart. For example,
                    // 20dp gives a 288dp minimum, with the chart starting 20dp lower and padded
                    // 20dp at the bottom.
                    val chartsOffset = chart.verticalOffset

                    Box(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = DsSize.DP_268 + chartsOffset)
                            .padding(vertical = DsSize.DP_8),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Both modifiers align to TopCenter, so the chart sits centered under a
                        // header that is aligned TopStart.
                        val chartsModifier = Modifier
                            .chartsModifier(chart.name)
                            .align(Alignment.TopCenter)
                        val paddingModifier = Modifier
                            .align(Alignment.TopCenter)
                            .offset(y = chartsOffset)
                            .padding(bottom = chartsOffset)

                        // Only the first valid chart drawn while the flag is true gets the tooltip
                        // wrapper.
                        if (showTooltip) {
                            ChartWithTooltipView(
                                chartsModifier,
                                paddingModifier,
                                data,
                                chart,
                                bottomAxisValueFormatter,
                                startAxisValueFormatter,
                                markerValueFormatter,
                                markerVisibilityListener,
                                selectedItem.intValue
                            )
                            showTooltip = false
                        } else {
                            // Here data is non-null because the loop runs only when
                            // data?.chartsList is non-null.
                            InsightsChart(
                                chartsModifier,
                                paddingModifier,
                                data.timeAxis,
                                chart,
                                bottomAxisValueFormatter,
                                startAxisValueFormatter,
                                markerValueFormatter,
                                markerVisibilityListener,
                                selectedItem.intValue
                            )
                        }
                        // Declared after the chart, so the header is drawn on top of it in the
                        // Box, and it receives showMarkers to follow the current selection state.
                        InsightsChartHeaderView(
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .align(Alignment.TopStart),
                            chart,
                            when (chart) {
                                // Show a custom time range text only for weight chart
                                is ChartAxisData.Weight -> stringResource(
                                    R.string.insights_filterDateRange,
                                    chart.data.xAxis.first(), chart.data.xAxis.last()
                                )
                                else -> getTimeRangeBasedOnCurrentFilter(
                                    context,
                                    locale,
                                    data.timeRangeStart,
                                    data.timeRangeEnd,
                                    tffe
                                )
                            },
                            data.isMetric,
                            locale,
                            showMarkers.value
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ChartWithTooltipView(
    chartsModifier: Modifier,
    paddingModifier: Modifier,
    data: InsightsScreenUiData,
    chart: ChartAxisData,
    bottomAxisValueFormatter: CartesianValueFormatter,
    startAxisValueFormatter: CartesianValueFormatter,
    markerValueFormatter: DefaultCartesianMarker.ValueFormatter,
    markerVisibilityListener: CartesianMarkerVisibilityListener,
    selectedIndex: Int
) {
    // The tooltip is always passed as visible, so whether it appears is decided only by whether
    // the caller chooses this view.
    DsTooltip(
        text = stringResource(R.string.insights_chart_tooltip),
        isVisible = true
    ) {
        // Takes the same arguments as the plain branch, so the chart looks the same with or
        // without the tooltip.
        InsightsChart(
            chartsModifier,
            paddingModifier,
            data.timeAxis,
            chart,
            bottomAxisValueFormatter,
            startAxisValueFormatter,
            markerValueFormatter,
            markerVisibilityListener,
            selectedIndex
        )
    }
}

@Preview
@Composable
private fun PreviewInsightsChartsView() {
    // The preview supplies its own scroll state because the view scrolls it from inside its
    // effects.
    val state = rememberScrollState()

    // Uses a default InsightsScreenUiData and the LIFETIME filter, so what renders depends on that
    // default's chart list and empty-state check.
    InsightsChartsView(
        state = state,
        data = InsightsScreenUiData(),
        tffe = TimeFrameFilterEnum.LIFETIME,
        onUploadDataButtonClick = {},
        onChartClick = {}
    )
}
