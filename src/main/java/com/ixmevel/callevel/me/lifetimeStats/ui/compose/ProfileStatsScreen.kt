/*
 * Renders the profile statistics screen from a ProfileStatsLineGraphScreenModel. The screen shows
 * activity and graph-type pickers, time-frame tabs, a hero readout with date paging, an area or
 * bar chart (or a blurred empty state), and a stats-type filter row. The composable holds no
 * screen data of its own: every tap, page change and chart-marker change leaves through a
 * callback, and the caller supplies a new model. A launched effect repairs a selected marker index
 * that no longer fits the chart values. A remembered marker listener turns chart touches into
 * GraphUserSelectedMarkerIndex updates with haptic feedback. A scrim covers the chart only once a
 * window load has lasted past a short delay.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import android.graphics.Typeface
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.data.model.GraphUserSelectedMarkerIndex
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsGraphAvgLineUiData
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.lifetimeStats.data.model.toChartMarkerIndex
import com.ixmevel.callevel.me.lifetimeStats.settings.ChartSettings
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphType
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphTypeUiState
import com.ixmevel.callevel.me.lifetimeStats.util.chartStrategy
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.extensions.safePerformHapticFeedback
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.ColumnCartesianLayerModel
import com.patrykandpatrick.vico.compose.cartesian.data.LineCartesianLayerModel
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.ColumnCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.compose.cartesian.marker.LineCartesianLayerMarkerTarget
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Delay before showing the loading overlay to avoid flicker when loading completes quickly
 */
private const val LOADING_OVERLAY_SHOW_DELAY_MS = 150L

/**
 * Returns whether the loading overlay should be drawn. When isLoading becomes true, the result
 * turns true only after LOADING_OVERLAY_SHOW_DELAY_MS; when it becomes false, the result turns
 * false at once. The effect is keyed on isLoading, so a change cancels the pending coroutine. If
 * loading turns on and off within 150 ms, the delay is cancelled before the flag is set and the
 * overlay never appears. A 400 ms load shows the overlay from 150 ms until it ends.
 */
@Composable
private fun rememberDelayedLoadingVisibility(isLoading: Boolean): Boolean {
    // Remembered state keeps the flag across recompositions, and writing it from the coroutine
    // makes the caller recompose and read the new value.
    val isVisible = remember { mutableStateOf(false) }

    LaunchedEffect(isLoading) {
        if (!isLoading) {
            // Hiding skips the delay, so the scrim disappears in the same frame that loading ends.
            isVisible.value = false
            return@LaunchedEffect
        }

        // If isLoading changes during this suspension, the effect is cancelled here and the
        // assignment below never runs.
        delay(LOADING_OVERLAY_SHOW_DELAY_MS)
        isVisible.value = true
    }

    return isVisible.value
}

/**
 * Overlay shown on top of the chart during loading transitions.
 * Uses a translucent scrim so the chart remains visible while new data is applied.
 */
@Composable
private fun ProfileStatsLoadingOverlay() {
    // The scrim colour is drawn at 72% opacity on top of whatever the enclosing Box already holds.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    color = DsColor.foundationLightest.copy(alpha = 0.72f),
                ),
        contentAlignment = Alignment.Center
    ) {
        // The spinner sits in the middle of the scrim through the Box's centre alignment.
        CircularProgressIndicator(
            modifier = Modifier.size(DsSize.DP_32),
            color = DsColor.asicsAccent,
            strokeWidth = DsSize.DP_2,
        )
    }
}

/**
 * Stateless entry point of the stats screen. It reads the model and graphTypeUiState and reports
 * every change through the lambdas. The marker index shown is whatever the caller feeds back in
 * model.selectedMarkerIndex after onMarkerIndexChanged, so the caller must store it for selection
 * to stick.
 */
