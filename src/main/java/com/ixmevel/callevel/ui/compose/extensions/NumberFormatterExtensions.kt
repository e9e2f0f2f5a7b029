package com.ixmevel.callevel.ui.compose.extensions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.intl.Locale as LocalLocale
import androidx.compose.ui.tooling.preview.Preview
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import kotlin.math.abs

/**
 * Formats a duration provided in seconds to HH:MM:SS (or MM:SS when under one hour)
 * making sure any leading zeros and separators follow the active locale.
 *
 * @param positionSec Duration in seconds.
 */
@Composable
fun formattedDuration(positionSec: Long): String {
    val config = LocalConfiguration.current
    val platformLocale = config.locales.get(0) ?: LocalLocale.current.platformLocale

    // The locale is part of the key, so a configuration change reformats the text.
    return remember(positionSec, platformLocale) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, which prints as "01:02:05"
        // with ":".
        val hours = positionSec / 3600
        val minutes = (positionSec % 3600) / 60
        val seconds = positionSec % 60

        // The MEDIUM time pattern is read only to find the separator, which falls back to ":" when
        // the pattern has neither ':' nor '.'.
        val timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, platformLocale)
        // Extract the time separator used by this locale (e.g., ":" for en-US, "." for some locales)
        val localeTimeSeparator = (timeFormat as? SimpleDateFormat)?.toPattern()
            ?.firstOrNull { it == ':' || it == '.' }?.toString()
            ?: ":"

        val numberFormat = NumberFormat.getIntegerInstance(platformLocale).apply { minimumIntegerDigits = 2 }
        val formatted = buildString {
            // Hours are left out when zero, so anything under 3600 seconds prints as minutes and
            // seconds only.
            if (hours > 0) {
                append(numberFormat.format(hours).padStart(2, '0'))
                append(localeTimeSeparator)
            }
            append(numberFormat.format(minutes).padStart(2, '0'))
            append(localeTimeSeparator)
            append(numberFormat.format(seconds).padStart(2, '0'))
        }
        formatted
    }
}

/**
 * Formats percentage values as locale-friendly percent strings, dropping decimals when the
 * fractional part is effectively zero and keeping a single digit otherwise.
 *
 * @param fraction Percentage expressed as a 0..1 ratio (e.g., 0.134 for 13.4%).
 */
@Composable
fun localizedPercentageText(fraction: Double): String {
    val config = LocalConfiguration.current
    val platformLocale = config.locales.get(0) ?: LocalLocale.current.platformLocale

    return remember(fraction, platformLocale) {
        val scaled = fraction * 100.0
        val fractionalPart = scaled - scaled.toLong()
        // Whole-number detection tolerates 0.01 on either side of an integer, so 0.12999 (12.999)
        // is treated as whole and prints as "13%", while 0.123 (12.3) keeps one digit and prints
        // as "12.3%".
        val hasFraction = !(abs(fractionalPart) < 0.01) && !(abs(1 - fractionalPart) < 0.01)

        NumberFormat.getPercentInstance(platformLocale).apply {
            // Min and max are set to the same value, so the output has exactly zero or exactly one
            // decimal digit.
            minimumFractionDigits = if (hasFraction) 1 else 0
            maximumFractionDigits = if (hasFraction) 1 else 0
        }.format(fraction)
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewFormattedDurationInEnglish() {
    Text(text = formattedDuration(positionSec = 3_725))
}

@Preview(showBackground = true)
@Composable
private fun PreviewFormattedDurationInIndo() {
    Text(text = formattedDuration(positionSec = 3_725))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalized100Percent() {
    Text(text = localizedPercentageText(1.0))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedWholePercent() {
    Text(text = localizedPercentageText(0.17))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedTinyFractionalPercent() {
    Text(text = localizedPercentageText(0.1201))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedTinyFractionalToWholeNumberPercent() {
    Text(text = localizedPercentageText(0.12999))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedFractionalPercent() {
    Text(text = localizedPercentageText(0.123))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedFractionalPercent1Digit() {
    Text(text = localizedPercentageText(0.1234))
}

@Preview(showBackground = true)
@Composable
private fun PreviewLocalizedFractionalPercentFR() {
    Text(text = localizedPercentageText(0.123))
}
