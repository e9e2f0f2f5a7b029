package com.ixmevel.callevel.settings.betaFeatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.settings.betaFeatures.data.BetaFeature
import com.ixmevel.callevel.settings.betaFeatures.data.BetaFeaturesRepository
import com.ixmevel.callevel.settings.betaFeatures.util.BetaFeaturesScreenAnalyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BetaFeaturesViewModel(
    private val repo: BetaFeaturesRepository,
    private val logger: BetaFeaturesScreenAnalyticsLogger
) : ViewModel() {

    private val _uiState = MutableStateFlow(value = BetaFeaturesUiState())
    val uiState: StateFlow<BetaFeaturesUiState> = _uiState.asStateFlow()

    /**
     * isMatch
     *
     * Helper function to compare two beta features to see if they are the same underlying feature
     */
    private fun BetaFeature.isMatch(
        otherFeature: BetaFeature
    ): Boolean = internalName == otherFeature.internalName

    /**
     * logScreenViewed
     *
     * Helper function to send a screen viewed analytics event
     */
    private fun logScreenViewed() {
        logger.logScreenViewed()
    }

    /**
     * loadBetaFeatures
     *
     * Called to preload beta feature data to display to the user. Also fires the screen viewed analytics event.
     */
    fun loadBetaFeatures() {
        viewModelScope.launch {
            // Logged on every load call, before the feature list is fetched.
            logScreenViewed()

            _uiState.update { state ->
                state.copy(
                    features = repo.getBetaFeatureList()
                )
            }
        }
    }

    /**
     * featureToggled
     *
     * Receives callbacks when a beta feature toggle is pressed. The function will toggle the pressed beta feature's internal state, save the toggled feature, and update the UI state with the newly toggled feature.
     */
    fun featureToggled(toggledFeature: BetaFeature, toggledValue: Boolean) {
        viewModelScope.launch {
            val toggledFeatures = buildList {
                // Rebuilt from the current state snapshot, keeping order. Matching is by
                // internalName, so the passed feature's other fields are ignored. If nothing
                // matches, nothing is saved or logged and the list is unchanged.
                for (feature in _uiState.value.features) {
                    if (feature.isMatch(toggledFeature)) {
                        // Only isToggled comes from the caller; every other field is taken from
                        // the entry already in the UI state.
                        val toggledNewFeature = feature.copy(isToggled = toggledValue)
                        logger.logFeatureToggled(
                            featureName = toggledNewFeature.internalName.readableVal,
                            toggledValue = toggledNewFeature.isToggled
                        )
                        // Each matching entry is logged and saved before the new list is published
                        // to the UI state.
                        repo.save(toggledNewFeature)
                        add(toggledNewFeature)
                    } else {
                        add(feature)
                    }
                }
            }

            _uiState.update { state ->
                state.copy(
                    features = toggledFeatures
                )
            }
        }
    }
}
