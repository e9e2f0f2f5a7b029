/*
 * Models the insights screen as a sealed set of states: loading, filter options with their initial
 * selections, and loaded chart data that wraps InsightsScreenUiData.
 */
package com.ixmevel.callevel.me.insights.data

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum

sealed interface InsightsUiState {
    data object Loading : InsightsUiState
    data class FilterOptionsLoaded(
        val initialActivityType: Int,
        val initialTimeFilter: TimeFrameFilterEnum,
        val activityTypesList: List<Int>,
        val timeFiltersList: List<TimeFrameFilterEnum>
    ) : InsightsUiState

    data class ChartDataLoaded(val insightsScreenUiData: InsightsScreenUiData) : InsightsUiState
}
