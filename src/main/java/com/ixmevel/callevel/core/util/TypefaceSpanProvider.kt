package com.ixmevel.callevel.core.util

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan

/**
 * This function provides the correct TypefaceSpan based on the SDK version.
 *
 * Android does not support the spanning of typefaces prior to SDK 28.
 */
@SuppressLint("NewApi")
fun getTypefaceSpan(typeface: Typeface): MetricAffectingSpan {
    // From API 28 the platform TypefaceSpan accepts a Typeface. Older versions fall back to the
    // custom span.
    return if (SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(28)) {
        TypefaceSpan(typeface)
    } else {
        CustomTypefaceSpan(typeface)
    }
}
