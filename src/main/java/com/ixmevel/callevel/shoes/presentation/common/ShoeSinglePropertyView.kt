/*
 * A vertical, centred label-and-value pair built from an inflated binding, whose two text views
 * are updated only through the labelName and labelValue setters.
 */
package com.ixmevel.callevel.shoes.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixmevel.callevel.pro.databinding.ViewShoeSinglePropertyBinding

class ShoeSinglePropertyView : LinearLayout {
    /**
     * Assigned in both constructors before customInit runs, so the setters can always reach the
     * text views.
     */
    private val binding: ViewShoeSinglePropertyBinding

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Uses getContext() rather than the nullable parameter because super has already stored
        // the context by this point.
        binding = ViewShoeSinglePropertyBinding.inflate(LayoutInflater.from(getContext()), this)
        customInit()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ViewShoeSinglePropertyBinding.inflate(LayoutInflater.from(getContext()), this)
        customInit()
    }

    /**
     * Shared by both constructors so each one ends with the same orientation and gravity.
     */
    private fun customInit() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    /**
     * The null initializer skips the setter, so txtName keeps its layout text until a value is
     * first assigned.
     */
    var labelName: String? = null
        set(propertyName) {
            binding.txtName.text = propertyName
            field = propertyName
        }

    var labelValue: String? = null
        set(propertyValue) {
            binding.txtValue.text = propertyValue
            field = propertyValue
        }
}
