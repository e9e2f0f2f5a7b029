/*
 * Extension helpers: one wraps any text in a SpannableString carrying the typeface's span over its
 * full length, and the other reads the configuration's primary locale, choosing the API by runtime
 * version.
 */
package com.ixmevel.callevel

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import com.ixmevel.callevel.util.SDKVersionHelper
import com.ixmevel.callevel.util.getTypefaceSpan
import java.util.Locale

fun CharSequence.applyTypeface(typeface: Typeface): CharSequence {
    val typefaceSpan = typeface.getTypefaceSpan()

    val appliedFontString = SpannableString(this)
    appliedFontString.setSpan(typefaceSpan, 0, appliedFontString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    return appliedFontString
}

@SuppressLint("NewApi")
fun Configuration.getPrimaryLocale(): Locale {
    // From API N the configuration holds a locale list, so index 0 is treated as primary; older
    // runtimes expose only the single locale field.
    return if (SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.N)) {
        this.locales[0]
    } else {
        this.locale
    }
}
