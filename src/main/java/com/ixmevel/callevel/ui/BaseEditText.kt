package com.ixmevel.callevel.ui

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text field that the app's layouts use everywhere; styled by the layout and the theme.
 */
open class BaseEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Adds a filter after the ones the field already has.
     */
    fun addFilter(filter: InputFilter) {
        filters = filters + filter
    }
}
