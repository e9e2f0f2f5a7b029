package com.ixmevel.callevel.goals.type

import java.text.NumberFormat
import java.text.ParsePosition
import java.util.Locale

/**
 * Reads a number typed by the user in the given locale's format (a decimal comma where the locale
 * uses one).
 */
object LocalizedNumberParser {
    /**
     * Null when the text (surrounding blanks aside) is not one whole number in that format.
     */
    fun parseDouble(text: String, locale: Locale): Double? {
        val trimmed = text.trim()
        val position = ParsePosition(0)
        val number = NumberFormat.getInstance(locale).parse(trimmed, position)
        return if (number == null || position.index != trimmed.length) null else number.toDouble()
    }
}
