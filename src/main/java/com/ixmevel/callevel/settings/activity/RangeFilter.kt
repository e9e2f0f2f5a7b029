package com.ixmevel.callevel.settings.activity

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an edit through only when the number it leaves in the field lies in [minimum, maximum],
 * or is a partial entry that further typed digits can still bring into that range.
 */
class RangeFilter(private val minimum: Int, private val maximum: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        // An emptied field is allowed while typing; the preference handles an empty value.
        if (result.isEmpty()) return null
        val value = result.toIntOrNull()
        return if (value != null && (value in minimum..maximum || (value < minimum && canGrowInto(value)))) null else ""
    }

    private fun canGrowInto(value: Int): Boolean {
        if (value <= 0) return false
        var low = value.toLong()
        var high = value.toLong()
        while (low <= maximum) {
            if (high >= minimum) return true
            low *= 10
            high = high * 10 + 9
        }
        return false
    }
}
