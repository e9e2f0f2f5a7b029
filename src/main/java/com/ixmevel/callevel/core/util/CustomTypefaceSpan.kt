package com.ixmevel.callevel.core.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * This class is a custom implementation of TypefaceSpan, which is not supported before API 28.
 */
class CustomTypefaceSpan(val font: Typeface) : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        update(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        update(textPaint)
    }

    private fun update(tp: TextPaint?) {
        // Keeps the paint's current bold or italic style and treats a paint without a typeface as
        // normal style. A null paint throws.
        val oldStyle = tp!!.typeface?.style ?:0
        val newType = Typeface.create(font, oldStyle)
        tp.typeface = newType
    }
}
