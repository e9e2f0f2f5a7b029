package com.ixmevel.callevel.util

import android.content.Context
import com.ixmevel.callevel.pro.R

/**
 * Turns an elapsed time as displayed ("h:mm:ss" or "mm:ss") into words a screen reader reads
 * well, e.g. "1:05:09" into "1 hour 5 minutes 9 seconds".
 */
class AccessibilityUtil(private val context: Context) {

    /**
     * The displayed time split into its parts, hours first when present: "1:05:09" gives
     * ["1", "05", "09"].
     */
    fun getTimeArrayForAccessibility(time: String): List<String> = time.trim().split(":")

    /**
     * Joins the parts from getTimeArrayForAccessibility with their units. The last part is seconds,
     * the one before it minutes and the one before that hours; zero parts are left out; when all are
     * zero the seconds are read. A part that is not a number is kept as it is.
     */
    fun getTimeStringForAccessibility(timeArray: List<String>): String {
        val units = listOf(R.plurals.accessibility_seconds, R.plurals.accessibility_minutes, R.plurals.accessibility_hours)
        val words = ArrayList<String>()
        var secondsWord: String? = null
        for ((indexFromEnd, part) in timeArray.reversed().withIndex()) {
            val value = part.trim().toIntOrNull()
            val word = if (value == null || indexFromEnd >= units.size) {
                part.trim()
            } else {
                context.resources.getQuantityString(units[indexFromEnd], value, value)
            }
            if (secondsWord == null) {
                secondsWord = word
            }
            if (value != 0) {
                words.add(0, word)
            }
        }
        if (words.isEmpty() && secondsWord != null) {
            words.add(secondsWord)
        }
        return words.joinToString(" ")
    }
}
