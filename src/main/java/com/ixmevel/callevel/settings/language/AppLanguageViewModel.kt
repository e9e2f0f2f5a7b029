package com.ixmevel.callevel.settings.language

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.AppLanguage
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Lists the app languages with the current one checked. Picking another language asks for
 * confirmation; a confirmed language is stored as the app locale (which LocaleProvider reports as
 * an update) and applied to the app, a cancelled one leaves the list as it was.
 */
class AppLanguageViewModel(
    private val localeProvider: LocaleProvider,
    private val preferences: SharedPreferences,
    private val localePreferenceKey: String,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val eventRelay = PublishRelay.create<AppLanguageEvent.ViewModel>()

    fun bindToViewEvents(viewEvents: Observable<AppLanguageEvent.View>): Observable<AppLanguageEvent.ViewModel> {
        disposables.add(
            viewEvents.subscribe({ processViewEvent(it) }, { logE("Error in app language view events", it) })
        )
        return eventRelay
    }

    private fun processViewEvent(event: AppLanguageEvent.View) {
        when (event) {
            is AppLanguageEvent.View.Started -> showLanguages()
            is AppLanguageEvent.View.LanguageSelected -> {
                if (event.language != currentLanguage()) {
                    eventRelay.accept(AppLanguageEvent.ViewModel.Confirm(localeProvider.appLocale.toLanguageTag(), event.language))
                }
            }
            is AppLanguageEvent.View.ConfirmedDialog -> {
                preferences.edit().putString(localePreferenceKey, event.language.locale.toString()).apply()
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(event.language.locale))
                val logged = ActionEventNameAndProperties.AppLanguageChanged(event.previousLocale, event.language.descriptionForAnalytics())
                eventLogger.logEventExternal(logged.name, logged.properties)
                showLanguages()
            }
            is AppLanguageEvent.View.CancelledDialog -> showLanguages()
        }
    }

    /**
     * The language of the app locale; a locale that is no app language (e.g. the system's)
     * matches none.
     */
    private fun currentLanguage(): AppLanguage? =
        AppLanguage.values().firstOrNull { it.locale.language == localeProvider.appLocale.language }

    private fun showLanguages() {
        val current = currentLanguage()
        eventRelay.accept(AppLanguageEvent.ViewModel.Show(AppLanguage.values().map { AppLanguageItemUIState(it, it == current) }))
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
