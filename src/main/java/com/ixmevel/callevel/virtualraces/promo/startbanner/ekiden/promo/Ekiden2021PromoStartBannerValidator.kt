/*
 * Decides whether the promo start banner may be shown. isValidToShowForRace requires three checks
 * to pass: a one-week gap since the last dismissal, today falling inside the race dates, and a
 * supported app language. The only stored state is a millisecond timestamp in UserSettings, which
 * dismissed() writes and the weekly gate reads. shown() stores nothing, so only dismissals delay
 * the banner.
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

class Ekiden2021PromoStartBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {

    companion object {
        fun create(context: Context) =
            Ekiden2021PromoStartBannerValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
    }

    override fun shown() {
        // no op
    }

    override fun dismissed() {
        userSettings.setLong(
            "KEY_EKIDEN_2021_LAST_TIME_START_BANNER_SHOWN",
            Calendar.getInstance().timeInMillis
        )
    }

    /**
     * The checks run left to right, and && stops at the first false one.
     */
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery) =
        hasPassedOneWeekSinceLastShown() &&
        isValidDateForRace(raceDiscovery) &&
        isValidLanguageForRace()

    private fun hasPassedOneWeekSinceLastShown(): Boolean {
        val lastTimeShownMillis = userSettings.getLong("KEY_EKIDEN_2021_LAST_TIME_START_BANNER_SHOWN", 0L)

        // A stored 0 means the banner was never dismissed, so it is allowed. Otherwise at least
        // one week, as counted by DateTimeUtils.weeksBetween, must have passed since the
        // dismissal.
        return lastTimeShownMillis == 0L || DateTimeUtils.weeksBetween(Date(lastTimeShownMillis), Date()) >= 1
    }

    private fun isValidDateForRace(discovery: RaceDiscovery): Boolean {
        // A race with no dates is never shown here; if only one date is set, the check below fails
        // as well.
        if(discovery.startDate == null && discovery.endDate == null) {
            return false
        }

        val currentDate = Date()
        val startDate = discovery.startDate

        // Now must lie strictly between startDate and endDate; a null endDate makes the elvis
        // yield false.
        return startDate != null && startDate.before(currentDate) && discovery.endDate?.after(currentDate) ?: false
    }

    /**
     * Only the language part of the app locale is compared, so the region is ignored.
     */
    private fun isValidLanguageForRace(): Boolean =
        when (localeProvider.getAppLocale().language) {
            "de", "en", "es", "fr", "it", "ja", "nl", "sv" -> true
            else -> false
        }
}
