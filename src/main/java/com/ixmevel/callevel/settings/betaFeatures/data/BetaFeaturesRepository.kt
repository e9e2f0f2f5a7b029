/*
 * Reads and stores the beta features and their toggle states.
 */
package com.ixmevel.callevel.settings.betaFeatures.data

interface BetaFeaturesRepository {
    suspend fun getBetaFeatureList(): List<BetaFeature>

    suspend fun save(feature: BetaFeature)
}
