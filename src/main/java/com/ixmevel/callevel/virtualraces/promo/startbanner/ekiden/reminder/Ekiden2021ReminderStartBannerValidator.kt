/*
 * Decides whether the reminder start banner may be shown. It limits the banner to one appearance
 * per calendar day after a dismissal, and also checks the race dates and the app language.
 * dismissed() stores the current day of year as an Int in UserSettings, and
 * isItNextDaySinceLastShown reads it back. shown() stores nothing, so a banner that is never
 * dismissed can appear again on the same day.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.reminder

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidator
import java.util.Calendar
import java.util.Date

class Ekiden2021ReminderStartBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {

    companion object {
        fun create(context: Context) =
            Ekiden2021ReminderStartBannerValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
    }

    override fun shown() {
        // no op
    }

    override fun dismissed() {
        userSettings.setInt(
            "KEY_EKIDEN_2021_LEG_REMINDER_LAST_TIME_START_BANNER_SHOWN",
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        )
    }

    /**
     * All three checks must pass; && stops at the first false one.
     */
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery) =
        isItNextDaySinceLastShown() &&
                isValidLanguageForRace() &&
                isValidDateForRace(raceDiscovery)

    private fun isItNextDaySinceLastShown(): Boolean {
        val lastTimeShownDayOfYear = userSettings.getInt("KEY_EKIDEN_2021_LEG_REMINDER_LAST_TIME_START_BANNER_SHOWN", 0)

        // DAY_OF_YEAR starts at 1, so a stored 0 means never dismissed. A dismissal on day 40
        // blocks the rest of day 40; only the day of year is compared, not the year.
        return lastTimeShownDayOfYear == 0 || lastTimeShownDayOfYear != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    }

    private fun isValidDateForRace(discovery: RaceDiscovery): Boolean {
        // Unlike the promo validator, a race with no dates counts as valid here; if only one date
        // is set, the check below fails.
        if(discovery.startDate == null && discovery.endDate == null) {
            return true
        }

        val currentDate = Date()
        val startDate = discovery.startDate

        // Now must lie strictly between startDate and endDate; a null endDate makes the elvis
        // yield false.
        return startDate != null && startDate.before(currentDate) && discovery.endDate?.after(currentDate) ?: false
    }

    /**
     * Uses the same language list as the promo validator, and the region is ignored.
     */
    private fun isValidLanguageForRace(): Boolean =
        when (localeProvider.getAppLocale().language) {
            "de", "en", "es", "fr", "it", "ja", "nl", "sv" -> true
            else -> false
        }
}
