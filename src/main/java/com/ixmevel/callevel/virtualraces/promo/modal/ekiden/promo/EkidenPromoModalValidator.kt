/*
 * Decides whether the race promo modal may be shown, and records when it has been shown, using
 * UserSettings. isValidToShowForRace passes only if four checks all pass: the show count is under
 * the cap, at least a week has passed since the last showing, today falls inside the race window,
 * and the app language is supported. The caller must call shown() after each display. That call
 * raises the stored count and the stored timestamp that the first two checks read. If shown() is
 * skipped, the cap and the weekly gap never take effect. dismissed() stores nothing.
 */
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
 * Responsible for verifying if the modal should be shown
 */
class EkidenPromoModalValidator(
    private val localeProvider: LocaleProvider,
    private val userSettings: UserSettings
) : RaceDiscoveryValidator {

    /**
     * && stops at the first failing check. So if the count is already at the cap, the date and
     * language checks never run.
     */
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        return hasModalNotReachedMaxTimes()
            && hasPassedOneWeekAfterLastTime()
            && isValidDateForRace(raceDiscovery)
            && isValidLanguageForRace()
    }

    override fun shown() {
        // The count defaults to 0 on a missing key. After the first display it becomes 1, and the
        // timestamp becomes the current time.
        userSettings.setInt(KEY_EKIDEN_2022_DISCOVER_MODAL_COUNT, userSettings.getInt(KEY_EKIDEN_2022_DISCOVER_MODAL_COUNT) + 1)
        userSettings.setLong(KEY_EKIDEN_LAST_TIME_MODAL_SHOWN, Calendar.getInstance().timeInMillis)
    }

    /**
     * Check if the current modal count has reached max limit
     */
    private fun hasModalNotReachedMaxTimes(): Boolean {
        val count = userSettings.getInt(KEY_EKIDEN_2022_DISCOVER_MODAL_COUNT)
        // Counts 0, 1 and 2 pass. After the third call to shown() the count is 3, and the modal is
        // not offered again.
        return count < MAX_SHOW_COUNT
    }

    /**
     * Check if the modal was shown at least a week before.
     */
    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        // The default of 0 covers a key that has never been written.
        val lastTime = userSettings.getLong(KEY_EKIDEN_LAST_TIME_MODAL_SHOWN, 0)

        // lastTime == 0L is Modal is first time showing
        return (lastTime == 0L || DateTimeUtils.weeksBetween(Date(lastTime), Date()) >= 1)
    }

    private fun isValidLanguageForRace(): Boolean {
        // Only the language code is compared, so any region of a listed language passes. For
        // example, both en-US and en-GB pass.
        return when (localeProvider.getAppLocale().language) {
            "en", "es", "de", "fr", "it", "nl", "ja", "sv" -> true
            else -> false
        }
    }

    private fun isValidDateForRace(raceDiscovery: RaceDiscovery): Boolean {
        // If both dates are null, the race window is unknown and the modal is not shown.
        if (raceDiscovery.startDate == null && raceDiscovery.endDate == null) {
            return false
        }

        val now = Date()
        // If only one date is null, the safe call yields null, null == true is false, and the
        // result is false. The comparison is strict, so the exact start or end instant does not
        // count as inside the window.
        return raceDiscovery.startDate?.before(now) == true && raceDiscovery.endDate?.after(now) == true
    }

    override fun dismissed() {
        // Purposefully left empty
    }

    companion object {
        fun create(context: Context): EkidenPromoModalValidator {
            return EkidenPromoModalValidator(
                LocaleFactory.provider(context),
                UserSettingsFactory.getInstance(context)
            )
        }

        private const val MAX_SHOW_COUNT = 3
        private const val KEY_EKIDEN_2022_DISCOVER_MODAL_COUNT = "KEY_EKIDEN_2022_DISCOVER_MODAL_COUNT"
        private const val KEY_EKIDEN_LAST_TIME_MODAL_SHOWN = "KEY_EKIDEN_LAST_TIME_MODAL_SHOWN"
    }
}
