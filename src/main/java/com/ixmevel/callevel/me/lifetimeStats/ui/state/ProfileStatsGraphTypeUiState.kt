package com.ixmevel.callevel.me.lifetimeStats.ui.state

/**
 * The chart-type toggle: the type shown, whether the toggle can switch it (some stats have only
 * one chart type), and what a click on it does.
 */
data class ProfileStatsGraphTypeUiState(
    val type: ProfileStatsGraphType = ProfileStatsGraphType.AREA,
    val isGraphTypeBtnEnabled: Boolean = true,
    val onGraphTypeBtnClick: () -> Unit = {},
)
