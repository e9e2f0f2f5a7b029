/*
 * A horizontal, centered banner that shows an icon and a message and lets callers restyle both.
 * Setting message or styles writes the value straight to the inflated views. Every constructor
 * starts it with the default info styling.
 */
package com.ixmevel.callevel.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.ui.databinding.ViewTextBannerBinding

class TextBannerView : LinearLayout {

    var message: String? = null
        set(value) {
            field = value
            binding.txtMessage.text = value
        }

    data class Styles(
        @ColorRes val iconColor: Int,
        @StyleRes val messageTextAppearance: Int
    )

    var styles: Styles? = null
        set(value) {
            field = value
            // A null value only clears the stored field, so the icon tint and text appearance
            // already on the views stay as they were.
            if (value != null) {
                binding.imvIcon.setColorFilter(ContextCompat.getColor(context, value.iconColor), PorterDuff.Mode.SRC_ATOP)
                binding.txtMessage.setTextAppearance(value.messageTextAppearance)
            }
        }

    private val binding: ViewTextBannerBinding

    constructor(context: Context) : super(context) {
        // Inflating with this as parent attaches the layout's views to this LinearLayout. binding
        // must be assigned before customInit, because the styles setter called there reads it.
        binding = ViewTextBannerBinding.inflate(LayoutInflater.from(context), this)
        customInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewTextBannerBinding.inflate(LayoutInflater.from(context), this)
        customInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewTextBannerBinding.inflate(LayoutInflater.from(context), this)
        customInit()
    }

    private fun customInit() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val padding = resources.getDimensionPixelSize(R.dimen.information_banner_padding)
        setPadding(padding, padding, padding, padding)

        // Assigning through the setter applies the info look at once, and a caller can replace it
        // later.
        styles = Styles(
            iconColor = R.color.foundationLightest,
            messageTextAppearance = R.style.TextBanner_Message_Info,
        )
    }
}
