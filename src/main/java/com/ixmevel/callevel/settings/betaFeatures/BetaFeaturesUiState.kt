package com.ixmevel.callevel.settings.betaFeatures

import com.ixmevel.callevel.settings.betaFeatures.data.BetaFeature

/**
 * Beta features UI state
 * @param [features] the beta features and whether each is on
 */
data class BetaFeaturesUiState(
    val features: List<BetaFeature> = emptyList()
)
