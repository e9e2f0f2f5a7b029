/*
 * Declares the analytics events for the custom app icon screen.
 */
package com.ixmevel.callevel.settings.customAppIcon.util

interface CustomAppIconScreenAnalyticsLogger {
    fun logScreenViewed()
    fun logSelection(iconName: String)
}
