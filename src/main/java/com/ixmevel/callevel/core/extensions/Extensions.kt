@file:JvmName("ExtensionsKt")

package com.ixmevel.callevel.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.inputmethod.InputMethodManager
import com.google.common.base.Optional
import io.reactivex.Maybe
import io.reactivex.Observable
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Puts one typeface span over the whole text. Empty text gets a zero-length span.
 */
fun CharSequence.applyTypeface(typeface: Typeface): CharSequence {
    val appliedFontString = SpannableString(this)
    appliedFontString.setSpan(TypefaceSpan(typeface), 0, appliedFontString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return appliedFontString
}

/** The test tag for a composable, as [toTestId]. */
fun String.getToTestId(): String = toTestId

/** The value of a present Optional, else null. */
val <T : Any> Optional<T>.ktOptional: T?
    get() = orNull()

/** The value of a present Optional, else null; the same as [ktOptional]. */
@JvmName("ktOptionalValue")
fun <T : Any> Optional<T>.getKtOptional(): T? = orNull()

/** Runs [action] with the value when the Optional holds one. */
inline fun <T : Any> Optional<T>.ifPresent(action: (T) -> Unit) {
    if (isPresent) action(get())
}

/**
 * A server id is a UUID written without its dashes; this gives it back in UUID form. A value
 * that already has its dashes, or is no id of 32 hex digits, is returned as it is.
 */
fun String.idToUUID(): String =
    if (length == 32 && all { Character.digit(it, 16) >= 0 }) {
        "${substring(0, 8)}-${substring(8, 12)}-${substring(12, 16)}-${substring(16, 20)}-${substring(20)}"
    } else {
        this
    }

/** The server id of a UUID: the UUID without its dashes. */
fun UUID.toId(): String = toString().replace("-", "")

/** Hides the soft keyboard of the view that has the focus. */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Locale.isEnglish(): Boolean = language == Locale.ENGLISH.language

/** Sets the calendar to midnight of its day. */
fun Calendar.toBeginningOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** The date as an ISO 8601 time in UTC, for example 2024-05-01T07:30:00Z. */
fun Date.toISO8601UTC(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) sum += selector(element)
    return sum
}

/** Rounds half up to two decimal places: 1234.5678 becomes 1234.57. */
fun Double.roundToTwoDecimals(): Double = toBigDecimal().setScale(2, RoundingMode.HALF_UP).toDouble()

/** A percentage (80 for 80 %) in the locale's percent format, with no decimals. */
fun Number.formatPercent(locale: Locale): String =
    NumberFormat.getPercentInstance(locale).apply { maximumFractionDigits = 0 }.format(toDouble() / 100.0)

@JvmName("formatPercentOf")
fun formatPercent(percent: Number, locale: Locale): String = percent.formatPercent(locale)

/** Opens the url in the browser. */
fun Context.navigateToUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

inline fun <reified R : Any> Maybe<*>.filterIsInstance(): Maybe<R> = ofType(R::class.java)

inline fun <reified R : Any> Observable<*>.filterIsInstance(): Observable<R> = ofType(R::class.java)
