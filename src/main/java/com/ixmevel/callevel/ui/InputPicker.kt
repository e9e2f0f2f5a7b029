package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixmevel.callevel.ui.databinding.InputPickerBinding

/**
 * A text field with a spinner beside it, e.g. a value and its unit.
 */
class InputPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        InputPickerBinding.inflate(LayoutInflater.from(context), this)
    }
}
