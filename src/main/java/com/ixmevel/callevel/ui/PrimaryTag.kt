package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet

/**
 * The app's standard [Tag]: large and filled with the primary colour until told otherwise.
 */
class PrimaryTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : Tag(context, attrs, defStyleAttr) {

    init {
        applyStyle()
    }
}
