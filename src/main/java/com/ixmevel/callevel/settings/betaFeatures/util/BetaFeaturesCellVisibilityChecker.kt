/*
 * Suspend checks deciding whether the beta and custom-icon settings cells appear.
 */
package com.ixmevel.callevel.settings.betaFeatures.util

interface BetaFeaturesCellVisibilityChecker {
    suspend fun shouldShowBetaCell(): Boolean
    suspend fun shouldShowCustomAppIconCell(): Boolean
}
