package com.ixmevel.callevel.util

import android.graphics.Typeface
import android.os.Build
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import com.ixmevel.callevel.core.util.CustomTypefaceSpan

/**
 * A span that sets this typeface: the platform's TypefaceSpan from API 28, which first takes a
 * Typeface, and CustomTypefaceSpan before that.
 */
fun Typeface.getTypefaceSpan(): MetricAffectingSpan =
    if (SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.P)) {
        TypefaceSpan(this)
    } else {
        CustomTypefaceSpan(this)
    }
