/*
 * Decides whether the reminder banner may show, requiring all three checks to pass: not dismissed
 * today, app language in a fixed set, and the current time inside the discovery's date window.
 * dismissed() stores today's day of year in user settings and isItNextDaySinceLastShown reads it
 * back, so the two must keep using the same key. shown() does nothing, so only a dismissal hides
 * the banner for the rest of the day.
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

class EkidenReminderStartBannerValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {

    companion object {
        fun create(context: Context): EkidenReminderStartBannerValidator {
            return EkidenReminderStartBannerValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
        }
    }

    /**
     * Only day-of-year is compared: dismissed on day 120 gives false for the rest of day 120 and
     * true on day 121. The 0 default means nothing stored yet, and it cannot clash with a real day
     * because DAY_OF_YEAR starts at 1.
     */
    private fun isItNextDaySinceLastShown(): Boolean {
        val lastShownDay = userSettings.getInt("KEY_EKIDEN_LEG_REMINDER_LAST_TIME_START_BANNER_SHOWN", 0)
        return lastShownDay == 0 || lastShownDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    }

    private fun isValidLanguageForRace(): Boolean {
        return when (localeProvider.getAppLocale().language) {
            "en", "de", "es", "fr", "it", "ja", "nl", "sv" -> true
            else -> false
        }
    }

    /**
     * With both dates null there is no window and the race always counts as valid. Otherwise start
     * must be strictly before now and end strictly after now. If only one date is set, the result
     * is false: a null start fails the first test, and a null end fails the second.
     */
    private fun isValidDateForRace(discovery: RaceDiscovery): Boolean {
        if (discovery.startDate == null && discovery.endDate == null) {
            return true
        }

        val today = Date()
        return if (discovery.startDate != null && discovery.startDate!!.before(today)) {
            discovery.endDate != null && discovery.endDate!!.after(today)
        } else {
            false
        }
    }

    /**
     * Storing today's day of year makes isItNextDaySinceLastShown false until the calendar day
     * changes.
     */
    override fun dismissed() {
        userSettings.setInt("KEY_EKIDEN_LEG_REMINDER_LAST_TIME_START_BANNER_SHOWN", Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
    }

    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        // && short-circuits, so a same-day dismissal skips the locale and date checks.
        return isItNextDaySinceLastShown() && isValidLanguageForRace() && isValidDateForRace(raceDiscovery)
    }

    override fun shown() {}
}
