package com.ixmevel.callevel.me.insights.data

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum

/** The Insights screen's buttons, with the text that the button event logs for each. */
sealed class InsightsButtonTypes(val stringToLog: String) {
    data object BackButton : InsightsButtonTypes("Back")
    data object LetsGoButton : InsightsButtonTypes("Let's Go")
    data object ActivityTypeFilter : InsightsButtonTypes("Activity Type Filter")
    data class TimeFilter(val timeFilter: TimeFrameFilterEnum) : InsightsButtonTypes("Time Filter " + timeFilter.name)
}
