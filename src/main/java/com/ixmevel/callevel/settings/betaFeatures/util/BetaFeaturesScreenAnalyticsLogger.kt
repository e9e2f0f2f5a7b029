package com.ixmevel.callevel.settings.betaFeatures.util

/**
 * Interface for the beta features screen analytics
 */
interface BetaFeaturesScreenAnalyticsLogger {
    fun logScreenViewed()

    fun logFeatureToggled(featureName: String, toggledValue: Boolean)
}
