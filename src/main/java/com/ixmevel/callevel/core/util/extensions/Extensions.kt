package com.ixmevel.callevel.core.util.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

private val UUID_PATTERN = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

/** True when the text is a UUID in its dashed form. */
fun String.isValidUUID(): Boolean = UUID_PATTERN.matches(this)

/** The UUID the text holds, or null when it holds none (an empty string included). */
fun String?.safeUUIDConversion(): UUID? = this?.takeIf { it.isValidUUID() }?.let { UUID.fromString(it) }

/** The map without its null values. */
fun <K, V : Any> filterNonNullValues(map: Map<K, V?>): Map<K, V> =
    map.entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

/** Runs [block] with all values when none of them is null; else gives null. */
inline fun <A : Any, B : Any, C : Any, D : Any, E : Any, F : Any, R> safeLet(
    a: A?, b: B?, c: C?, d: D?, e: E?, f: F?, block: (A, B, C, D, E, F) -> R
): R? = if (a != null && b != null && c != null && d != null && e != null && f != null) block(a, b, c, d, e, f) else null

/** Colours each occurrence of [part] within the text. */
fun String.colorizeText(part: String, color: Int): SpannableString {
    val spannable = SpannableString(this)
    if (part.isEmpty()) return spannable
    var start = indexOf(part)
    while (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(part, start + part.length)
    }
    return spannable
}

/** Runs [action] after the first item only; later items pass through untouched. */
fun <T : Any> Observable<T>.doAfterFirst(action: (T) -> Unit): Observable<T> {
    return Observable.defer<T> {
        val first = AtomicBoolean(true)
        doAfterNext { if (first.getAndSet(false)) action(it) }
    }
}
