package com.ixmevel.callevel.virtualraces.promo.modal.ekiden.promo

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
 * This class contains all the logic to validate whether we should show the modal or not.
 */
class Ekiden2021PromoModalValidator(private val localeProvider: LocaleProvider, private val userSettings: UserSettings) : RaceDiscoveryValidator {
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        // The modal is shown at most three times in total, and those showings are at least a week
        // apart, within the race dates and for supported languages only.
        return hasModalNotReachedMaxTimes() && hasPassedOneWeekAfterLastTime() && isValidDateForRace(raceDiscovery) && isValidLanguageForRace()
    }

    override fun shown() {
        // The count and the timestamp are both written on show, so the weekly wait is measured
        // from the last showing.
        val timesShown = userSettings.getInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT")
        userSettings.setInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT", timesShown + 1)
        userSettings.setLong("KEY_EKIDEN_2021_LAST_TIME_MODAL_SHOWN", Calendar.getInstance().timeInMillis)
    }

    override fun dismissed() {
        // do nothing
    }

    private fun hasModalNotReachedMaxTimes(): Boolean {
        // shown() increments the counter, so after the third showing it reads 3 and this returns
        // false for good.
        return userSettings.getInt("KEY_EKIDEN_2021_DISCOVER_MODAL_COUNT") < 3
    }

    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        // Zero means the modal was never shown.
        val timeStamp = userSettings.getLong("KEY_EKIDEN_2021_LAST_TIME_MODAL_SHOWN", 0) // default is 0 which will always pass the check

        return if (timeStamp != 0L) {
            // The modal is shown again at least a week after it was last shown
            DateTimeUtils.weeksBetween(Date(timeStamp), Date()) >= 1
        } else {
            true // Not stored first time so no restriction
        }
    }

    private fun isValidDateForRace(raceDiscovery: RaceDiscovery): Boolean {
        // If both are null abort
        if (raceDiscovery.startDate == null && raceDiscovery.endDate == null) {
            // A race missing either date is also rejected, because a null date makes its `?.`
            // check below false.
            return false
        }
        val today = Date()
        // The comparisons are strict, so a time exactly equal to startDate or endDate is outside
        // the window.
        val isAfterStartDate = raceDiscovery.startDate?.before(today) == true

        val isBeforeEndDate = raceDiscovery.endDate?.after(today) == true
        // Make sure it is both after startDate and beforeEndDate
        return isAfterStartDate && isBeforeEndDate
    }

    private fun isValidLanguageForRace(): Boolean {
        // The match is on the bare language code only, so any region of a listed language passes.
        val locale = localeProvider.getAppLocale().language ?: return false

        val languages = listOf("en", "de", "es", "fr", "it", "ja", "nl", "sv")

        return locale in languages
    }

    companion object {
        fun create(context: Context): Ekiden2021PromoModalValidator {
            return Ekiden2021PromoModalValidator(
                localeProvider = LocaleFactory.provider(context),
                userSettings = UserSettingsFactory.getInstance(context)
            )
        }
    }
}
