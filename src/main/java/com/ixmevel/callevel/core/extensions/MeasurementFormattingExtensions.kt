@file:JvmName("MeasurementFormattingExtensionsKt")

package com.ixmevel.callevel.core.extensions

import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

private const val POUNDS_PER_KILOGRAM = 2.20462262
private const val METERS_PER_MILE = 1609.344

private fun Double.formatWithFractionDigits(locale: Locale, min: Int, max: Int): String =
    NumberFormat.getNumberInstance(locale).apply {
        minimumFractionDigits = min
        maximumFractionDigits = max
    }.format(this)

/** Meters as kilometers (metric) or miles, with at most two decimals and no unit. */
fun Number.formatDistanceForLocale(locale: Locale, isMetric: Boolean): String {
    val meters = toDouble()
    val value = if (isMetric) meters / 1000.0 else meters / METERS_PER_MILE
    return value.formatWithFractionDigits(locale, 0, 2)
}

@JvmName("formatDistanceOfForLocale")
fun formatDistanceForLocale(meters: Number, locale: Locale, isMetric: Boolean): String =
    meters.formatDistanceForLocale(locale, isMetric)

/** Meters as "5.2 km" or "3.23 mi". */
fun Double.formatMetersAsDistanceWithUnits(isMetric: Boolean, locale: Locale): String =
    formatDistanceForLocale(locale, isMetric) + if (isMetric) " km" else " mi"

/** Kilograms as "70.5 kg" or, for imperial units, "155.4 lb". */
fun Double.formatKgAsWeightWithUnits(isMetric: Boolean, locale: Locale): String =
    if (isMetric) formatWithFractionDigits(locale, 0, 1) + " kg"
    else (this * POUNDS_PER_KILOGRAM).formatWithFractionDigits(locale, 0, 1) + " lb"

/** A duration in seconds as "1h 20m", or "20m" below an hour. */
fun Double.formatDurationShort(locale: Locale): String {
    val totalMinutes = TimeUnit.SECONDS.toMinutes(toLong())
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val numberFormat = NumberFormat.getIntegerInstance(locale)
    return if (hours > 0) "${numberFormat.format(hours)}h ${numberFormat.format(minutes)}m"
    else "${numberFormat.format(minutes)}m"
}

/**
 * A duration in seconds as h:mm:ss (m:ss below an hour) in the locale's digits. The chart format
 * leaves out the seconds once the duration reaches an hour.
 */
fun Double.formatAndLocalizeElapsedTime(locale: Locale, chartFormat: Boolean = false): String {
    val totalSeconds = toLong()
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return when {
        hours > 0 && chartFormat -> String.format(locale, "%d:%02d", hours, minutes)
        hours > 0 -> String.format(locale, "%d:%02d:%02d", hours, minutes, seconds)
        else -> String.format(locale, "%d:%02d", minutes, seconds)
    }
}

/** The number with exactly [decimals] decimals in the locale's format. */
fun Number.formatNumberForLocaleForceDecimals(decimals: Int, locale: Locale): String =
    toDouble().formatWithFractionDigits(locale, decimals, decimals)
