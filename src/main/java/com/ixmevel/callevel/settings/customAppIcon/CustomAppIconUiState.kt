/*
 * Immutable screen state carrying the icon list, empty by default.
 */
package com.ixmevel.callevel.settings.customAppIcon

import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconInfo

data class CustomAppIconUiState(
    val appIcons: List<CustomAppIconInfo> = listOf()
)
