package com.ixmevel.callevel.streaks.ui.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import com.ixmevel.callevel.preference.locale.LocaleFactory
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Localized month title (e.g. "June", "June 2026") for the provided [locale].
 *
 * Omits the year when the month is in the current calendar year.
 */
fun YearMonth.formatMonthTitle(locale: Locale): String {
    // Compares against the current year from the system clock on every call, so the same YearMonth
    // can format with or without its year depending on when it runs.
    val pattern = if (year == YearMonth.now().year) {
        "MMMM"
    } else {
        "MMMM yyyy"
    }
    // With an English locale in 2026, YearMonth.of(2025, 6) gives "June 2025" and
    // YearMonth.of(2026, 6) gives "June".
    return format(DateTimeFormatter.ofPattern(pattern, locale))
}

/** Narrow weekday headers (M, T, W, …) for the provided [locale]. */
fun DayOfWeek.localizedNarrowWeekdayLabel(locale: Locale): String =
    getDisplayName(TextStyle.NARROW, locale)

/**
 * Reads [android.content.res.Configuration.locales], falling back to [Locale.getDefault].
 * Used in Compose inspection mode instead of [LocaleFactory].
 */
private fun Context.previewSystemLocale(): Locale {
    val config = resources.configuration
    // Guards the read of index 0 when the configuration lists no locales.
    return if (config.locales.isEmpty) {
        Locale.getDefault()
    } else {
        config.locales[0]
    }
}

/**
 * System [Locale] from [com.ixmevel.callevel.preference.locale.LocaleProvider.getSystemLocale],
 * or the configuration locale when rendered in inspection mode.
 */
@Composable
fun rememberCalendarSystemLocale(): Locale {
    val context = LocalContext.current
    val inPreview = LocalInspectionMode.current
    // Cached until the context or inspection flag changes, so the provider is not queried on each
    // recomposition.
    return remember(context, inPreview) {
        if (inPreview) {
            context.previewSystemLocale()
        } else {
            LocaleFactory.provider(context).systemLocale
        }
    }
}

/** Localized month heading for [month], using the locale from [rememberCalendarSystemLocale]. */
@Composable
fun rememberMonthTitle(month: YearMonth): String {
    val locale = rememberCalendarSystemLocale()
    // The year check in formatMonthTitle is not re-run while month and locale stay the same.
    return remember(month, locale) { month.formatMonthTitle(locale) }
}
