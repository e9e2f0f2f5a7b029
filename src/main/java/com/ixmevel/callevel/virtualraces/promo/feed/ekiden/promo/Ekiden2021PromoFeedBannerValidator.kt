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
 * This class contains all the logic to validate whether we should show the feed banner.
 */
class Ekiden2021PromoFeedBannerValidator(private val localeProvider: LocaleProvider, private val userSettings: UserSettings) : RaceDiscoveryValidator {
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        // The conditions are ANDed with short-circuiting, so the stored-timestamp check runs first
        // and the date and locale checks are skipped once it fails.
        return hasPassedOneWeekAfterLastTime() && isValidDateForRace(raceDiscovery) && isValidLanguageForRace()
    }

    override fun shown() {
        // do nothing
    }

    override fun dismissed() {
        // The key says "SHOWN" but it is written only on dismiss. The week's wait counts from
        // dismissal, and a banner that is never dismissed keeps passing this check.
        userSettings.setLong("KEY_EKIDEN_2021_LAST_TIME_BANNER_FEED_SHOWN", Calendar.getInstance().timeInMillis)
    }

    private fun hasPassedOneWeekAfterLastTime(): Boolean {
        val timeStamp = userSettings.getLong("KEY_EKIDEN_2021_LAST_TIME_BANNER_FEED_SHOWN", 0) // default is 0 which will always pass the check

        // Zero means the banner was never dismissed.
        return if (timeStamp != 0L) {
            // The banner is shown again at least a week after it was last dismissed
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
        fun create(context: Context): Ekiden2021PromoFeedBannerValidator {
            return Ekiden2021PromoFeedBannerValidator(
                localeProvider = LocaleFactory.provider(context),
                userSettings = UserSettingsFactory.getInstance(context)
            )
        }
    }
}
