package com.ixmevel.callevel.me.insights.data

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum

/** What the Insights screen hands its host: new filters, button presses and chart taps. */
class InsightsScreenActions(
    val onNewFiltersSelected: (activityType: Int, timeFilter: TimeFrameFilterEnum) -> Unit = { _, _ -> },
    val onButtonPressed: (InsightsButtonTypes) -> Unit = {},
    val onChartInteraction: (ChartInteractionData) -> Unit = {},
)
