package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden

import android.content.Context

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.ixmevel.callevel.virtualraces.promo.RacePromoDiscoverValidator

import java.util.Calendar
import java.util.Date

/**
 * This key is stored in user settings, so renaming it would make every user eligible again at
 * once.
 */
private const val LAST_TIME_START_BANNER_SHOWN = "KEY_EKIDEN_2021_LAST_TIME_START_BANNER_SHOWN"

internal class Ekiden2021DiscoverStartBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RacePromoDiscoverValidator {

    private fun hasPassedOneWeekSinceLastShown(): Boolean {
        val lastShowEpoch = userSettings.getLong(LAST_TIME_START_BANNER_SHOWN, 0L)
        // 0 means the banner was never dismissed, so it is eligible. Otherwise at least one whole
        // week, as counted by weeksBetween, must have passed.
        return lastShowEpoch == 0L || DateTimeUtils.weeksBetween(Date(lastShowEpoch), Date()) >= 1
    }

    private fun isValidDateForRace(promo: RacePromo): Boolean {
        return Date().let {
            // Both checks are strict, so the banner is hidden at exactly the start or end instant.
            promo.startDate?.before(it) == true && promo.endDate?.after(it) == true
        }
    }

    private fun isValidLanguageForRace(): Boolean {
        // Ekiden banner should only be shown in the allowed languages
        return when (localeProvider.getAppLocale().language) {
            "ja" -> true // Japanese
            "en" -> true // English
            "it" -> true // Italian
            "fr" -> true // French
            "de" -> true // German
            "es" -> true // Spanish
            "sv" -> true // Swedish
            "nl" -> true // Dutch
            else -> false
        }
    }

    /**
     * Called when the view has been displayed
     */
    override fun shown() {
        // no-op
    }

    /**
     * Called when the view has been dismissed
     *
     * Stores the current time as the last time the start banner was shown
     */
    override fun dismissed() {
        val currentTime = Calendar.getInstance()
        // The weekly timer starts at dismissal rather than display, because shown() does nothing.
        userSettings.setLong(LAST_TIME_START_BANNER_SHOWN, currentTime.timeInMillis)
    }

    /**
     * Determines whether the RacePromo should be displayed to the user
     *
     * This method checks if it has passed 1 week since last shown, if the current date
     * is between the start and end dates of the event, and if the app language is supported
     *
     * @return true if the promo is valid to show for this user and event
     */
    override fun isValidToShowForRace(racePromo: RacePromo): Boolean {
        // All three must hold. The stored timestamp is read first and the locale last.
        return hasPassedOneWeekSinceLastShown() && isValidDateForRace(racePromo) && isValidLanguageForRace()
    }

    companion object {
        fun create(context: Context): Ekiden2021DiscoverStartBannerValidator {
            return Ekiden2021DiscoverStartBannerValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
        }
    }
}
