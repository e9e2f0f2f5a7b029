/*
 * Decides whether the discover modal may be shown, and records each showing in user settings.
 * isValidToShowForRace needs all four checks to pass: fewer than three showings so far, at least a
 * week since the last one, the current time inside the promo's dates, and one of eight app
 * languages. shown() must be called after each display, because only it advances the count and the
 * timestamp that the first two checks read. dismissed does nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.ekiden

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

class Ekiden2021DiscoverModalValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
    ) : RacePromoDiscoverValidator {

    companion object {
        fun create(context: Context): Ekiden2021DiscoverModalValidator {
            return Ekiden2021DiscoverModalValidator(LocaleFactory.provider(context), UserSettingsFactory.getInstance(context))
        }
    }

    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        val lastTimeModalShown = this.userSettings.getLong("KEY_EKIDEN_2021_LAST_TIME_MODAL_SHOWN", 0L)
        // A stored 0 means the modal was never shown, so the check passes without comparing dates.
        // Otherwise it passes only once DateTimeUtils.weeksBetween counts one or more weeks since
        // that time.
        return lastTimeModalShown == 0L || DateTimeUtils.weeksBetween(Date(lastTimeModalShown), Date()) >= 1
    }

    private fun hasModalNotReachedMaxTimes(): Boolean {
        val timesModalShown = this.userSettings.getInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT")
        // Counts 0, 1 and 2 pass, so after the third call to shown() the modal is blocked for
        // good.
        return timesModalShown < 3
    }

    private fun isValidDateForRace(promo: RacePromo): Boolean {
        val now = Date()
        val start = promo.startDate
        val end = promo.endDate
        // Both bounds are exclusive, and a missing start or end date fails the check, because a
        // null safe-call result is not equal to true.
        return start?.before(now) == true && end?.after(now) == true
    }

    private fun isValidLanguageForRace(): Boolean {
        // Only the language code is compared, so regional variants such as en-GB or fr-CA also
        // pass.
        val locale = localeProvider.appLocale.language

        return when(locale) {
            "de" -> true
            "en" -> true
            "es" -> true
            "fr" -> true
            "it" -> true
            "ja" -> true
            "nl" -> true
            "sv" -> true
            else -> false
        }
    }

    override fun isValidToShowForRace(racePromo: RacePromo): Boolean {
        // The && chain stops at the first failing check, so the two settings checks run before the
        // date and language checks.
        return this.hasModalNotReachedMaxTimes() && this.hasPassedOneWeekAfterLastTime() && isValidDateForRace(racePromo) && isValidLanguageForRace()
    }

    override fun shown() {
        val timesModalShown = this.userSettings.getInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT")
        this.userSettings.setInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT", timesModalShown + 1)

        val cal = Calendar.getInstance()
        // Stores the current time in epoch milliseconds, which hasPassedOneWeekAfterLastTime reads
        // back as a Date.
        this.userSettings.setLong("KEY_EKIDEN_2021_LAST_TIME_MODAL_SHOWN", cal.timeInMillis)
    }

    override fun dismissed() {}
}
