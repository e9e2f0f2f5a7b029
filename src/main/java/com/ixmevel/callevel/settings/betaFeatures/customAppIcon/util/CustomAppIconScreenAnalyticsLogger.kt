package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.util

/**
 * Interface for the custom app icon selection screen analytics
 */
interface CustomAppIconScreenAnalyticsLogger {
    fun logScreenViewed()
    /**
     * Implementations report the chosen icon's name as a selection event.
     */
    fun logSelection(iconName: String)
}
