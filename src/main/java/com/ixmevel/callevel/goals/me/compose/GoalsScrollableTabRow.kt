/*
 * Shows the goals tab row, keeping the last loaded goals, insights, locale and unit flag in
 * remembered Compose state. Each recomposition copies them from a GoalDataLoaded state and then
 * hands them, with the click callback, to GoalsScrollableTabRowContent.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.goals.me.GoalInsightsUiData
import com.ixmevel.callevel.goals.me.GoalsCellUiState
import com.ixmevel.callevel.goals.model.Goal
import java.util.Locale

@Composable
fun GoalsScrollableTabRow(
    cellUiState: GoalsCellUiState,
    tabClickAction : (selectedPage : Goal) -> Unit
) {
    // Until the first GoalDataLoaded arrives the row gets an empty tab list, null insights, the
    // device default locale and metric units.
    var tabs by remember { mutableStateOf(listOf<Goal>()) }
    var insightsMap by remember { mutableStateOf<Map<Goal, GoalInsightsUiData>?>(null) }
    var locale by remember { mutableStateOf(Locale.getDefault()) }
    var isMetric by remember { mutableStateOf(true) }


    // While loading, the previously shown values are kept
    when (cellUiState) {
        is GoalsCellUiState.Loading -> {}
        is GoalsCellUiState.GoalDataLoaded -> {
            // These writes happen during composition; mutableStateOf compares by equality, so
            // reassigning equal values does not schedule another recomposition.
            tabs = cellUiState.goals
            insightsMap = cellUiState.insights
            locale = cellUiState.locale
            isMetric = cellUiState.isMetric
        }
    }

    GoalsScrollableTabRowContent(
        tabs = tabs,
        tabClickAction = tabClickAction,
        insightsMap = insightsMap,
        locale = locale,
        isMetric = isMetric
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview_GoalsScrollableTabRow() {
}
