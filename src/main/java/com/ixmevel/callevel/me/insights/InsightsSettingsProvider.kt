package com.ixmevel.callevel.me.insights

/** The Insights screen's own setting: whether its chart tooltip was shown. */
interface InsightsSettingsProvider {
    var hasSeenInsightsTooltip: Boolean
}
