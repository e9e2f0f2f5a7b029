/*
 * Checks, in GMT, whether today is the stored birthday or up to 29 days after it, by comparing
 * today with the birthday placed in this year and in the year of the date 30 days back.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.settings.UserSettings

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object BirthdayCardUtil {
    fun isUserBirthdayOr30DaysAfter(userSettings: UserSettings): Boolean {
        val birthday = DateTimeUtils.getGmtDateAtMidnight(Date(userSettings.getLong("birthday", 0L)))

        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.time = birthday

        val todayCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        todayCalendar.time = DateTimeUtils.getGmtDateAtMidnight(Date())

        // Calculate 30 days before today
        val thirtyDaysAgo = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        thirtyDaysAgo.time = Date(DateTimeUtils.getGmtDateAtMidnight(Date()).time - 30 * 24 * 60 * 60 * 1000L)

        // Create a Calendar instance for the birthday of the current year
        val birthdayThisYear = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            // Copying today's time keeps the non-date fields equal, so the equality check below
            // compares dates only.
            time = todayCalendar.time
            set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR))
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        }

        // Birthday in the year of the date 30 days before today
        val todayMinus30Days = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            // Covers a window across New Year: today Jan 10 with a Dec 25 birthday gives Dec 11 as
            // thirtyDaysAgo and Dec 25 of last year here, which falls inside the window.
            time = thirtyDaysAgo.time
            set(Calendar.YEAR, thirtyDaysAgo.get(Calendar.YEAR))
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        }

        // Both range checks are strict, so a birthday exactly 30 days back fails: today Mar 31
        // gives thirtyDaysAgo Mar 1, which is not before a Mar 1 birthday.
        return todayCalendar == birthdayThisYear ||
                (thirtyDaysAgo.before(birthdayThisYear) && todayCalendar.after(birthdayThisYear)) ||
                (thirtyDaysAgo.before(todayMinus30Days) && todayCalendar.after(todayMinus30Days))
    }
}
