package com.ixmevel.callevel.ui.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Sets every occurrence of each of [terms] in this text in bold, e.g. the user names in a
 * notification's message. Null or empty terms are skipped.
 */
@Suppress("UNUSED_PARAMETER")
fun String.emboldenTerms(context: Context, terms: List<String?>): CharSequence {
    val spannable = SpannableString(this)
    terms.filterNotNull().filter { it.isNotEmpty() }.forEach { term ->
        var start = indexOf(term)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = indexOf(term, start + term.length)
        }
    }
    return spannable
}
