package com.ixmevel.callevel.settings.betaFeatures.customAppIcon

import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconInfo

/**
 * Custom app icon UI state
 * @param [appIcons] available app icons
 */
data class CustomAppIconUiState(
    val appIcons: List<CustomAppIconInfo> = emptyList()
)
