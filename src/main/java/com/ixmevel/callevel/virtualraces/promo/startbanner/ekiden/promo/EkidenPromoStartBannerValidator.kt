/*
 * Decides whether the Ekiden start banner may appear. Three checks must all pass: at least a week
 * since the banner was last dismissed, the current time strictly between the race's start and end
 * dates, and an app language from a fixed list. Dismissing stores the current time in user
 * settings, and the weekly check reads it back; showing records nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.promo

import android.content.Context

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidator

import java.util.Calendar
import java.util.Date

internal class EkidenPromoStartBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {
    /**
     * Checks short-circuit left to right, so within a week of dismissal the dates and the locale
     * are never looked at.
     */
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        return hasPassedOneWeekSinceLastShown() && isValidDateForRace(raceDiscovery) &&
            isValidLanguageForRace()
    }

    override fun shown() {}

    override fun dismissed() {
        userSettings.setLong("KEY_EKIDEN_LAST_TIME_START_BANNER_SHOWN", Calendar.getInstance().timeInMillis)
    }

    private fun hasPassedOneWeekSinceLastShown(): Boolean {
        // The default 0 means the banner was never dismissed, which skips the weekly wait.
        val lastShownSQL = userSettings.getLong("KEY_EKIDEN_LAST_TIME_START_BANNER_SHOWN", 0)
        if (lastShownSQL != 0L) {
            // the start screen banner should be shown once every week
            if (DateTimeUtils.weeksBetween(Date(lastShownSQL), Date()) < 1) {
                return false
            }
        }
        return true
    }

    private fun isValidDateForRace(raceDiscovery: RaceDiscovery): Boolean {
        // there is a possibility that the endDate is null. Return false if both startDate and endDate are null.
        if (raceDiscovery.startDate == null && raceDiscovery.endDate == null) {
            return false
        }

        val currentDate = Date()
        // Either date being null also gives false here, not only both. The comparisons are strict:
        // with a start of yesterday and an end of tomorrow the result is true, but at the exact
        // start instant it is false.
        return (raceDiscovery.startDate?.before(currentDate) ?: false) && (
            raceDiscovery.endDate?.after(
                currentDate
            ) ?: false
            )
    }

    private fun isValidLanguageForRace(): Boolean {
        val appLocale = localeProvider.getAppLocale()
        // Only the language code of the app locale is compared, so regional variants such as
        // English for the UK or the US both pass.
        return appLocale.language in listOf(
            "de", // German
            "en", // English
            "es", // Spanish
            "fr", // French
            "it", // Italian
            "ja", // Japanese
            "nl", // Dutch
            "sv" // Swedish
        )
    }

    companion object {
        fun create(context: Context): EkidenPromoStartBannerValidator {
            return EkidenPromoStartBannerValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
        }
    }
}
