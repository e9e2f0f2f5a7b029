/*
 * Holds the custom app icon screen's state in a StateFlow. loadAppIcons logs a screen view and
 * then fills the state with the repository's icon list. iconSelected rewrites that list so that
 * only the icon matching the chosen one is marked as selected.
 */
package com.ixmevel.callevel.settings.customAppIcon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconRepository
import com.ixmevel.callevel.settings.customAppIcon.util.CustomAppIconScreenAnalyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomAppIconViewModel(
    private val repo: CustomAppIconRepository,
    private val logger: CustomAppIconScreenAnalyticsLogger
) : ViewModel() {

    private val _uiState: MutableStateFlow<CustomAppIconUiState> =
        MutableStateFlow(CustomAppIconUiState())
    val uiState: StateFlow<CustomAppIconUiState> = _uiState.asStateFlow()

    /**
     * Icons match by internalName alone, so copies that differ in isSelected or other fields still
     * count as the same icon.
     */
    private fun CustomAppIconInfo.isMatch(otherIcon: CustomAppIconInfo): Boolean =
        this.internalName == otherIcon.internalName

    fun loadAppIcons() {
        viewModelScope.launch {
            logScreenViewed()
            _uiState.update {
                it.copy(appIcons = repo.getAppIconList())
            }
        }
    }

    fun iconSelected(selectedAppIcon: CustomAppIconInfo) {
        viewModelScope.launch {
            // This maps the list already held in uiState, so icons appear marked only after
            // loadAppIcons has stored a list.
            val listWithSelection = _uiState.value.appIcons.map { icon ->
                val isSelected = icon.isMatch(selectedAppIcon)
                // The selection is logged while mapping, before the new list is published.
                if (isSelected) logger.logSelection(icon.internalName.readableVal)
                icon.copy(isSelected = isSelected)
            }
            _uiState.update {
                it.copy(appIcons = listWithSelection)
            }
        }
    }

    private fun logScreenViewed() {
        logger.logScreenViewed()
    }

}
