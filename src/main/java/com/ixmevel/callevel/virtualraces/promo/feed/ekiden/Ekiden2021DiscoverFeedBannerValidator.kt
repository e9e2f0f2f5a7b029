/*
 * Decides whether the race promo banner may appear in the feed by combining three checks: time
 * since the last dismissal, the promo's own date window, and the app language. The dismissal
 * timestamp lives in user settings, so it persists across app restarts, while showing the banner
 * records nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.ekiden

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
 * The banner is shown again only once at least a week has passed since it was last dismissed.
 */
class Ekiden2021DiscoverFeedBannerValidator internal constructor(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RacePromoDiscoverValidator {

    companion object {
        fun create(context: Context): Ekiden2021DiscoverFeedBannerValidator {
            return Ekiden2021DiscoverFeedBannerValidator(
                localeProvider = LocaleFactory.provider(context),
                userSettings = UserSettingsFactory.getInstance(context)
            )
        }
    }

    override fun isValidToShowForRace(racePromo: RacePromo): Boolean {
        // The settings-based week check runs first; && stops at the first false, so later checks
        // run only when earlier ones pass.
        return hasPassedOneWeekAfterLastTime() &&
                isValidDateForRace(racePromo) &&
                isValidLanguageForRace()
    }

    private fun isValidLanguageForRace(): Boolean {
        // Only eight language codes qualify; a regional variant still matches because only the
        // language part of the locale is compared.
        return when (localeProvider.appLocale.language) {
            "en", "de", "fr", "es", "it", "ja", "nl", "sv" -> true
            else -> false
        }
    }

    private fun isValidDateForRace(promo: RacePromo): Boolean {
        val now = Date()
        // A missing start or end date yields false, and both bounds are strict, so the banner is
        // hidden at the exact start or end instant.
        return promo.startDate?.before(now) == true && promo.endDate?.after(now) == true
    }

    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        val lastTimeBannerFeedWasShown = userSettings.getLong(USER_SETTINGS_LAST_TIME_EKIDEN_2021_BANNER_SHOWN, 0L)

        // The default 0 means no dismissal was ever stored, so the banner is allowed at once;
        // otherwise at least one whole week must separate the stored time and now.
        val returnVal = lastTimeBannerFeedWasShown == 0L ||
            DateTimeUtils.weeksBetween(Date(lastTimeBannerFeedWasShown), Date()) >= 1

        return returnVal
    }

    override fun dismissed() {
        val now = Calendar.getInstance().timeInMillis
        userSettings.setLong(USER_SETTINGS_LAST_TIME_EKIDEN_2021_BANNER_SHOWN, now)
    }

    override fun shown() {
        // no-op
    }
}
