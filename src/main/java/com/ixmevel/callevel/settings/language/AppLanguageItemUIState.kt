/*
 * Pairs one language with whether its row shows as selected.
 */
package com.ixmevel.callevel.settings.language

import com.ixmevel.callevel.preference.locale.AppLanguage

data class AppLanguageItemUIState(
    val language: AppLanguage,
    val isSelected: Boolean
)
