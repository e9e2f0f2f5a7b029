@file:JvmName("FormattingExtensionsKt")

package com.ixmevel.callevel.core.extensions

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/** The number as the locale writes it, with grouping: 1234 is "1,234" in English. */
@JvmOverloads
fun Number.formatForLocale(locale: Locale = Locale.getDefault()): String = NumberFormat.getInstance(locale).format(this)

/** At most one decimal, rounded half-even; no trailing zero: 2.0 is "2", 2.25 is "2.2". */
fun Double.toStringWithAtMostOneDecimalPlace(): String = DecimalFormat("0.#").format(this)

fun Float.toStringWithAtMostOneDecimalPlace(): String = toDouble().toStringWithAtMostOneDecimalPlace()

/** At most two decimals, no trailing zeros: 2.5 is "2.5". */
fun Double.toStringWithAtMostTwoDecimalPlaces(): String = DecimalFormat("0.##").format(this)

fun Float.toStringWithAtMostTwoDecimalPlaces(): String = toDouble().toStringWithAtMostTwoDecimalPlaces()

/** At most two decimals, rounded the given way: 2.341 up is "2.35". */
fun Double.toStringWithAtMostTwoDecimalPlacesRoundedUp(roundingMode: RoundingMode): String =
    DecimalFormat("0.##").apply { this.roundingMode = roundingMode }.format(this)

/** Exactly two decimals: 2.5 is "2.50". */
fun Double.toStringWithExactlyTwoDecimalPlaces(): String = DecimalFormat("0.00").format(this)

fun Float.toStringWithExactlyTwoDecimalPlaces(): String = toDouble().toStringWithExactlyTwoDecimalPlaces()

/** Rounded to a whole number: 2.5 is "2" (half-even). */
fun Double.toStringWithNoDecimalPlaces(): String = DecimalFormat("0").format(this)

fun Float.toStringWithNoDecimalPlaces(): String = toDouble().toStringWithNoDecimalPlaces()
