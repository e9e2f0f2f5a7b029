/*
 * Carries the language a user tapped in the adapter's list.
 */
package com.ixmevel.callevel.settings.language

import com.ixmevel.callevel.preference.locale.AppLanguage

sealed class AppLanguageAdapterEvents {
    data class LanguageSelected(val language: AppLanguage) : AppLanguageAdapterEvents()
}
