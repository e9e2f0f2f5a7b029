/*
 * Renders the insights screen. InsightsScreen copies each incoming InsightsUiState into remembered
 * local state: chart data, the loading flag, the filter lists and the current selections. It then
 * hands plain values and callbacks to InsightsScreenView. A filter pick updates local state first,
 * then sends both current filters together through actions.onNewFiltersSelected.
 * InsightsScreenView shows either an empty-state view or the filters, divider and scrollable
 * charts, and adds a loading runner while the flag is set.
 */
package com.ixmevel.callevel.me.insights.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.me.insights.data.InsightsButtonTypes
import com.ixmevel.callevel.me.insights.data.InsightsScreenActions
import com.ixmevel.callevel.me.insights.data.InsightsScreenUiData
import com.ixmevel.callevel.me.insights.data.InsightsUiState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.LoadingRunnerView
import com.ixmevel.callevel.ui.compose.segmented.TimeFilterView
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKScreen

@Composable
fun InsightsScreen(
    state: InsightsUiState,
    actions: InsightsScreenActions,
) {
    // These holders are remembered across recompositions, so each state variant changes only its
    // own fields and keeps the rest. For example, FilterOptionsLoaded leaves the chart data and
    // the loading flag as they were.
    val insightsScreenUiData = remember { mutableStateOf<InsightsScreenUiData?>(null) }
    val loadingState = remember { mutableStateOf(true) }
    val timeFramesList = remember { mutableStateOf(listOf<TimeFrameFilterEnum>()) }
    val activityTypesList = remember { mutableStateOf(listOf<Int>()) }
    val selectedTimeFilterState = remember { mutableStateOf(TimeFrameFilterEnum.ONE_MONTH) }
    // Holds -1 until a FilterOptionsLoaded state supplies the initial activity type.
    val selectedActivityTypeState = remember { mutableIntStateOf(-1) }

    // The assignments run during composition, so every recomposition with the same state object
    // writes the same values again.
    when (state) {
        InsightsUiState.Loading -> {
            loadingState.value = true
        }

        is InsightsUiState.FilterOptionsLoaded -> {
            selectedTimeFilterState.value = state.initialTimeFilter
            selectedActivityTypeState.intValue = state.initialActivityType
            timeFramesList.value = state.timeFiltersList
            activityTypesList.value = state.activityTypesList
        }

        is InsightsUiState.ChartDataLoaded -> {
            insightsScreenUiData.value = state.insightsScreenUiData
            // Only this branch clears the loading flag, so the runner stays visible through
            // Loading and FilterOptionsLoaded until chart data arrives.
            loadingState.value = false
        }
    }

    // The lambda is keyed on actions, so it is rebuilt only when actions changes. It reads the
    // state holders when it is called, so it always sends the latest selections.
    val onTimeFilter = remember(actions) {
        { tffe: TimeFrameFilterEnum ->
            selectedTimeFilterState.value = tffe
            // Sends the stored activity type along with the new time frame. For example, picking a
            // new frame while type 2 is selected calls onNewFiltersSelected(2, newFrame).
            actions.onNewFiltersSelected(selectedActivityTypeState.intValue, selectedTimeFilterState.value)
        }
    }

    val onActivityFilter = remember(actions) {
        { type: Int ->
            selectedActivityTypeState.intValue = type
            // Mirrors the time-filter callback: it keeps the current time frame and pairs it with
            // the newly picked activity type.
            actions.onNewFiltersSelected(selectedActivityTypeState.intValue, selectedTimeFilterState.value)
        }
    }

    InsightsScreenView(
        actions = actions,
        insightsData = insightsScreenUiData.value,
        timeFiltersList = timeFramesList.value,
        selectedTimeFilter = selectedTimeFilterState.value,
        selectedActivityType = selectedActivityTypeState.intValue,
        activityTypes = activityTypesList.value,
        shouldShowLoadingView = loadingState.value,
        onTimeFilterSelected = onTimeFilter,
        onActivityFilterSelected = onActivityFilter,
    )
}

@Composable
private fun InsightsScreenView(
    actions: InsightsScreenActions,
    insightsData: InsightsScreenUiData?,
    timeFiltersList: List<TimeFrameFilterEnum>,
    selectedTimeFilter: TimeFrameFilterEnum,
    selectedActivityType: Int,
    activityTypes: List<Int>,
    shouldShowLoadingView: Boolean,
    onTimeFilterSelected: (TimeFrameFilterEnum) -> Unit,
    onActivityFilterSelected: (Int) -> Unit,
) {
    RKScreen(
        title = TextSource.ResourceId(R.string.insights_title),
        onBackClick = remember(actions) { { actions.onButtonPressed(InsightsButtonTypes.BackButton) } },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = DsColor.foundationLightest),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The empty state appears only when data exists and reports no trip data. While
            // insightsData is still null, the filters and charts are shown and the charts receive
            // null.
            if (insightsData != null && !insightsData.isTripDataAvailable) {
                InsightsEmptyStateView(onClick = remember(actions) { { actions.onButtonPressed(InsightsButtonTypes.LetsGoButton) } })
            } else {
                // onSelected changes the selection and asks for new data, while onChanged reports
                // the same pick as a separate button event.
                TimeFilterView(
                    list = timeFiltersList,
                    tffe = selectedTimeFilter,
                    onSelected = onTimeFilterSelected,
                    onChanged = remember(actions) {
                        { tffe -> actions.onButtonPressed(InsightsButtonTypes.TimeFilter(tffe)) }
                    },
                )
                // Picking an item goes through onActivityFilterSelected, while tapping the anchor
                // is reported separately as an ActivityTypeFilter button press.
                InsightsActivitiesDropdownMenu(
                    selected = selectedActivityType,
                    onSelected = onActivityFilterSelected,
                    activityOrdinals = activityTypes,
                    onAnchorClick = remember(actions) {
                        { actions.onButtonPressed(InsightsButtonTypes.ActivityTypeFilter) }
                    },
                )
                HorizontalCellDivider(
                    modifier =
                        Modifier.shadow(
                            elevation = DsSize.DP_2,
                            shape = RoundedCornerShape(DsSize.DP_0),
                            clip = false,
                        ),
                )
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The scroll state is created here and passed both to the verticalScroll
                    // modifier and as state, so the charts view can read the same scroll position
                    // that drives scrolling.
                    val scrollState = rememberScrollState()
                    InsightsChartsView(
                        modifier = Modifier.verticalScroll(scrollState),
                        state = scrollState,
                        data = insightsData,
                        tffe = selectedTimeFilter,
                        onUploadDataButtonClick = remember(actions) { { actions.onButtonPressed(InsightsButtonTypes.LetsGoButton) } },
                        onChartClick = remember(actions) { { chartInteractionData -> actions.onChartInteraction(chartInteractionData) } },
                    )
                }
            }
        }
    }

    // The runner is emitted after RKScreen as a sibling of it, and only while the loading flag is
    // true.
    if (shouldShowLoadingView) {
        LoadingRunnerView()
    }
}

/**
 * The preview starts directly in ChartDataLoaded with default data, so the loading flag is cleared
 * on the first composition.
 */
@Preview
@Composable
private fun PreviewScreen() {
    InsightsScreen(
        state = InsightsUiState.ChartDataLoaded(InsightsScreenUiData()),
        actions = InsightsScreenActions(),
    )
}
