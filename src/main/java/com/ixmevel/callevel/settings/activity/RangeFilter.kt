package com.ixmevel.callevel.settings.activity

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an edit through only when the number it leaves in the field lies in [minimum, maximum].
 */
class RangeFilter(private val minimum: Int, private val maximum: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        // An emptied field is allowed while typing; the preference handles an empty value.
        if (result.isEmpty()) return null
        val value = result.toIntOrNull()
        return if (value != null && value in minimum..maximum) null else ""
    }
}
