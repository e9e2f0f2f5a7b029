/*
 * Maps a date to the string resource id for its weekday name or its month name, by formatting that
 * single field with SimpleDateFormat and parsing the text back to a number.
 */
package com.ixmevel.callevel.util

import android.annotation.SuppressLint

import com.ixmevel.callevel.pro.R

import java.text.SimpleDateFormat
import java.util.Date

class DateTimeTranslationUtils {
    @SuppressLint("SimpleDateFormat")
    fun getDayNameInWeekStringId(date: Date): Int {
        // Pattern "u" yields 1 for Monday through 7 for Sunday, read in the default time zone, so
        // 7 falls to the else branch below.
        val dayOfWeek = SimpleDateFormat("u").format(date)
        return when (dayOfWeek.toInt()) {
            1 -> R.string.global_monday
            2 -> R.string.global_tuesday
            3 -> R.string.global_wednesday
            4 -> R.string.global_thursday
            5 -> R.string.global_friday
            6 -> R.string.global_saturday
            else -> R.string.global_sunday
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getMonthInYearStringId(date: Date): Int {
        // "M" gives 1 to 12 without zero padding, so December (12) reaches the else branch.
        val monthInYear = SimpleDateFormat("M").format(date)
        return when (monthInYear.toInt()) {
            1 -> R.string.global_january
            2 -> R.string.global_february
            3 -> R.string.global_march
            4 -> R.string.global_april
            5 -> R.string.global_may
            6 -> R.string.global_june
            7 -> R.string.global_july
            8 -> R.string.global_august
            9 -> R.string.global_september
            10 -> R.string.global_october
            11 -> R.string.global_november
            else -> R.string.global_december
        }
    }
}