@Composable
fun ProfileStatsScreen(
    model: ProfileStatsLineGraphScreenModel,
    graphTypeUiState: ProfileStatsGraphTypeUiState,
    onTabSelected: (StatsTabEnum) -> Unit,
    onActivitySelected: (ActivityTypeStatKey) -> Unit,
    onStatsTypeSelected: (StatsType) -> Unit,
    onPreviousDate: () -> Unit,
    onNextDate: () -> Unit,
    onEmptyStateButtonClick: () -> Unit,
    onGraphHidden: () -> Unit,
    onMarkerIndexChanged: (GraphUserSelectedMarkerIndex) -> Unit,
) {
    // Re-runs when the value count, either marker index or the graph type changes, and corrects a
    // selection that no longer points at a chart value. Empty data returns early, so nothing is
    // reset while there is nothing to select.
    LaunchedEffect(
        model.chartYValues.size,
        model.selectedMarkerIndex,
        model.defaultMarkerIndex,
        graphTypeUiState.type,
    ) {
        if (model.chartYValues.isEmpty()) return@LaunchedEffect

        when (graphTypeUiState.type) {
            ProfileStatsGraphType.AREA -> {
                // Area example: with 5 values, selectedMarkerIndex 7 or -1 fails this check and
                // defaultMarkerIndex is reported as selected. Indexes 0 through 4 are kept
                // unchanged.
                val hasValidSelectedIndex =
                    model.selectedMarkerIndex >= 0 &&
                        model.selectedMarkerIndex < model.chartYValues.size
                if (!hasValidSelectedIndex) {
                    onMarkerIndexChanged(
                        GraphUserSelectedMarkerIndex.Selected(model.defaultMarkerIndex),
                    )
                }
            }

            // Bar mode treats only an index at or past the end as invalid and clears it to None;
            // negative indexes are left as they are. Example: with 5 bars, index 5 is cleared and
            // index 4 is kept.
            ProfileStatsGraphType.BAR -> {
                val selectedWindowIndex = model.selectedMarkerIndex
                val isOutOfBounds = selectedWindowIndex >= model.chartYValues.size
                if (isOutOfBounds) {
                    onMarkerIndexChanged(GraphUserSelectedMarkerIndex.None)
                }
            }
        }
    }

    // The listener is rebuilt whenever its remember keys change. Passing the current selection
    // lets the bar listener tell a repeat tap on the same bar from a tap on a new one.
    val markerVisibilityListener =
        MarkerVisibilityAndHapticsListener(
            onGraphHidden = onGraphHidden,
            onMarkerIndexChanged = onMarkerIndexChanged,
            selectedGraphType = graphTypeUiState.type,
            barSelectedMarkerIndex = model.selectedMarkerIndex,
        )
    // Reads the raw isLoadingWindow through the delay helper, so short loads never flash the
    // scrim.
    val shouldShowLoadingOverlay = rememberDelayedLoadingVisibility(model.isLoadingWindow)

    // testTagsAsResourceId exposes the test tags in this subtree as resource ids to UI automation
    // tools. mergeDescendants = false keeps each child as its own semantics node.
    Column(
        modifier =
            Modifier.semantics(
                mergeDescendants = false
            ) { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The activity picker is hidden for the weight and run-feeling stats and shown for every
        // other stats type.
        val isActivityPickerVisible =
            model.selectedStatsType != StatsType.WEIGHT &&
                model.selectedStatsType != StatsType.RUN_FEELING

        ProfileStatsHeaderPickers(
            modifier =
                Modifier.padding(
                    horizontal = DsSize.DP_16,
                    vertical = DsSize.DP_4
                ),
            activityOptions = model.activityOptions,
            selectedActivity = model.selectedActivityKey,
            isActivityPickerVisible = isActivityPickerVisible,
            onActivitySelected = onActivitySelected,
            state = graphTypeUiState,
        )

        ProfileStatsTabTimeFrameSelectorView(
            modifier =
                Modifier.padding(
                    horizontal = DsSize.DP_16,
                    vertical = DsSize.DP_4
                ),
            selectedTimeSegment = model.selectedTimeSegment,
            tabLabels = model.tabLabels,
            onTabSelected = onTabSelected,
        )

        Spacer(Modifier.size(DsSize.DP_8))

        // SpaceBetween spreads the hero header's contents across the full padded width.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProfileStatsHeroHeader(
                heroText = model.heroStatText,
                dateRangeLabel = model.datePaginationUiModel.dateRangeLabel,
                onPreviousClick = onPreviousDate,
                onNextClick = onNextDate,
                hasOlder = model.datePaginationUiModel.hasOlder,
                hasNewer = model.datePaginationUiModel.hasNewer,
            )
        }

        Spacer(
            Modifier.size(DsSize.DP_4)
        )

        // The empty view replaces the whole chart Box, so neither graph nor loading overlay is
        // composed while it shows.
        if (model.shouldShowEmptyView) {
            ProfileStatsBlurredGraphView(
                message = model.emptyStateButtonText,
                onAddActivityClick = onEmptyStateButtonClick,
            )
        } else {
            Box(contentAlignment = Alignment.TopStart) {
                when (graphTypeUiState.type) {
                    ProfileStatsGraphType.AREA -> {
                        // The area graph takes the index as a Double to match chart x values, plus
                        // the x-axis typeface and initial scroll, which the bar graph does not
                        // receive.
                        ProfileStatsAreaGraph(
                            chartYValues = model.chartYValues,
                            xAxisValueFormatter = model.xAxisValueFormatter,
                            yAxisValueFormatter = model.yAxisValueFormatter,
                            yAxisRangeProvider = model.yAxisRangeProvider,
                            selectedMarkerIndex = model.selectedMarkerIndex.toDouble(),
                            markerVisibilityListener = markerVisibilityListener,
                            xAxisTypeFace = model.xAxisTypeFace,
                            initialScroll = model.initialScroll,
                        )
                    }

                    ProfileStatsGraphType.BAR -> {
                        // The bar graph takes the Int index unchanged, along with stacked
                        // segments, the average line and the selected activity and stat.
                        ProfileStatsBarGraph(
                            chartYValues = model.chartYValues,
                            stackedBarSegments = model.stackedBarSegments,
                            selectedActivityKey = model.selectedActivityKey,
                            selectedStatsType = model.selectedStatsType,
                            averageLineData = model.averageLineData,
                            xAxisValueFormatter = model.xAxisValueFormatter,
                            yAxisValueFormatter = model.yAxisValueFormatter,
                            yAxisRangeProvider = model.yAxisRangeProvider,
                            selectedMarkerIndex = model.selectedMarkerIndex,
                            markerVisibilityListener = markerVisibilityListener,
                        )
                    }
                }

                // The overlay is composed after the graph inside the same Box, so it is drawn on
                // top of it.
                if (shouldShowLoadingOverlay) {
                    ProfileStatsLoadingOverlay()
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Filter chips are disabled for the whole load, using isLoadingWindow directly rather
            // than the overlay's delayed flag, so the stats type cannot change mid-load.
            StatsTypeFilterList(
                chooseStatsData = model.statsData,
                selectedStat = model.selectedStatsType,
                isEnabled = !model.isLoadingWindow,
                onStatSelected = onStatsTypeSelected,
            )
        }
    }
}

/**
 * Preview of the area graph with five values, the third point selected, and no loading.
 */
@PreviewLightDark
@Composable
private fun Preview_ProfileStatsScreen() {
    val xValueFormatter =
        remember {
            // The remember calls keep the same formatter instances across preview recompositions.
            CartesianValueFormatter { _, x, _ -> RKDisplayUtils.formatElapsedTimeInMinutes(x) }
        }
    val yValueFormatter =
        remember {
            CartesianValueFormatter { _, y, _ -> y.toString() }
        }

    val sampleTabs = listOf("Weeks", "Months", "Years")
    val sampleSelectedOption = StatsTabEnum.WEEKLY_TAB
    val sampleAverageLine =
        ProfileStatsGraphAvgLineUiData(
            label = "5.2 km",
            value = 5.2,
            yAxisUpperLimit = 6.0,
        )

    // selectedMarkerIndex 2 lies inside the five chart values, so the screen's launched effect
    // makes no correction.
    val chartData =
        ProfileStatsLineGraphScreenModel(
            tabLabels = sampleTabs,
            selectedTimeSegment = sampleSelectedOption,
            heroStatText =
                ProfileStatsHeroStatText.NumericMetric(
                    srText = "Distance",
                    compactReadoutText = "5.2 km",
                    primaryTextColor = DsColor.foundationDarkest,
                    secondaryTextColor = DsColor.foundationMediumDark,
                    compactBaseSize = DsTypography.h1Title.fontSize,
                    compactUnitSize = DsTypography.h3Title.fontSize,
                ),
            averageLineData = sampleAverageLine,
            activityOptions = listOf(ActivityTypeStatKey.All, ActivityTypeStatKey.Specific(ActivityType.RUN), ActivityTypeStatKey.Specific(ActivityType.BIKE)),
            selectedActivityKey = ActivityTypeStatKey.Specific(ActivityType.RUN),
            shouldShowEmptyView = false,
            isLoadingWindow = false,
            emptyStateButtonText = "Start an Activity",
            statsData = emptyList(),
            chartYValues = listOf(3.0, 4.5, 5.2, 4.0, 6.0),
            xAxisValueFormatter = yValueFormatter,
            yAxisValueFormatter = xValueFormatter,
            yAxisRangeProvider =
                chartStrategy(
                    StatsType.DISTANCE,
                    object : ChartSettings {
                        // The inline ChartSettings supplies fixed locale, weight unit and metric
                        // values for building the distance y-axis range provider.
                        override val locale: Locale
                            get() = Locale.ENGLISH
                        override val weightUnits: Weight.WeightUnits
                            get() = Weight.WeightUnits.KILOGRAMS
                        override val isMetric: Boolean
                            get() = false
                    },
                ).createYAxisRangeProvider(),
            selectedMarkerIndex = 2,
            defaultMarkerIndex = 2,
            stackedBarSegments = emptyList(),
            selectedStatsType = StatsType.DISTANCE,
            xAxisTypeFace = Typeface.DEFAULT,
            datePaginationUiModel =
                ProfileStatsLineGraphScreenModel.DatePaginationUiModel(
                    dateRangeLabel = "Jan 1 - Feb 11",
                    hasOlder = true,
                    hasNewer = false,
                ),
        )
    val graphState =
        ProfileStatsGraphTypeUiState(type = ProfileStatsGraphType.AREA)

    ProfileStatsScreen(
        model = chartData,
        graphTypeUiState = graphState,
        onTabSelected = {},
        onActivitySelected = {},
        onStatsTypeSelected = {},
        onPreviousDate = {},
        onNextDate = {},
        onEmptyStateButtonClick = {},
        onGraphHidden = {},
        onMarkerIndexChanged = {},
    )
}

/**
 * Same data as the previous preview, but with isLoadingWindow true and metric settings. It shows
 * the loading state: the filter row is disabled, and after the overlay delay the scrim covers the
 * chart.
 */
@PreviewLightDark
@Composable
private fun Preview_ProfileStatsScreen_loading() {
    val xValueFormatter =
        remember {
            CartesianValueFormatter { _, x, _ -> RKDisplayUtils.formatElapsedTimeInMinutes(x) }
        }
    val yValueFormatter =
        remember {
            CartesianValueFormatter { _, y, _ -> y.toString() }
        }

    val sampleTabs = listOf("Weeks", "Months", "Years")
    val sampleSelectedOption = StatsTabEnum.WEEKLY_TAB
    val sampleAverageLine =
        ProfileStatsGraphAvgLineUiData(
            label = "5.2 km",
            value = 5.2,
            yAxisUpperLimit = 6.0,
        )

    val chartData =
        ProfileStatsLineGraphScreenModel(
            tabLabels = sampleTabs,
            selectedTimeSegment = sampleSelectedOption,
            heroStatText =
                ProfileStatsHeroStatText.NumericMetric(
                    srText = "Distance",
                    compactReadoutText = "5.2 km",
                    primaryTextColor = DsColor.foundationDarkest,
                    secondaryTextColor = DsColor.foundationMediumDark,
                    compactBaseSize = DsTypography.h1Title.fontSize,
                    compactUnitSize = DsTypography.h3Title.fontSize,
                ),
            averageLineData = sampleAverageLine,
            activityOptions = listOf(ActivityTypeStatKey.All, ActivityTypeStatKey.Specific(ActivityType.RUN), ActivityTypeStatKey.Specific(ActivityType.BIKE)),
            selectedActivityKey = ActivityTypeStatKey.Specific(ActivityType.RUN),
            shouldShowEmptyView = false,
            isLoadingWindow = true,
            emptyStateButtonText = "Start an Activity",
            statsData = emptyList(),
            chartYValues = listOf(3.0, 4.5, 5.2, 4.0, 6.0),
            xAxisValueFormatter = yValueFormatter,
            yAxisValueFormatter = xValueFormatter,
            yAxisRangeProvider =
                chartStrategy(
                    StatsType.DISTANCE,
                    object : ChartSettings {
                        override val locale: Locale
                            get() = Locale.ENGLISH
                        override val weightUnits: Weight.WeightUnits
                            get() = Weight.WeightUnits.KILOGRAMS
                        // This preview uses metric settings, unlike the previous one.
                        override val isMetric: Boolean
                            get() = true
                    },
                ).createYAxisRangeProvider(),
            selectedMarkerIndex = 2,
            defaultMarkerIndex = 2,
            stackedBarSegments = emptyList(),
            selectedStatsType = StatsType.DISTANCE,
            xAxisTypeFace = Typeface.DEFAULT,
            datePaginationUiModel =
                ProfileStatsLineGraphScreenModel.DatePaginationUiModel(
                    dateRangeLabel = "Jan 1 - Feb 11",
                    hasOlder = true,
                    hasNewer = false,
                ),
        )
    val graphState =
        ProfileStatsGraphTypeUiState(type = ProfileStatsGraphType.AREA)

    ProfileStatsScreen(
        model = chartData,
        graphTypeUiState = graphState,
        onTabSelected = {},
        onActivitySelected = {},
        onStatsTypeSelected = {},
        onPreviousDate = {},
        onNextDate = {},
        onEmptyStateButtonClick = {},
        onGraphHidden = {},
        onMarkerIndexChanged = {},
    )
}

/**
 * Builds the chart marker listener that maps marker events to selection callbacks. Bar mode
 * toggles a tapped bar and follows drags only while a bar is already selected. Area mode reports
 * every point it lands on. Both modes vibrate only when the marker is first shown.
 */
@Composable
private fun MarkerVisibilityAndHapticsListener(
    onGraphHidden: () -> Unit,
    onMarkerIndexChanged: (GraphUserSelectedMarkerIndex) -> Unit,
    selectedGraphType: ProfileStatsGraphType,
    barSelectedMarkerIndex: Int,
): CartesianMarkerVisibilityListener {
    // The current view is used only to perform haptic feedback.
    val view = LocalView.current
    // Every input is a remember key, so the listener never keeps a stale barSelectedMarkerIndex or
    // callback after any of them changes.
    return remember(
        view,
        onGraphHidden,
        onMarkerIndexChanged,
        selectedGraphType,
        barSelectedMarkerIndex,
    ) {
        object : CartesianMarkerVisibilityListener {
            /**
             * Treats the last target as a line target and returns the entry of its last point. It
             * returns null when there are no targets or the target has no points.
             */
            private fun List<CartesianMarker.Target>.lastEntry(): LineCartesianLayerModel.Entry? {
                return (lastOrNull() as LineCartesianLayerMarkerTarget?)
                    ?.points
                    ?.lastOrNull()
                    ?.entry
            }

            // Last column entry with a non-zero value, skipping empty stacked segments
            private fun List<CartesianMarker.Target>.lastColumnEntry(): ColumnCartesianLayerModel.Entry? {
                // Non-column targets are ignored. Example: columns with y 4.0, 2.5 and 0.0 yield
                // the 2.5 entry; if all are zero, the result is null.
                return filterIsInstance<ColumnCartesianLayerMarkerTarget>()
                    .lastOrNull()
                    ?.columns
                    ?.lastOrNull {
                        it.entry.y != 0.0
                    }?.entry
            }

            /**
             * Called when the marker first appears, which is the tap path, so haptic feedback is
             * given only here.
             */
            override fun onShown(
                marker: CartesianMarker,
                targets: List<CartesianMarker.Target>,
            ) {
                when (selectedGraphType) {
                    ProfileStatsGraphType.BAR ->
                        targets.lastColumnEntry()?.let {
                            // lastColumnEntry already skips zero values, so only a negative y
                            // reaches this branch, and it clears the selection.
                            if (it.y <= 0.0) {
                                onMarkerIndexChanged(GraphUserSelectedMarkerIndex.None)
                            } else {
                                val newIndex = it.x.toInt()
                                view.safePerformHapticFeedback(
                                    HapticFeedbackConstants.VIRTUAL_KEY,
                                )
                                // Tapping the bar already selected toggles it off. Example: with
                                // barSelectedMarkerIndex 3, a tap at x = 3.0 reports None, and a
                                // tap at x = 1.0 reports toSelectedOrNone(1).
                                val updatedIndex =
                                    if (newIndex >= 0 && barSelectedMarkerIndex == newIndex) {
                                        GraphUserSelectedMarkerIndex.None
                                    } else {
                                        GraphUserSelectedMarkerIndex.toSelectedOrNone(newIndex)
                                    }
                                onMarkerIndexChanged(updatedIndex)
                            }
                        }

                    // Area mode has no toggle: each shown marker reports the index of its point,
                    // truncated from the entry's x value.
                    ProfileStatsGraphType.AREA ->
                        targets.lastEntry()?.let {
                            val newIndex = it.x.toInt()
                            view.safePerformHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                            val updatedIndex =
                                GraphUserSelectedMarkerIndex.toSelectedOrNone(newIndex)
                            onMarkerIndexChanged(updatedIndex)
                        }
                }
                // The library's default handling runs after the selection callbacks.
                super.onShown(marker, targets)
            }

            /**
             * Called while a shown marker moves, for example during a drag. No haptic feedback is
             * performed on this path.
             */
            override fun onUpdated(
                marker: CartesianMarker,
                targets: List<CartesianMarker.Target>,
            ) {
                when (selectedGraphType) {
                    ProfileStatsGraphType.BAR -> {
                        // When the marker sits over no non-zero column, the selection is cleared.
                        if (targets.lastColumnEntry() == null) {
                            onMarkerIndexChanged(GraphUserSelectedMarkerIndex.None)
                        }

                        targets.lastColumnEntry()?.let {
                            // When nothing is selected (compared against the chart index that None
                            // maps to), a drag does not create a selection. Only an existing
                            // selection follows the marker.
                            if (barSelectedMarkerIndex == GraphUserSelectedMarkerIndex.None.toChartMarkerIndex()) {
                                return@let
                            }
                            val newIndex = it.x.toInt()
                            // A report is sent only when the marker crosses to a different bar, so
                            // staying over one bar sends no repeated callbacks.
                            if (barSelectedMarkerIndex != newIndex) {
                                val updatedIndex =
                                    GraphUserSelectedMarkerIndex.toSelectedOrNone(newIndex)
                                onMarkerIndexChanged(updatedIndex)
                            }
                        }
                    }

                    // Area mode reports every update, even when the index is unchanged, and clears
                    // the selection when no point is under the marker.
                    ProfileStatsGraphType.AREA -> {
                        if (targets.lastEntry() == null) {
                            onMarkerIndexChanged(GraphUserSelectedMarkerIndex.None)
                        }

                        targets.lastEntry()?.let {
                            val newIndex = it.x.toInt()
                            val updatedIndex =
                                GraphUserSelectedMarkerIndex.toSelectedOrNone(newIndex)
                            onMarkerIndexChanged(updatedIndex)
                        }
                    }
                }
                super.onUpdated(marker, targets)
            }

            /**
             * The library's handling runs first, and then the caller is told the marker is gone.
             * The selection is not changed here; that is left to onGraphHidden.
             */
            override fun onHidden(marker: CartesianMarker) {
                super.onHidden(marker)
                onGraphHidden()
            }
        }
    }
}
