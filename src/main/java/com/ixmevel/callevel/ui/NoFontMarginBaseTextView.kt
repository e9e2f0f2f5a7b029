package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet

/**
 * A [BaseTextView] without the font's extra top and bottom padding, for labels that must line up
 * with the edges of other views.
 */
open class NoFontMarginBaseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : BaseTextView(context, attrs, defStyleAttr) {
    init {
        includeFontPadding = false
    }
}
