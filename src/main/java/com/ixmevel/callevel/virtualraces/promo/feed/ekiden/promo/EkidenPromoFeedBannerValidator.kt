package com.ixmevel.callevel.virtualraces.promo.feed.ekiden.promo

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

/**
 * Validator to check if the EkidenPromoFeedBanner should be shown
 *
 * @property localeProvider the main locale provider
 * @property userSettings the user settings storing the last dismiss time
 */
class EkidenPromoFeedBannerValidator(private val localeProvider: LocaleProvider, private val userSettings: UserSettings) : RaceDiscoveryValidator {

    /**
     * Checks is the eken banner it is valid for a given race.
     *
     * @param raceDiscovery the race to check.
     */
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        // All three checks must pass. Because && short-circuits, the stored dismiss time is read
        // first, and the date and locale checks run only after it passes.
        return hasPassedOneWeekAfterLastTime() && isValidDateForRace(raceDiscovery) && isValidLanguageForRace()
    }

    /**
     * Determines if at least one week has passed since the ekiden banner was last dismissed
     */
    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        val lastTimeShown = userSettings.getLong(LAST_TIME_BANNER_FEED_SHOWN, 0)
        // A stored 0 means the banner was never dismissed, so it can show. Otherwise
        // DateTimeUtils.weeksBetween must count at least one week from the dismiss time to now.
        return (lastTimeShown == 0L) || (DateTimeUtils.weeksBetween(Date(lastTimeShown), Date()) >= 1)
    }

    /**
     * Checks is valid to show the ekiden banner for the date of the race.
     *
     * @param raceDiscovery the race to check.
     */
    private fun isValidDateForRace(raceDiscovery: RaceDiscovery): Boolean {
        // If only one date is null, its safe call gives null rather than true, so the result is
        // still false. Both dates are required.
        if (raceDiscovery.startDate == null && raceDiscovery.endDate == null) return false

        val today = Date()
        // Both bounds are exclusive: the banner shows strictly after startDate and strictly before
        // endDate.
        return raceDiscovery.startDate?.before(today) == true &&
            raceDiscovery.endDate?.after(today) == true
    }

    /**
     * Checks is valid to show the ekiden banner for the locale of the app.
     */
    private fun isValidLanguageForRace(): Boolean {
        // Only the language part is compared, so regional locales such as es_MX or en_GB also
        // pass.
        return when (localeProvider.appLocale.language) {
            "en", "ja", "de", "es", "fr", "it", "nl", "sv" -> true
            else -> false
        }
    }

    /**
     * Stores the time at which the user dismissed the ekiden banner.
     */
    override fun dismissed() {
        // This key is written only on dismiss. shown() does nothing, so just displaying the banner
        // never starts the one-week wait.
        userSettings.setLong(LAST_TIME_BANNER_FEED_SHOWN, Calendar.getInstance().timeInMillis)
    }

    /**
     * No-op.
     */
    override fun shown() {}

    companion object {
        private const val LAST_TIME_BANNER_FEED_SHOWN = "KEY_EKIDEN_LAST_TIME_BANNER_FEED_SHOWN"

        /**
         * Creates EkidenPromoFeedBannerValidator instance.
         *
         * @param context the context in which is called the check.
         */
        fun create(context: Context): EkidenPromoFeedBannerValidator {
            return EkidenPromoFeedBannerValidator(LocaleFactory.provider(context), UserSettingsFactory.getInstance(context))
        }
    }

}
