/*
 * Decides whether the feed banner may be shown. It needs at least a week since the last dismissal,
 * a current time strictly between the race's start and end dates, and an app language from a fixed
 * set. The only stored state is a timestamp in UserSettings: dismissed() writes it and the week
 * check reads it back. shown() leaves it untouched, so only a dismissal starts the wait.
 */
package com.ixmevel.callevel.races.ui.promo.feed.ekiden.promo

import android.content.Context

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidator

import java.util.Calendar
import java.util.Date

class EkidenPromoFeedBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {

    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        // Short-circuits from left to right, so the date and language checks run only after the
        // week gap has passed.
        return hasPassedOneWeekAfterLastTime() &&
            isValidDateForRace(raceDiscovery) &&
            isValidLanguageForRace()
    }

    override fun shown() {
        // DO NOTHING
    }

    /**
     * Stores the current time in milliseconds, which restarts the one-week wait.
     */
    override fun dismissed() {
        userSettings.setLong(
            KEY_EKIDEN_LAST_TIME_BANNER_FEED_SHOWN, Calendar.getInstance().timeInMillis
        )
    }

    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        // A missing key reads as 0, meaning the banner was never dismissed, so this check passes.
        val lastTimeBannerShown = userSettings.getLong(KEY_EKIDEN_LAST_TIME_BANNER_FEED_SHOWN, 0)
        return if (lastTimeBannerShown != 0L) {
            DateTimeUtils.weeksBetween(Date(lastTimeBannerShown), Date()) >= 1
        } else {
            true
        }
    }

    private fun isValidDateForRace(raceDiscovery: RaceDiscovery): Boolean {
        // With neither date set, the race cannot be placed in time, so it is rejected.
        if (raceDiscovery.startDate == null && raceDiscovery.endDate == null) {
            return false
        }
        val currentTime = Date()
        // Both bounds are exclusive. A null start, or a start not before now, fails. A null end,
        // or an end not after now, also fails, so a race with only one date is rejected too.
        return if (raceDiscovery.startDate?.before(currentTime) == true) {
            raceDiscovery.endDate?.after(currentTime) == true
        } else {
            false
        }
    }

    private fun isValidLanguageForRace(): Boolean {
        // Only the language part of the app locale is compared, so any regional variant of a
        // listed language passes.
        return when (localeProvider.appLocale.language) {
            "en", "de", "es", "fr", "it", "ja", "nl", "sv" -> true
            else -> false
        }
    }

    companion object {
        private const val KEY_EKIDEN_LAST_TIME_BANNER_FEED_SHOWN = "KEY_EKIDEN_LAST_TIME_BANNER_FEED_SHOWN"

        @JvmStatic
        fun create(context: Context): EkidenPromoFeedBannerValidator {
            return EkidenPromoFeedBannerValidator(
                localeProvider = LocaleFactory.provider(context),
                userSettings = UserSettingsFactory.getInstance(context)
            )
        }
    }
}
