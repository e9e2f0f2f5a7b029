package com.ixmevel.callevel.settings.language

import java.util.Locale

/**
 * The summary of the app language setting: the app locale's language, named in that language
 * ("Deutsch" for German), with a capital first letter.
 */
class AppLanguageSummaryHelper {
    fun getSummary(locale: Locale): String =
        locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
}
