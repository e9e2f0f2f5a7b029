/*
 * Groups the language screen's messages. View cases carry user actions, with dialog results
 * keeping the prior locale string. ViewModel cases send back the rows to show, a confirmation
 * request with that same locale and language, or an error.
 */
package com.ixmevel.callevel.settings.language

import com.ixmevel.callevel.preference.locale.AppLanguage

class AppLanguageEvent {

    sealed class View {
        data class LanguageSelected(val language: AppLanguage) : View()
        data class ConfirmedDialog(val previousLocale: String, val language: AppLanguage) : View()
        data class CancelledDialog(val previousLocale: String, val language: AppLanguage) : View()
        object Started : View()
    }

    sealed class ViewModel {
        data class Show(val languages: List<AppLanguageItemUIState>) : ViewModel()
        data class Confirm(val previousLocale: String, val language: AppLanguage) : ViewModel()
        object Error : ViewModel()
    }
}
