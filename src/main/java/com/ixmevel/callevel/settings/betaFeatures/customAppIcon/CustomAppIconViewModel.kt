/*
 * Holds the custom app icon screen state and turns user actions into updates of it. loadAppIcons
 * logs a screen view and fills the state with the repository's list. iconSelected then rewrites
 * that list so that only icons sharing the chosen one's internal name are flagged selected. Both
 * run in viewModelScope, so their work stops when the view model is cleared.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconRepository
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.util.CustomAppIconScreenAnalyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomAppIconViewModel(private val repo: CustomAppIconRepository,
                             private val logger: CustomAppIconScreenAnalyticsLogger)
    : ViewModel() {
    private val _uiState = MutableStateFlow(CustomAppIconUiState())
    val uiState: StateFlow<CustomAppIconUiState> = _uiState.asStateFlow()

    /**
     * Compares by internal name alone, so copies that differ in isSelected or any other field
     * still match.
     */
    private fun isMatch(thisIcon: CustomAppIconInfo, otherIcon: CustomAppIconInfo): Boolean =
        thisIcon.internalName == otherIcon.internalName

    /**
     * Example: for the list DEFAULT (selected), MODERN, selecting MODERN yields DEFAULT false and
     * MODERN true, and logs "Modern". If nothing matches, every icon ends up deselected.
     */
    fun iconSelected(selectedAppIcon: CustomAppIconInfo) {
        viewModelScope.launch {
            val newAppIconList = _uiState.value.appIcons.map {
                val match = isMatch(it, selectedAppIcon)
                if (match) {
                    logger.logSelection(it.internalName.readableVal)
                }
                it.copy(isSelected = match)
            }
            _uiState.update { it.copy(appIcons = newAppIconList) }
        }
    }

    fun loadAppIcons() {
        viewModelScope.launch {
            logScreenViewed()
            _uiState.update {
                val appIconList = repo.getAppIconList()
                it.copy(
                    appIcons = appIconList
                )
            }
        }
    }

    private fun logScreenViewed() {
        logger.logScreenViewed()
    }
}
