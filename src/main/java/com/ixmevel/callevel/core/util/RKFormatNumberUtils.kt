package com.ixmevel.callevel.core.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Helpers that format numbers with the device's default locale, so separators differ between
 * devices.
 */
class RKFormatNumberUtils {

    companion object {
        @JvmStatic
        fun Number.formatForLocale(): String {
            // Uses the default locale's grouping and decimal separators, so the same value prints
            // differently per locale.
            return NumberFormat.getInstance().format(this)
        }

        /**
         * Returns a String representation of the supplied number defaulting to one decimal point.
         */
        @JvmStatic
        fun formattedNumber(number: Double): String {
            return formattedNumber(number, 1)
        }

        /**
         * Returns a String representation of the supplied number
         *
         * @param number  Number to be formatted
         * @param decimalPlaces   Sets the max number of decimalPlaces to be used
         * @return Formatted number
         */
        @JvmStatic
        fun formattedNumber(number: Double, decimalPlaces: Int): String {
            // The cast throws ClassCastException if the locale's NumberFormat is not a
            // DecimalFormat.
            val numberFormat = NumberFormat.getInstance() as DecimalFormat
            numberFormat.maximumFractionDigits = decimalPlaces
            // A zero minimum drops trailing zeros: 3.0 with one place prints "3", and 2.50 prints
            // "2.5".
            numberFormat.minimumFractionDigits = 0

            return numberFormat.format(number)
        }

        /**
         * Returns a String representation of the supplied number
         *
         * @param number  Number to be formatted
         * @param decimalPlaces   Sets the max number of decimalPlaces to be used
         * @param roundingMode the rounding mode
         * @return Formatted number
         */
        @JvmStatic
        fun formattedNumber(number: Double, decimalPlaces: Int, roundingMode: RoundingMode): String {
            val numberFormat = NumberFormat.getInstance() as DecimalFormat
            // The default DecimalFormat rounding is HALF_EVEN. With one place, 2.25 gives "2.2"
            // under HALF_EVEN and "2.3" under HALF_UP.
            numberFormat.roundingMode = roundingMode
            numberFormat.maximumFractionDigits = decimalPlaces
            numberFormat.minimumFractionDigits = 0

            return numberFormat.format(number)
        }

        @JvmStatic
        fun formattedNumber(number: Int): String {
            val numberFormat = NumberFormat.getInstance() as DecimalFormat
            // An Int has no fraction, so only grouping applies, e.g. 12345 gives "12,345" in US
            // English.
            numberFormat.maximumFractionDigits = 0

            return numberFormat.format(number)
        }
    }
}
